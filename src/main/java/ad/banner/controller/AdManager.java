/*
 * Routes ad requests to one of seven per-format ad handlers (banner, interstitial, native, native
 * message, reward video, splash and floating icon) by the ad type string carried in each AdParam.
 * The singleton must have init() called first: it creates the handlers, hooks activity lifecycle
 * events for the current activity, and registers an SDK init callback. Until the SDK reports
 * success, load and splash requests are parked in splashParam and adParamMap. The callback then
 * replays them. Open, close, touch, back and lifecycle calls fan out to whichever handlers support
 * them.
 */
package ad.banner.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import ad.banner.layout.AdHost;
import ad.banner.layout.AdLayoutManager;
import ad.banner.layout.AdParam;
import ad.banner.layout.ConfigStore;
import app.ad.view.scan.VivoAdInitializer;
import app.asset.loader.Logger;
import app.net.request.SdkCore;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class AdManager {

    /**
     * Prefixed to every log message this class writes; being public and non-final, other code can
     * change it.
     */
    public static String TAG = StringDecoder.decode(new byte[]{}, 133);
    /**
     * Created lazily by getInstance with no locking, so the first call is expected on one thread.
     */
    private static AdManager mInstance;

    private BannerAdController mVivoAgent;

    private InterstitialAdManager mVivoPlaqueAgent;

    private NativeAdManager mVivoNativeAgent;

    private RewardVideoManager mVivoVideoAgent;
    private final int RESUME = 1;
    private boolean isFirstSplash = true;
    private SplashAdLoader mVivoSplashAgent;
    private VivoNativeMsgAgent mVivoNativeMAgent;

    private FloatIconAdManager mVivoIconAgent;


    /**
     * Always returns the same instance after the first call, but its handler fields stay null
     * until init() runs.
     */
    public static AdManager getInstance() {
        if (mInstance == null) {
            mInstance = new AdManager();
        }
        return mInstance;
    }

    /**
     * Forwards the param to all seven handlers so a timed-out ad is dropped wherever it was
     * queued; five use clearTimeOutAd.
     */
    public void clearTimeOutAd(AdParam param) {
        mVivoAgent.clearTimeOutAd(param);
        mVivoSplashAgent.clearTimeOutAd(param);
        mVivoNativeAgent.clearTimeOutAd(param);
        mVivoNativeMAgent.clearTimeOutAd(param);
        mVivoIconAgent.clearTimeOutAd(param);
        // The interstitial and video handlers have no clearTimeOutAd and use removeAd for the same
        // purpose.
        mVivoPlaqueAgent.removeAd(param);
        mVivoVideoAgent.removeAd(param);
    }

    /**
     * Only five type hashes are recognised here; any other type, or a hash match whose equals
     * check fails, leaves index at -1 and closes nothing. getAdType must not return null, since
     * hashCode is called on it directly.
     */
    public void closeAD(AdParam param) {
        String adType = param.getAdType();
        Log.i(StringDecryptor.decrypt2(new byte[]{}, 204), TAG + StringDecoder.decode(new byte[]{}, 154) + adType
                + StringDecryptor.decrypt2(new byte[]{}, 138) + param.getAdSource());
        // match the type by hash first, then confirm with equals
        int index;
        switch (adType.hashCode()) {
            case -1396342996:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 120)) ? 0 : -1;
                break;
            case -985760068:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 132)) ? 1 : -1;
                break;
            case 3226745:
                index = adType.equals(StringDecryptor.decrypt2(new byte[]{}, 208)) ? 4 : -1;
                break;
            case 112202875:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 183)) ? 3 : -1;
                break;
            case 433879839:
                index = adType.equals(StringDecryptor.decrypt2(new byte[]{}, 28)) ? 2 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Example: a type with hash 3226745 that passes equals gives index 4, which calls
        // closeIconAd; indices 1 and 2 share the interstitial destroyAd call.
        switch (index) {
            case 0:
                mVivoAgent.closeBanner(param);
                break;
            case 1:
            case 2:
                mVivoPlaqueAgent.destroyAd(param);
                break;
            case 3:
                mVivoVideoAgent.onAdFinished(param);
                break;
            case 4:
                mVivoIconAgent.closeIconAd(param);
                break;
            default:
                break;
        }

    }

    /**
     * Offers the event to the interstitial, native-message and banner handlers in that order and
     * stops at the first that returns true, so an earlier handler can hide the event from later
     * ones.
     */
    public void dispatchTouchEvent(MotionEvent event) {
        if (mVivoPlaqueAgent.handleTouchEvent(event)) {
            return;
        }

        if (mVivoNativeMAgent.dispatchTouchEvent(event)) {
            return;
        }

        if (mVivoAgent.dispatchTouchEvent(event)) {
            return;
        }

    }

    /**
     * Must run before any other instance method because every handler field is null until here;
     * calling it twice replaces the handlers and registers a second set of callbacks. It always
     * returns true.
     */
    public boolean init() {
        mVivoAgent = new BannerAdController();
        mVivoNativeAgent = new NativeAdManager();
        mVivoNativeMAgent = new VivoNativeMsgAgent();
        mVivoIconAgent = new FloatIconAdManager();
        mVivoSplashAgent = new SplashAdLoader();
        mVivoPlaqueAgent = new InterstitialAdManager();
        mVivoVideoAgent = new RewardVideoManager();
        // Lifecycle events are forwarded only when the activity matches SdkCore's current
        // activity, so other activities in the app do not pause or destroy the ads.
        SdkCore.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (SdkCore.getInstance().getCurrentActivity() == activity) {
                    AdManager.this.onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (SdkCore.getInstance().getCurrentActivity() == activity) {
                    AdManager.this.onPause();
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (SdkCore.getInstance().getCurrentActivity() == activity) {
                    AdManager.this.onDestroy();
                }
            }
        });

        // Runs once the SDK finishes initialising and drains what was parked before then: the
        // pending splash first, then every queued load.
        VivoAdInitializer.getInstance().setInitCallback(new VivoAdInitializer.InitCallback2() {

            @Override
            public void onSuccess() {
                // Splash routing repeats openSplash's rule: one type goes to the splash loader,
                // anything else to the native-message handler.
                if (splashParam != null) {
                    if (TextUtils.equals(splashParam.getAdType(), StringDecoder.decode(new byte[]{}, 121))
                    ) {
                        mVivoSplashAgent.loadSplash(splashParam.getPositionId(), splashParam, null);
                    } else {
                        mVivoNativeMAgent.loadMsg(splashParam);
                    }
                    // Cleared so a later init success cannot load the same splash twice.
                    splashParam = null;
                }
                // Each queued param goes back through loadAD, which now sees the SDK ready and
                // dispatches it; HashMap order means queued ads load in no fixed order.
                for (Map.Entry<String, AdParam> next : adParamMap.entrySet()) {
                    AdParam param = next.getValue();
                    if (param != null) {
                        loadAD(param);
                    }
                }
                // Emptied after the replay so the same requests are not loaded again on a later
                // callback.
                adParamMap.clear();
            }
        });
        return true;
    }

    /**
     * Does nothing if the SDK already reports success; otherwise starts init, whose completion
     * triggers the callback set up in init().
     */
    public void initSDK(ConfigStore config) {
        if (VivoAdInitializer.getInstance().isInitSuccess()) {
            return;
        }
        // The SDK app id is read from the config's secondary value.
        String appId = config.getSecondaryValue();
        VivoAdInitializer.getInstance().init(AdLayoutManager.getInstance3().getApplication(), appId);
    }

    /**
     * Null params are ignored.
     */
    public void loadAD(AdParam param) {
        if (param == null) {
            return;
        }
        // Before SDK success the request is queued under its id as a string, so two params with
        // the same id keep only the later one.
        if (!VivoAdInitializer.getInstance().isInitSuccess()) {
            Log.i(StringDecoder.decode(new byte[]{}, 11), TAG + StringDecoder.decode(new byte[]{}, 221) + param.getAdType());
            adParamMap.put(String.valueOf(param.getId()), param);
            return;
        }
        String adType = param.getAdType();
        Log.i(StringDecryptor.decrypt2(new byte[]{}, 227), TAG + StringDecryptor.decrypt2(new byte[]{}, 12) + adType);
        int index;
        // Twelve type hashes are checked here, more than in openAD or closeAD, because several
        // types share a handler.
        switch (adType.hashCode()) {
            case -2143881299:
                index = adType.equals(StringDecryptor.decrypt2(new byte[]{}, 31)) ? 4 : -1;
                break;
            case -1733298371:
                index = adType.equals(StringDecryptor.decrypt2(new byte[]{}, 125)) ? 3 : -1;
                break;
            case -1643404568:
                index = adType.equals(StringDecryptor.decrypt2(new byte[]{}, 234)) ? 6 : -1;
                break;
            case -1396342996:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 111)) ? 1 : -1;
                break;
            case -985760068:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 221)) ? 7 : -1;
                break;
            case -895866265:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 105)) ? 0 : -1;
                break;
            case 108417:
                index = adType.equals(StringDecryptor.decrypt2(new byte[]{}, 209)) ? 2 : -1;
                break;
            case 3226745:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 120)) ? 11 : -1;
                break;
            case 112202875:
                index = adType.equals(StringDecryptor.decrypt2(new byte[]{}, 171)) ? 9 : -1;
                break;
            case 115328330:
                index = adType.equals(StringDecryptor.decrypt2(new byte[]{}, 246)) ? 5 : -1;
                break;
            case 433879839:
                index = adType.equals(StringDecryptor.decrypt2(new byte[]{}, 22)) ? 8 : -1;
                break;
            case 2027751386:
                index = adType.equals(StringDecryptor.decrypt2(new byte[]{}, 19)) ? 10 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Example: a type with hash 108417 that passes equals gives index 2, which shares the
        // NativeAdManager.loadAD branch with indices 3 and 4.
        switch (index) {
            case 0:
                // Index 0 needs no handler to load; the param prepares its own data and reports
                // ready at once, and the actual load happens later in openAD.
                param.prepareData();
                param.notifyReady();
                break;
            case 1:
                mVivoAgent.loadBanner(param);
                break;
            case 2:
            case 3:
            case 4:
                mVivoNativeAgent.loadAD(param);
                break;
            case 5:
            case 6:
                mVivoNativeMAgent.loadMsg(param);
                break;
            case 7:
            case 8:
                mVivoPlaqueAgent.loadAd(param);
                break;
            case 9:
                mVivoVideoAgent.loadAd(param);
                break;
            case 11:
                mVivoIconAgent.loadIconAD(param);
                break;
            default:
                break;
        }
    }
    /**
     * Returns true, meaning the back press is consumed, only while the reward video handler
     * reports its overlay as enabled.
     */
    public boolean onBackPressed() {

        if (mVivoVideoAgent.isOverlayEnabled()){
            return true;
        }
        return false;
    }

    /**
     * Only the native and icon handlers get a destroy call; the others keep their state.
     */
    public void onDestroy() {
        mVivoNativeAgent.onDestroy();
        mVivoIconAgent.onDestroy();
    }

    /**
     * The video handler is released on pause rather than paused, and is then sent onResume when
     * the activity returns.
     */
    public void onPause() {
        Logger.log(StringDecryptor.decrypt2(new byte[]{}, 166), TAG + StringDecryptor.decrypt2(new byte[]{}, 17));
        mVivoVideoAgent.release();
        mVivoSplashAgent.onPause();
        mVivoNativeAgent.onPause();
        mVivoNativeMAgent.onPause();
    }

    /**
     * Resumes the same four handlers that onPause touched.
     */
    public void onResume() {
        Logger.log(StringDecoder.decode(new byte[]{}, 82), TAG + StringDecryptor.decrypt2(new byte[]{}, 219));
        mVivoVideoAgent.onResume();
        mVivoSplashAgent.onResume();
        mVivoNativeAgent.onResume();
        mVivoNativeMAgent.onResume();
    }

    /**
     * Shows an ad that was loaded earlier, handing the handler the AdHost to draw into. A type
     * hash with no matching case, or a failed equals check, shows nothing.
     */
    public void openAD(AdParam param, AdHost agent) {
        String adType = param.getAdType();
        Log.i(StringDecoder.decode(new byte[]{}, 249), TAG + StringDecoder.decode(new byte[]{}, 140) + adType
                + StringDecryptor.decrypt2(new byte[]{}, 191) + param.getAdSource());
        int index;
        switch (adType.hashCode()) {
            case -1643404568:
                index = adType.equals(StringDecryptor.decrypt2(new byte[]{}, 102)) ? 1 : -1;
                break;
            case -1396342996:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 207)) ? 2 : -1;
                break;
            case -985760068:
                index = adType.equals(StringDecryptor.decrypt2(new byte[]{}, 145)) ? 3 : -1;
                break;
            case -895866265:
                index = adType.equals(StringDecryptor.decrypt2(new byte[]{}, 194)) ? 0 : -1;
                break;
            case 3226745:
                index = adType.equals(StringDecryptor.decrypt2(new byte[]{}, 186)) ? 6 : -1;
                break;
            case 112202875:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 147)) ? 5 : -1;
                break;
            case 433879839:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 32)) ? 4 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Index 0 starts a splash load with the host attached, unlike the null host used by
        // openSplash and the init callback.
        switch (index) {
            case 0:
                mVivoSplashAgent.loadSplash(param.getPositionId(), param, agent);
                break;
            case 1:
                mVivoNativeMAgent.openSplash(param, agent);
                break;
            case 2:
                mVivoAgent.openBanner(param, agent);
                break;
            case 3:
            case 4:
                mVivoPlaqueAgent.showAd(param, agent);
                break;
            case 5:
                mVivoVideoAgent.showAd(param, agent);
                break;
            case 6:
                mVivoIconAgent.openIconAd(param, agent);
                break;
            default:
                break;
        }
    }

    /**
     * Adds a fixed extra to the param before routing. If the SDK is not ready the param becomes
     * the single pending splash and init starts with the param's own app id.
     */
    public void openSplash(AdParam param, String type) {
        param.putExtra(StringDecryptor.decrypt2(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 207));
        // A second call before init succeeds overwrites splashParam, so only the latest splash is
        // loaded.
        if (!VivoAdInitializer.getInstance().isInitSuccess()) {
            splashParam = param;

            VivoAdInitializer.getInstance().init(AdLayoutManager.getInstance3().getApplication(), param.getAppId());
        } else if (TextUtils.equals(param.getAdType(), StringDecoder.decode(new byte[]{}, 121))) {
            mVivoSplashAgent.loadSplash(param.getPositionId(), param, null);
        } else {
            mVivoNativeMAgent.loadMsg(param);
        }
    }
    /**
     * Holds at most one splash waiting for SDK init; set by openSplash and cleared by the init
     * callback.
     */
    private AdParam splashParam;
    /**
     * Loads requested before SDK init, keyed by the param id as a string; filled by loadAD and
     * emptied by the init callback.
     */
    private Map<String, AdParam> adParamMap = new HashMap<>();


    /**
     * Builds an AdParam from raw ids instead of taking one. The map gets six entries: the four
     * arguments plus two fixed key/value pairs.
     */
    public void openSplash(String pid, String appid, String mediaid, String type) {
        HashMap<String, String> stringHashMap = new HashMap<String, String>();
        stringHashMap.put(StringDecryptor.decrypt2(new byte[]{}, 220), pid);
        stringHashMap.put(StringDecoder.decode(new byte[]{}, 150), appid);
        stringHashMap.put(StringDecryptor.decrypt2(new byte[]{}, 116), mediaid);
        stringHashMap.put(StringDecryptor.decrypt2(new byte[]{}, 103), type);
        stringHashMap.put(StringDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 5));
        stringHashMap.put(StringDecryptor.decrypt2(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 55));
        // AdParam is built from the string map, so the pid and appid passed here are what the
        // splash or message handler later reads.
        AdParam stringHashMap1 = new AdParam(stringHashMap);
        if (!VivoAdInitializer.getInstance().isInitSuccess()) {
            splashParam = stringHashMap1;
            VivoAdInitializer.getInstance().init(AdLayoutManager.getInstance3().getApplication(), appid);
        } else {
            // type is dereferenced here, so it must be non-null once the SDK is ready; matching
            // types go to the splash loader with pid directly and no host.
            if (type.equals(StringDecryptor.decrypt2(new byte[]{}, 12))) {
                mVivoSplashAgent.loadSplash(pid, stringHashMap1, null);
            } else {
                // The native-message handler is created on demand if it is still null, so this
                // branch does not depend on init() having created it.
                if (mVivoNativeMAgent == null) {
                    mVivoNativeMAgent = new VivoNativeMsgAgent();
                }
                mVivoNativeMAgent.loadMsg(stringHashMap1);
            }
        }
    }
}
