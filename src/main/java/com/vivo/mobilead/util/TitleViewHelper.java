/*
 * Creates the title TextView on the first call and reuses the returned view afterwards, refreshing
 * only its text with the brand name. Callers keep the returned view and pass it back, so repeat
 * calls add no second view.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.constant.AdFieldType;
import com.vivo.mobilead.unified.base.callback.AdInteractionCallback;

/**
 * The ad's title line over its media: added once to the container, clicked as the ad.
 */
public class TitleViewHelper {
    public static TextView addTitleView(Context context, ViewGroup parent, AdInfo adInfo, TextView titleView,
                                        final AdInteractionCallback listener) {
        // With no parent or no ad, the given view is returned unchanged, possibly null.
        if (parent == null || adInfo == null) {
            return titleView;
        }
        if (titleView == null) {
            titleView = new TextView(context);
            titleView.setTextColor(Color.WHITE);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setOnClickListener(v -> {
                if (listener != null) {
                    // Each click builds fresh request params, marked as a click field, with the
                    // title as their view.
                    listener.onAdClick(v, new AdRequestParams().setFieldType(AdFieldType.CLICK).setView(v));
                }
            });
            parent.addView(titleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Runs on every call, so a new ad's brand replaces the old one on a reused view.
        titleView.setText(adInfo.getBrandName());
        return titleView;
    }
}
