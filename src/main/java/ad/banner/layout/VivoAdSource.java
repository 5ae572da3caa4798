/*
 * Routes each ad action for its source to the AdManager singleton, keeping one flag for whether
 * AdManager.init has succeeded. loadAD must come first, because until it sets started, closeAD,
 * clearTimeOutAd and dispatchTouchEvent do nothing, and checkAD only forwards to clearTimeOutAd.
 * Opening and embedded showing go through NativeAdProxy when AdLayoutManager already holds ad data
 * for the param, so the app draws those ads with its own views.
 */
package ad.banner.layout;

import android.view.MotionEvent;

import ad.banner.controller.AdManager;

/**
 * The vivo network's source (the slot JSON's "source" names this class): hands loads, opens, closes and touches
 * to the vivo dispatcher (ad.banner.controller.AdManager), which starts the vivo SDK with the ad's app id first.
 * A native ad it loaded is drawn by the app's own views (NativeAdProxy).
 */
public class VivoAdSource extends BaseAdSource {
    private boolean started;

    @Override
    public String getName() {
        return VivoAdSource.class.getName();
    }

    @Override
    public void checkAD(AdParam param) {
        clearTimeOutAd(param);
    }

    @Override
    public void loadAD(AdParam param) {
        if (!started) {
            // Retried on every load until init returns true; once true the flag is never reset, so
            // init is not called again.
            started = AdManager.getInstance().init();
        }
        // initSDK runs on every load, not only the first, each time with the app id of this
        // particular param.
        AdManager.getInstance().initSDK(new ConfigStore(param.getAppId()));
        AdManager.getInstance().loadAD(param);
    }

    @Override
    public void openAD(AdParam param, AdHost host) {
        if (AdLayoutManager.getInstance().getAdSourceFor(param) != null) {
            NativeAdProxy.getInstance().dispatchAd(param, host);
        } else {
            AdManager.getInstance().openAD(param, host);
        }
    }

    /** Shows a native ad already loaded in the host it was handed with (the JSON-placed view). */
    @Override
    public void loadAndShowAD(AdParam param) {
        NativeAdProxy.getInstance().openEmbeddedAd(AdLayoutManager.getInstance().getAdSourceFor(param),
                AdLayoutManager.getInstance().getHost(param));
    }

    @Override
    public void closeAD(AdParam param) {
        if (started) {
            NativeAdProxy.getInstance().closeAd(param.getAdId());
            NativeAdProxy.getInstance().closeEmbeddedAd(param);
            AdManager.getInstance().closeAD(param);
        }
    }

    @Override
    public void clearTimeOutAd(AdParam param) {
        if (started) {
            AdManager.getInstance().clearTimeOutAd(param);
        }
    }

    @Override
    public void dispatchTouchEvent(MotionEvent ev) {
        if (started) {
            AdManager.getInstance().dispatchTouchEvent(ev);
        }
    }
}
