package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdInfo;

import java.util.Map;

/** The parameters every ad event report carries besides its own. */
public class CommonParamsHelper {

    public static void addCommonParams(AdInfo adInfo, Map<String, String> params) {
        if (adInfo == null || params == null) {
            return;
        }
        if (!TextUtils.isEmpty(adInfo.getSource())) {
            params.put("source", adInfo.getSource());
        }
        params.put("sdkType", String.valueOf(adInfo.getSdkType()));
        params.put("renderType", String.valueOf(adInfo.getRenderType()));
    }
}
