/*
 * Keeps only the node, its listener and the autoDownload flag from its constructor. onShake passes
 * them on with a null event and does nothing when there is no listener.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.View;

import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.unified.base.virtual.RewardViewListener;

/** Turns a detected shake into a gesture on the interactive node for its listener (no touch point). */
public class ShakeHelper {
    private final ViewBase view;
    private final RewardViewListener listener;
    private final boolean autoDownload;

    public ShakeHelper(Context context, ShakeManager shakeManager, LottieView lottieView, View hintView, ViewBase view,
                       RewardViewListener listener, boolean autoDownload) {
        this.view = view;
        this.listener = listener;
        this.autoDownload = autoDownload;
    }

    public void onShake() {
        if (listener != null) {
            // Each call reports one touch; ShakeManager decides how often this runs.
            listener.onViewTouch(view, null, autoDownload);
        }
    }
}
