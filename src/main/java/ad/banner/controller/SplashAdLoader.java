/*
 * Loads a splash ad through the unified splash ad SDK and shows it either in a shared layout from
 * AdLayoutManager or through an AdHost. An AdParam that is null or has id -1 marks an uncached ad:
 * it is shown as soon as it is ready, and its events go through AdParam.reportEvent. Any other
 * AdParam has its ready view cached under its id so that openSplash can show it again, and its
 * events go to that param's own methods. loadSplash starts each fetch; SDK callbacks lead to
 * openAd when the ad is ready and to closeAd on skip, timeout or failure.
 */
package ad.banner.controller;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import ad.banner.layout.AdHost;
import ad.banner.layout.AdLayoutManager;
import ad.banner.layout.AdParam;
import app.ad.view.scan.VivoAdInitializer;
import app.asset.loader.Logger;
import app.asset.loader.MainHandler;
import app.config.remote.SplashConfig;
import app.net.request.SdkCore;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;
import app.ui.toast.DeviceOrientationChecker;

/**
 * 该类负责开屏广告的加载与展示 带编号的广告视图会缓存到内存
 * 第一次加载时 若距 SDK 初始化不足三秒则延迟加载
 */
public class SplashAdLoader {

    private static final String TAG = null;
    /**
     * Holds the splash ad from the latest fetch; each fetchSplashAD call replaces it.
     */
    private UnifiedVivoSplashAd vivoSplashAd;
    /**
     * Ready ad views keyed by AdParam id; entries are added in onAdReady for cached ads, read by
     * openSplash and removed in closeAd.
     */
    private SparseArray<View> mAdViewArray = new SparseArray<>();
    private View mAdView;
    /**
     * Only the first loadSplash call checks the delay after SDK init; the flag is cleared before
     * that check, so every later call fetches at once.
     */
    private boolean isFirstTime = true;


