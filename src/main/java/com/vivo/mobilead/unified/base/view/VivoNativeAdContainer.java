/*
 * Adds only the one-argument constructor to FrameLayout, so it cannot be inflated from an XML
 * layout.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.FrameLayout;

/** The frame an app puts its drawing of a native ad in before registering it with the ad's response. */
public class VivoNativeAdContainer extends FrameLayout {
    public VivoNativeAdContainer(Context context) {
        super(context);
    }
}
