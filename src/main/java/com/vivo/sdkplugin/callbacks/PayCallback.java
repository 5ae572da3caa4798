/*
 * Turns the parameters of a callback into a VivoPayInfo and passes it to SdkCore for verification.
 * doExec calls buildPayInfo, which first compares one parameter with an expected constant. Only on
 * a match does it copy the other parameters into a VivoPayInfo.Builder. Otherwise SdkCore receives
 * null.
 */
package com.vivo.sdkplugin.callbacks;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.login.SdkCore;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.LOG;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class PayCallback extends Callback {
    
    /**
     * Passes the fixed id 50203 to the Callback constructor, so every instance registers under the
     * same id.
     */
    public PayCallback() {
        super(50203);
    }
    
    private VivoPayInfo buildPayInfo() {
        String extInfo = getParam(StringDecryptor.decrypt(new byte[]{}, 57));
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecryptor.decrypt(new byte[]{}, 47));
        builder.append(extInfo);
        LOG.d(StringDecryptor.decrypt(new byte[]{}, 243), builder.toString());
        // A mismatch, including a missing parameter, returns null before a builder is created, so
        // none of the pay fields below are read.
        if (!TextUtils.equals(extInfo, StringDecryptor.decrypt(new byte[]{}, 49))) {
            return null;
        }
        
        VivoPayInfo.Builder b = new VivoPayInfo.Builder();
        b.setAppId(getParam(StringDecoder.decode(new byte[]{}, 215)));
        b.setCpOrderNo(getParam(StringDecoder.decode(new byte[]{}, 126)));
        b.setProductName(getParam(StringDecryptor.decrypt(new byte[]{}, 110)));
        b.setProductDesc(getParam(StringDecryptor.decrypt(new byte[]{}, 223)));
        b.setOrderAmount(getParam(StringDecryptor.decrypt(new byte[]{}, 78)));
        b.setVivoSignature(getParam(StringDecryptor.decrypt(new byte[]{}, 253)));
        b.setExtUid(getParam(StringDecryptor.decrypt(new byte[]{}, 149)));
        b.setNotifyUrl(getParam(StringDecoder.decode(new byte[]{}, 77)));
        b.setExpireTime(getParam(StringDecryptor.decrypt(new byte[]{}, 128)));
        // This extension entry has a fixed key and a fixed value, unlike the next entry, whose
        // value comes from the callback parameters.
        b.appendExtParams(StringDecoder.decode(new byte[]{}, 52), StringDecryptor.decrypt(new byte[]{}, 2));
        
        String extra = getParam(StringDecoder.decode(new byte[]{}, 214));
        b.appendExtParams(StringDecryptor.decrypt(new byte[]{}, 121), extra);
        
        b.setExtInfo(getParam(StringDecoder.decode(new byte[]{}, 67)));
        
        return b.build();
    }
    
    @Override
    public void doExec(Context context, boolean isSycn) {
        // info is null when the check in buildPayInfo fails; it goes to onVerifyPayInfo unchanged
        // in both cases.
        VivoPayInfo info = buildPayInfo();
        SdkCore.getInstance().onVerifyPayInfo(info);
    }
}