    /**
     * Reports a close-without-view event for an uncached ad, or drops the cached view and releases
     * the param for a cached one; in both cases it then empties the shared layout.
     */
    private void closeAd(final String uniId, final AdParam param) {
        Logger.logTrace(StringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 171));
        if (null == param || param.getId() == -1) {
            AdParam.reportEvent(StringDecoder.decode(new byte[]{}, 73), AdParam.SplashAdKeys.KEY_CLOSE_WITHOUT_VIEW, uniId);
        } else {
            mAdView = mAdViewArray.get(param.getId());
            mAdViewArray.remove(param.getId());
            param.release();
        }
        // The layout is emptied in both branches so that no finished ad view or placeholder stays
        // on screen.
        ViewGroup content = AdLayoutManager.getInstance().getAdLayout(StringDecoder.decode(new byte[]{}, 218));
        content.removeAllViews();
        mAdView = null;
    }

    /**
     * An uncached ad first gets a placeholder view from SplashConfig that fills the shared layout,
     * since -1 is MATCH_PARENT; openAd later clears the layout before adding the real ad.
     */
    private void fetchSplashAD(final Activity activity, final String uniId, final AdParam adParam, final AdHost adHost) {
        if (null == adParam || adParam.getId() == -1) {
            View splashAdView = SplashConfig.getInstance().createView(activity,
                    SplashConfig.getInstance().isFullScreen());
            ViewGroup content = AdLayoutManager.getInstance().getAdLayout(StringDecoder.decode(new byte[]{}, 76));
            content.addView(splashAdView, new ViewGroup.LayoutParams(-1,-1));
        }
        Logger.logTrace(StringDecryptor.decode(new byte[]{}, 142),
                StringDecoder.decode(new byte[]{}, 23) + (adParam != null ? adParam.getId() : -1));
        AdParams.Builder builder = new AdParams.Builder(uniId);
        // The SDK is given 3000 ms to fetch the ad.
        builder.setFetchTimeout(3000);
        // The orientation code is 1 when the activity is in portrait and 2 otherwise, read at
        // fetch time.
        if (DeviceOrientationChecker.isPortrait(activity)) {
            builder.setSplashOrientation(1);
        } else {
            builder.setSplashOrientation(2);
        }
        // The listener captures uniId, adParam and adHost; each callback picks event reporting or
        // param callbacks with the same null-or-minus-one test.
        vivoSplashAd = new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdReady(View adView) {
                Logger.logTrace(StringDecryptor.decode(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 56));
                if (null == adParam || adParam.getId() == -1) {
                    // 不进行缓存
                    mAdView = adView;
                    AdParam.reportEvent(StringDecoder.decode(new byte[]{}, 142), AdParam.SplashAdKeys.KEY_READY, uniId);
                    // A null host makes openAd add the view to the shared layout.
                    openAd(adView, adParam, null);
                } else {
                    // The view is cached before onReady runs, so openSplash can find it from that
                    // point on.
                    mAdViewArray.put(adParam.getId(), adView);
                    adParam.onReady();
                    openAd(adView, adParam, adHost);
                }
            }

            @Override
            public void onAdShow() {
                Logger.logTrace(StringDecoder.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 244));
                if (null == adParam || adParam.getId() == -1) {
                    AdParam.reportEvent(StringDecoder.decode(new byte[]{}, 158), AdParam.SplashAdKeys.KEY_SHOW, uniId);
                } else {
                    adParam.onShow();
                }
            }

            @Override
            public void onAdSkip() {
                Logger.logTrace(StringDecoder.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 28));
                if (null == adParam || adParam.getId() == -1) {
                    AdParam.reportEvent(StringDecryptor.decode(new byte[]{}, 15), AdParam.SplashAdKeys.KEY_FINISH, uniId);
                    AdParam.reportEvent(StringDecoder.decode(new byte[]{}, 33), AdParam.SplashAdKeys.KEY_CLOSE, uniId);
                } else {
                    adParam.onClose();
                }
                closeAd(uniId, adParam);
            }

            @Override
            public void onAdTimeOver() {
                Logger.logTrace(StringDecryptor.decode(new byte[]{}, 202), StringDecryptor.decode(new byte[]{}, 206));
                if (null == adParam || adParam.getId() == -1) {
                    AdParam.reportEvent(StringDecryptor.decode(new byte[]{}, 118), AdParam.SplashAdKeys.KEY_FINISH, uniId);
                    AdParam.reportEvent(StringDecoder.decode(new byte[]{}, 90), AdParam.SplashAdKeys.KEY_CLOSE, uniId);
                } else {
                    adParam.onClose();
                }
                closeAd(uniId, adParam);
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Logger.logTrace(StringDecryptor.decode(new byte[]{}, 165),
                        StringDecryptor.decode(new byte[]{}, 232) + vivoAdError.getCode()
                        + StringDecoder.decode(new byte[]{}, 91) + vivoAdError.getMsg());
                if (null == adParam || adParam.getId() == -1) {
                    AdParam.reportEvent(StringDecoder.decode(new byte[]{}, 194), AdParam.SplashAdKeys.KEY_FAILED, uniId);
                } else {
                    adParam.reportFailure(StringDecoder.decode(new byte[]{}, 88), "", vivoAdError.getCode() + "", vivoAdError.getMsg());
                }
                closeAd(uniId, adParam);
            }

            @Override
            public void onAdClick() {
                Logger.logTrace(StringDecoder.decode(new byte[]{}, 205), StringDecryptor.decode(new byte[]{}, 129));
                if (null == adParam || adParam.getId() == -1) {
                    AdParam.reportEvent(StringDecoder.decode(new byte[]{}, 2), AdParam.SplashAdKeys.KEY_CLICK, uniId);
                } else {
                    adParam.onClick();
                }
            }
        }, builder.build());
        // Loading is asynchronous, and results arrive only through the listener above.
        vivoSplashAd.loadAd();
    }


    /**
     * Clears the shared layout, removing any placeholder, then hands the view to the host when
     * both host and param are set, or else adds it to the shared layout at full size. Exceptions
     * from addView are caught and printed, and a null view with no host is only logged.
     */
    private void openAd(final View adView, final AdParam adParam, final AdHost adHost) {
        Logger.logDebug(StringDecryptor.decode(new byte[]{}, 201),
                StringDecoder.decode(new byte[]{}, 175) + (adParam != null ? adParam.getId() : -1));
        ViewGroup content = AdLayoutManager.getInstance().getAdLayout(StringDecoder.decode(new byte[]{}, 4));
        content.removeAllViews();
        if (null != adHost && null != adParam) {
            adHost.addADView(adView, StringDecoder.decode(new byte[]{}, 105));
        } else if (null != adView) {
            try {
                ViewGroup adParent = AdLayoutManager.getInstance().getAdLayout(StringDecryptor.decode(new byte[]{}, 233));
                adParent.addView(adView, new ViewGroup.LayoutParams(-1,-1));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else Logger.logDebug(StringDecryptor.decode(new byte[]{}, 163), StringDecryptor.decode(new byte[]{}, 145));
    }

    public void onPause() {

    }

    public void onResume() {

    }

    /**
     * Worked case: SDK init at time T and a first call at T+1200 give delta 1200, so the fetch is
     * posted with a delay of 1800 ms and runs at T+3000. A delta of zero or less, or of 3000 or
     * more, leads to an immediate fetch.
     */
    public void loadSplash(final String uniId, final AdParam adParam, final AdHost adHost) {
        if (isFirstTime) {
            // first load: wait until three seconds have passed since SDK init
            Logger.logTrace(StringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 166));
            isFirstTime = false;
            long initTime = VivoAdInitializer.getInstance().getInitTime();
            long delta = (System.currentTimeMillis() - initTime);
            if (delta < 3 * 1000 && delta > 0) {
                MainHandler.postDelayed3(new Runnable() {
                    @Override
                    public void run() {
                        Logger.logTrace(StringDecoder.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 45));
                        // The current activity is looked up when the delayed task runs, not when
                        // it is posted.
                        fetchSplashAD(SdkCore.getActivityHolder().getCurrentActivity(), uniId, adParam, adHost);
                    }
                }, (3 * 1000 - delta));
                return;
            }
        }
        fetchSplashAD(SdkCore.getActivityHolder().getCurrentActivity(), uniId, adParam, adHost);
    }


    public void clearTimeOutAd(AdParam param) {

    }

    /**
     * adParam must not be null because its id is read directly. If no view is cached under that
     * id, the call only reports a status. The cache entry stays in place here; only closeAd
     * removes it.
     */
    public void openSplash(AdParam adParam, AdHost adHost) {
        View adView = mAdViewArray.get(adParam.getId());
        if (null != adView) {
            openAd(adView, adParam, adHost);
        } else adParam.reportStatus(StringDecoder.decode(new byte[]{}, 192),
                StringDecoder.decode(new byte[]{}, 201), "", "");
    }

}
