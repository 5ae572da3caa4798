/*
 * Keeps one vivo banner per ad id. loadBanner creates a UnifiedVivoBannerAd, stores it in
 * bannerAds and starts its load. When the SDK reports the banner ready, the listener stores its
 * view in bannerViews and tells the AdParam it is loaded and ready. openBanner can place a view
 * only after that ready callback; before it, the view lookup is null and the open reports a show
 * failure. clearTimeOutAd runs on an SDK close, on closeBanner and on a failure; it destroys the
 * banner and drops both entries, so a later open of that id fails until the ad is loaded again.
 */
package ad.banner.controller;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import ad.banner.layout.AdHost;
import ad.banner.layout.AdParam;
import app.net.request.SdkCore;
import app.ui.toast.DensityUtil2;

/** The vivo banner agent: loads a banner per ad, puts it at the bottom of the host when opened, closes it. */
public class BannerAdController {
    /**
     * Banner height in dp; openBanner passes it through DensityUtil2.dpToPx with the view's
     * context to get the height of the layout params.
     */
    static final int BANNER_HEIGHT_DP = 60;

    /**
     * Both maps are keyed by AdParam.getId(), the scheduler's ad id, which is -1 when the slot
     * JSON gives none, so all such ads share one entry.
     */
    private final SparseArray<UnifiedVivoBannerAd> bannerAds = new SparseArray<>();
    /**
     * Filled only in onAdReady, so a banner present in bannerAds with no view here has not
     * reported ready yet.
     */
    private final SparseArray<View> bannerViews = new SparseArray<>();

    public void loadBanner(final AdParam param) {
        AdParams adParams = new AdParams.Builder(param.getPositionId()).build();
        UnifiedVivoBannerAd bannerAd = new UnifiedVivoBannerAd(SdkCore.getInstance().getActivity(), adParams,
                new UnifiedVivoBannerAdListener() {
                    @Override
                    public void onAdReady(View adView) {
                        bannerViews.put(param.getId(), adView);
                        param.notifyLoaded();
                        param.notifyReady();
                    }

                    @Override
                    public void onAdShow() {
                        param.notifyShown();
                    }

                    @Override
                    public void onAdClick() {
                        param.notifyClicked();
                    }

                    @Override
                    public void onAdClose() {
                        // Destroys the banner and clears both maps before reporting;
                        // AdParam.notifyClosed runs only once, so a later closeBanner for the same
                        // ad adds no second close event.
                        clearTimeOutAd(param);
                        param.notifyClosed();
                    }

                    @Override
                    public void onAdFailed(VivoAdError error) {
                        clearTimeOutAd(param);
                        // AdParam carries error codes as strings, so the SDK's int code is passed
                        // as its decimal text.
                        param.notifyLoadFailed(error.getCode() + "", error.getMsg());
                    }
                });
        // Stored before loadAd so that a ready, close or failure callback arising from the load
        // finds this instance in the map.
        bannerAds.put(param.getId(), bannerAd);
        bannerAd.loadAd();
    }

    public void openBanner(AdParam param, AdHost host) {
        View view = bannerViews.get(param.getId());
        // A null host is reported with the same message as a missing view.
        if (view == null || host == null) {
            param.notifyShowFailed("", "banner not loaded");
            return;
        }
        int height = DensityUtil2.dpToPx(view.getContext(), BANNER_HEIGHT_DP);
        // -1 is MATCH_PARENT: the banner takes the full width at the fixed height and sits at the
        // bottom centre of a FrameLayout parent.
        view.setLayoutParams(new FrameLayout.LayoutParams(-1, height, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // The host picks the parent; AdLayoutManager's host puts the view into the layer named by
        // the ad's position.
        host.addADView(view, param.getPosition());
    }

    public void closeBanner(AdParam param) {
        clearTimeOutAd(param);
        param.notifyClosed();
    }

    /**
     * Works for ids that were never loaded: the null check skips destroy and both removes do
     * nothing.
     */
    public void clearTimeOutAd(AdParam param) {
        UnifiedVivoBannerAd bannerAd = bannerAds.get(param.getId());
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        bannerAds.remove(param.getId());
        bannerViews.remove(param.getId());
    }

    /** A banner takes no touches from the screen. */
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }
}
