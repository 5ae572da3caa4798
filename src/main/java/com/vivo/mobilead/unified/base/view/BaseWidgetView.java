/*
 * A styled TouchTextView button. initStyle draws a blue pill with white centred text, setText
 * fills in the ad's label, and click handling is left to TouchTextView's widget listener.
 * Subclasses set clickTarget and use reportClick, which only writes a debug log line.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.view.TouchTextView;
import com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener;
import com.vivo.mobilead.util.DebugLog;
import com.vivo.mobilead.util.DensityUtil2;

/**
 * An ad's action button (download, open, view): a rounded text button that keeps where the last touch fell and
 * what it offered when it was clicked.
 */
public abstract class BaseWidgetView extends TouchTextView {
    /**
     * Starts as the empty string, not null; nothing in this class assigns it.
     */
    protected String clickTarget = "";

    public BaseWidgetView(Context context) {
        super(context);
    }

    public BaseWidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The constructors never call this, so the owner must call it or the button keeps TextView's
     * default look.
     */
    public void initStyle() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.rgb(0x41, 0x6d, 0xf8));
        // A 20dp radius, converted to pixels for the current density.
        background.setCornerRadius(DensityUtil2.dp2px(getContext(), 20));
        setBackground(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        // 24dp horizontal and 8dp vertical padding, converted to pixels before use.
        int h = DensityUtil2.dp2px(getContext(), 24);
        int v = DensityUtil2.dp2px(getContext(), 8);
        setPadding(h, v, h, v);
    }

    public void setText(AdInfo adInfo) {
        // A null ad or empty button text leaves whatever text is already shown.
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getButtonText())) {
            setText(adInfo.getButtonText());
        }
    }

    /**
     * Only renames the call to TouchTextView's setOnADWidgetClickListener.
     */
    public void setOnAWClickListener(OnADWidgetClickListener listener) {
        setOnADWidgetClickListener(listener);
    }

    protected void reportClick(String target) {
        DebugLog.logDebug("BaseWidgetView", "action button clicked: " + target);
    }
}
