/*
 * Abstract base that a full-screen ad Activity creates, fills with bindData, and then passes its
 * lifecycle and back key to; RewardVideoActivity hosts RewardVideoView through it.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/** The view of a full-screen ad that its Activity hosts: bound to the ad, told the Activity's lifecycle. */
public abstract class AdContainerLayout extends FrameLayout {
    public AdContainerLayout(Context context) {
        super(context);
    }

    public abstract void setMediaListener(MediaListener mediaListener);

    public abstract void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener);

    /**
     * RewardVideoActivity calls it after setting the reward listener and the content view, with a
     * null back url and index 0.
     */
    public abstract void bindData(AdInfo adInfo, BackUrlInfo backUrlInfo, String sourceAppend, int adSource, int index);

    /**
     * Called from the host's onDestroy, after the Activity's own teardown.
     */
    public abstract void destroy();

    public abstract void onBackPressed();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onStop();
}
