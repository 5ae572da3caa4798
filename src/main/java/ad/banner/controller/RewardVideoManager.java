/*
 * Keeps one vivo reward video per ad id; each ad is built with SdkCore's context and shown on the
 * host's activity. Each load gets its own one-element rewarded flag, captured by that load's
 * listener. onRewardVerify sets the flag, and onAdClose reads it to report either a close or a
 * show failure. The showing flag is set on show and cleared on close, and backs isOverlayEnabled.
 * onAdFinished destroys the SDK object but keeps the entry; removeAd also removes it.
 */
package ad.banner.controller;

import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import ad.banner.layout.AdHost;
import ad.banner.layout.AdParam;
import app.net.request.SdkCore;

/**
 * The vivo reward agent: loads a reward ad per ad param and shows it over the host's activity. A reward ad closed
 * after its reward reports a close; closed before, it reports a failure (no reward).
 */
public class RewardVideoManager {
    private final SparseArray<UnifiedVivoRewardVideoAd> rewardAds = new SparseArray<>();
    private boolean showing;

    public void loadAd(final AdParam param) {
        AdParams adParams = new AdParams.Builder(param.getPositionId()).build();
        // A one-element array because the anonymous listener can only capture a final local yet
        // must change its value; being local, it starts false for every load.
        final boolean[] rewarded = new boolean[1];
        UnifiedVivoRewardVideoAd rewardAd = new UnifiedVivoRewardVideoAd(SdkCore.getInstance().getContext(), adParams,
                new UnifiedVivoRewardVideoAdListener() {
                    @Override
                    public void onAdReady() {
                        param.notifyLoaded();
                        param.notifyReady();
                    }

                    @Override
                    public void onAdShow() {
                        // One flag shared by every ad of this manager, so any close clears it.
                        showing = true;
                        param.notifyShown();
                    }

                    @Override
                    public void onAdClick() {
                        param.notifyClicked();
                    }

                    @Override
                    public void onAdClose() {
                        showing = false;
                        // Removed on close, so the same ad id must be loaded again before the next
                        // showAd.
                        rewardAds.remove(param.getId());
                        // Example: onRewardVerify then close gives notifyClosed; a close with no
                        // onRewardVerify gives notifyShowFailed, which AdParam sends down the same
                        // path as a load error.
                        if (rewarded[0]) {
                            param.notifyClosed();
                        } else {
                            param.notifyShowFailed("", "closed before the reward");
                        }
                    }

                    @Override
                    public void onAdFailed(VivoAdError error) {
                        rewardAds.remove(param.getId());
                        param.notifyLoadFailed(error.getCode() + "", error.getMsg());
                    }

                    @Override
                    public void onRewardVerify() {
                        rewarded[0] = true;
                    }
                });
        // Put before loadAd so that showAd and the callbacks find this instance by id.
        rewardAds.put(param.getId(), rewardAd);
        rewardAd.loadAd();
    }

    public void showAd(AdParam param, AdHost host) {
        UnifiedVivoRewardVideoAd rewardAd = rewardAds.get(param.getId());
        // The host is needed because showAd takes its activity, so a missing host is reported as a
        // failed show.
        if (rewardAd == null || host == null) {
            param.notifyShowFailed("", "reward ad not loaded");
            return;
        }
        // The activity comes from the host at show time, not from the context the ad was built
        // with.
        rewardAd.showAd(host.getActivity());
    }

    /** The game closes the reward ad. */
    public void onAdFinished(AdParam param) {
        UnifiedVivoRewardVideoAd rewardAd = rewardAds.get(param.getId());
        if (rewardAd != null) {
            rewardAd.destroy();
        }
    }

    public void removeAd(AdParam param) {
        onAdFinished(param);
        rewardAds.remove(param.getId());
    }

    /** While a reward ad is on screen the back key is its own. */
    public boolean isOverlayEnabled() {
        return showing;
    }

    /** The activity paused: the reward ad's screen is a dialog of that activity and pauses with it. */
    public void release() {
    }

    public void onResume() {
    }
}
