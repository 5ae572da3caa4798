/*
 * Carries an agreement to sign: the app id and agreement number come from the constructor, and the
 * uid is set later.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A withholding agreement to sign.
 */
public class SignPayInfo {
    private String appId;
    private String cpAgreementNo;
    private String uid;

    public SignPayInfo(String appId, String cpAgreementNo) {
        this.appId = appId;
        this.cpAgreementNo = cpAgreementNo;
    }

    public boolean check() {
        // Only appId and cpAgreementNo must be non-empty. The uid is not checked, so toMapParams
        // may still carry a null uid.
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(cpAgreementNo);
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("cpAgreementNo", cpAgreementNo);
        map.put("uid", uid);
        return map;
    }

    @Override
    public String toString() {
        // Prints the same map that toMapParams builds, null uid included.
        return toMapParams().toString();
    }
}
