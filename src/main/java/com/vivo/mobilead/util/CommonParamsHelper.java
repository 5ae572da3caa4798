package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;

/**
 * Fills the ad views' common texts.
 */
public class CommonParamsHelper {
    /** Shows an ad's text; an empty one falls back on the ad's description. */
    public static void setAdText(Context context, AdInfo adInfo, TextView textView, String text) {
        if (textView == null) {
            return;
        }
        textView.setText(TextUtils.isEmpty(text) && adInfo != null ? adInfo.getDescription() : text);
    }
}
