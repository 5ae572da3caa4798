/*
 * Wraps a plain TextView as a template node's native view, filled from the ad when bind is called.
 */
package com.vivo.mobilead.unified.base.widget;

import android.widget.TextView;

import com.vivo.ad.model.AdInfo;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** A template's end-card node: the ad's name and description once the video ends. */
public class EndCardView extends NativeViewBase {
    private final TextView textView;

    public EndCardView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        textView = new TextView(context.forViewConstruction());
        __mNative = textView;
    }

    public void bind(AdInfo adInfo) {
        // A null ad keeps the earlier text; otherwise name and description go on two lines, for
        // example "Game" above "Play now".
        if (adInfo != null) {
            textView.setText(adInfo.getAppName() + "\n" + adInfo.getDescription());
        }
    }
}
