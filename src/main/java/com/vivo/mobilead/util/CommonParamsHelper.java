/*
 * Adds source, sdkType and renderType to a report's map in place, and sets a view's text with a
 * fallback to the description.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;

import java.util.Map;

/** The parameters every ad event report carries besides its own, and the ad views' common texts. */
public class CommonParamsHelper {

    public static void addCommonParams(AdInfo adInfo, Map<String, String> params) {
        // Either null makes this a no-op; keys already in the map are overwritten.
        if (adInfo == null || params == null) {
            return;
        }
        // source is left out when empty, while the two numeric fields are always written as
        // decimal strings.
        if (!TextUtils.isEmpty(adInfo.getSource())) {
            params.put("source", adInfo.getSource());
        }
        params.put("sdkType", String.valueOf(adInfo.getSdkType()));
        params.put("renderType", String.valueOf(adInfo.getRenderType()));
    }

    /** Shows an ad's text; an empty one falls back on the ad's description. */
    public static void setAdText(Context context, AdInfo adInfo, TextView textView, String text) {
        if (textView == null) {
            return;
        }
        // Falls back only for null or empty text with a known ad; with a null ad, the empty text
        // itself is shown.
        textView.setText(TextUtils.isEmpty(text) && adInfo != null ? adInfo.getDescription() : text);
    }
}
