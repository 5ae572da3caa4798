/*
 * Keeps one vivo interstitial per ad id from load until it closes or fails. showAd only asks an
 * instance that is already loaded to show itself, and the SDK's callbacks report load, show, click
 * and close to the AdParam. The showing counter rises on each show and falls on each close, and
 * handleTouchEvent reports touches as taken while it is above zero. destroyAd only destroys the
 * SDK object and keeps the map entry; removeAd does both.
 */
package ad.banner.controller;

import android.util.SparseArray;
import android.view.MotionEvent;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

import ad.banner.layout.AdHost;
import ad.banner.layout.AdParam;
import app.net.request.SdkCore;

/** The vivo interstitial agent: loads one interstitial per ad and shows it over the host's activity. */
public class InterstitialAdManager {
    /**
     * Keyed by the AdParam id; an entry is dropped on close, on failure and by removeAd.
     */
    private final SparseArray<UnifiedVivoInterstitialAd> interstitialAds = new SparseArray<>();
    /**
     * A count rather than a flag, so two shows need two closes before touches go back to the
     * screen.
     */
    private int showing;

    public void loadAd(final AdParam param) {
        AdParams adParams = new AdParams.Builder(param.getPositionId()).build();
        UnifiedVivoInterstitialAd interstitialAd = new UnifiedVivoInterstitialAd(SdkCore.getInstance().getActivity(),
                adParams, new UnifiedVivoInterstitialAdListener() {
                    @Override
                    public void onAdReady() {
                        param.notifyLoaded();
                        param.notifyReady();
                    }

                    @Override
                    public void onAdShow() {
                        showing++;
                        param.notifyShown();
                    }

                    @Override
                    public void onAdClick() {
                        param.notifyClicked();
                    }

                    @Override
                    public void onAdClose() {
                        showing--;
                        // Removed on close, so a second showAd for the same id reports a show
                        // failure until the ad is loaded again.
                        interstitialAds.remove(param.getId());
                        param.notifyClosed();
                    }

                    @Override
                    public void onAdFailed(VivoAdError error) {
                        interstitialAds.remove(param.getId());
                        param.notifyLoadFailed(error.getCode() + "", error.getMsg());
                    }
                });
        // Put before loadAd so that showAd and the listener callbacks find this instance.
        interstitialAds.put(param.getId(), interstitialAd);
        interstitialAd.loadAd();
    }

    public void showAd(AdParam param, AdHost host) {
        UnifiedVivoInterstitialAd interstitialAd = interstitialAds.get(param.getId());
        if (interstitialAd == null) {
            param.notifyShowFailed("", "interstitial not loaded");
            return;
        }
        // The SDK instance was built with SdkCore's activity at load time; the host argument plays
        // no part in the show.
        interstitialAd.showAd();
    }

    public void destroyAd(AdParam param) {
        UnifiedVivoInterstitialAd interstitialAd = interstitialAds.get(param.getId());
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    public void removeAd(AdParam param) {
        destroyAd(param);
        interstitialAds.remove(param.getId());
    }

    /** While an interstitial is on screen it has the touches: the game's screen gets none. */
    public boolean handleTouchEvent(MotionEvent event) {
        // Example: show, show, close leaves showing at 1, so touches are still reported as taken.
        return showing > 0;
    }
}
