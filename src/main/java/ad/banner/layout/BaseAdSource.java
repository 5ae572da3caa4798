/*
 * Routes ad requests to per-format agent objects held in public fields, choosing the agent by
 * comparing the request's ad type string against decoded constants. Opening, loading, closing and
 * timeout clearing each run their own if-else chain over those constants, so one format may be
 * matched by different literals in different methods. Loading can be deferred on the main handler
 * until the init agent is enabled or a one-shot delay has passed, after which it retries itself.
 * Whatever code sets the agent fields decides which formats work; an unset agent turns the
 * matching request into a silent no-op.
 */
package ad.banner.layout;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;
import app.asset.loader.Logger;
import app.asset.loader.MainHandler;
import app.nativead.base.AdEventBase;
import app.nativead.base.AdEventHandler;
import app.nativead.base.AdEventListener;
import app.nativead.base.AdLoadListener;
import app.nativead.base.AdStateListener;
import app.nativead.base.AdTrackerListener;
import app.nativead.base.NativeAdBridge;
import app.ads.nativead.NativeAd;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public abstract class BaseAdSource {
    /**
     * Assigned during construction through an overridable call, so an override of getLogTag runs
     * before any subclass field initializers and must not read them.
     */
    public String TAG = getLogTag();
    public NativeAdBridge baseSplashAgent;
    public AdTrackerListener baseBannerAgent;
    public AdStateListener baseIntersitialAgent;
    public AdEventListener baseRewardVideoAgent;
    public AdLoadListener baseMsgAgent;
    public AdEventHandler baseInitAgent;
    /**
     * Delay in seconds applied to the next loadAD call; the deferred retry resets it to 0, so it
     * affects only one round of loading.
     */
    private int delayLoadAdTime = 0;

    public String getLogTag() {
        return BaseAdSource.class.getSimpleName();
    }

    public abstract String getName();

    /**
     * 初始化广告接口
     */
    public boolean init(Activity context) {
        return true;
    }
    /**
     * These hooks are empty defaults; nothing in this class calls them, so they act only if
     * overridden.
     */
    public void applicationOnCreate(Application context) {
    }

    public void applicationAttachBaseContext(Application base, Context newBase) {
    }

    public void onResume() {
    }
    public void onPause() {
    }
    public void onDestroy() {
    }

    public boolean onBackPressed() {
        return false;
    }

    public void dispatchTouchEvent(MotionEvent ev) {
    }

    /**
     * 打开广告接口
     */
    public void openAD(AdParam param, AdHost host) {
        // Both the log and the branches below read the ad type, and the equals calls require it to
        // be non-null.
        Logger.i(TAG, StringDecoder.decode(new byte[]{},253) + param.getAdType());
        String adType = param.getAdType();
        // The first matching type is accepted with no action and no error, unlike an unknown type.
        if (adType.equals(StringDecryptor.decrypt(new byte[]{}, 131))) {
            // this type is recognized but needs no action here
        } else if (adType.equals(StringDecoder.decode(new byte[]{},47))) {
            // Each branch forwards only when its agent is set; a null agent drops the request
            // without calling onError.
            if(baseBannerAgent != null)baseBannerAgent.showBanner(param,host);
        } else if (adType.equals(StringDecoder.decode(new byte[]{},231))) {
            // The interstitial agent serves two types here: the standard show below and the
            // full-screen show further down.
            if(baseIntersitialAgent != null)baseIntersitialAgent.showInterstitial(param);
        } else if (adType.equals(StringDecoder.decode(new byte[]{},59))) {
            if(baseSplashAgent != null)baseSplashAgent.showSplash(param,host);
        } else if (adType.equals(StringDecoder.decode(new byte[]{},97))) {
            if(baseRewardVideoAgent != null)baseRewardVideoAgent.showRewardVideo(param);
        } else if (adType.equals(StringDecryptor.decrypt(new byte[]{}, 134))) {
            if(baseIntersitialAgent != null)baseIntersitialAgent.showFullScreenInterstitial(param);
        } else {
            // Only a type matching none of the branches reaches the error callback, with an empty
            // first argument.
            param.onError("", StringDecoder.decode(new byte[]{},175));
        }
    }

    public abstract void checkAD(AdParam param);

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    /**
     * Default does nothing; loading and showing go through loadAD and openAD separately in this
     * class.
     */
    public void loadAndShowAD(AdParam param) {
    }

    /**
     * 加载广告
     */
    public void loadAD(AdParam param) {
        Logger.i(TAG, StringDecoder.decode(new byte[]{},176) + param.getAdType());
       final String adType = param.getAdType();
        // retry later while the init agent is not ready, or once after a set load delay
        if (baseInitAgent != null && baseInitAgent.enabled == false || delayLoadAdTime != 0) {
            Logger.i(TAG, param.getAdName() + StringDecryptor.decrypt(new byte[]{}, 170) + param.getAdType());
            // Captured before posting: true means this retry was scheduled for the load delay
            // rather than for a disabled init agent, and only then is the delay cleared when it
            // runs.
            final boolean waitsForDelay = !(baseInitAgent != null && baseInitAgent.enabled == false);
            MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (waitsForDelay) {
                        // Clearing first keeps the recursive loadAD from waiting again; for
                        // example, a delay of 3 posts after 3000 ms, then this call dispatches at
                        // once.
                        delayLoadAdTime = 0;
                    }
                    loadAD(param);
                }
            }, baseInitAgent != null && baseInitAgent.enabled == false ? 2000 : delayLoadAdTime * 1000);
            return;
        }
        // Reached only when the init agent is absent or enabled and no delay remains.
        dispatchAgent(adType,param);
    }

    /**
     * 关闭广告
     */
    public void closeAD(AdParam param) {
        Logger.i(TAG, StringDecoder.decode(new byte[]{},219) + param.getAdType());
        String adType = param.getAdType();
        // Mirrors openAD, but every matched type here has a close action.
        if (adType.equals(StringDecryptor.decrypt(new byte[]{}, 51))) {
            AdTrackerListener trackerListener = baseBannerAgent;
            if(trackerListener != null)trackerListener.closeBanner(param);
        } else if (adType.equals(StringDecryptor.decrypt(new byte[]{}, 121))) {
            AdStateListener stateListener = baseIntersitialAgent;
            if(stateListener != null)stateListener.closeInterstitial(param);
        } else if (adType.equals(StringDecoder.decode(new byte[]{},236))) {
            NativeAdBridge mNativeAdBridge = baseSplashAgent;
            // Splash is the one close that takes no param.
            if(mNativeAdBridge != null)mNativeAdBridge.closeSplash();
        } else if (adType.equals(StringDecoder.decode(new byte[]{},32))) {
            AdEventListener eventListener = baseRewardVideoAgent;
            if(eventListener != null)eventListener.closeRewardVideo(param);
        } else if (adType.equals(StringDecoder.decode(new byte[]{},186))) {
            AdStateListener stateListener2 = baseIntersitialAgent;
            if(stateListener2 != null)stateListener2.closeFullScreenInterstitial(param);
        } else {
            param.onError("", StringDecoder.decode(new byte[]{},189));
        }
    }

    /**
     * 清除超时广告
     */
    public void clearTimeOutAd(AdParam param) {
        Logger.i(TAG, StringDecryptor.decrypt(new byte[]{}, 115) + param.getAdType());
        String adType = param.getAdType();
        // Every agent type is assignable to AdEventBase, so one onEvent call below serves all
        // formats.
        AdEventBase agent;
        // Seven type strings here, plus the one in the next branch, all map to the message agent.
        if (adType.equals(StringDecoder.decode(new byte[]{},119))
                || adType.equals(StringDecryptor.decrypt(new byte[]{}, 231))
                || adType.equals(StringDecoder.decode(new byte[]{},196))
                || adType.equals(StringDecryptor.decrypt(new byte[]{}, 83))
                || adType.equals(StringDecoder.decode(new byte[]{},239))
                || adType.equals(StringDecoder.decode(new byte[]{},103))
                || adType.equals(StringDecoder.decode(new byte[]{},78))) {
            agent = baseMsgAgent;
        } else if (adType.equals(StringDecoder.decode(new byte[]{},233))) {
            agent = baseMsgAgent;
        } else if (adType.equals(StringDecryptor.decrypt(new byte[]{}, 131))) {
            agent = baseBannerAgent;
        } else if (adType.equals(StringDecryptor.decrypt(new byte[]{}, 109))
                || adType.equals(StringDecryptor.decrypt(new byte[]{}, 92))) {
            agent = baseIntersitialAgent;
        } else if (adType.equals(StringDecryptor.decrypt(new byte[]{}, 217))) {
            agent = baseSplashAgent;
        } else if (adType.equals(StringDecryptor.decrypt(new byte[]{}, 213))) {
            agent = baseRewardVideoAgent;
        } else {
            // Unknown types report an error and return before the agent lookup; known types with a
            // null agent return silently.
            param.onError("", StringDecryptor.decrypt(new byte[]{}, 244));
            return;
        }
        if (agent == null) {
            return;
        }
        // The agent is told only the ad id, not the full param.
        agent.onEvent(param.getAdId());
    }

    private void dispatchAgent(final String adType, AdParam param){
            // The message agent handles several variants, each with its own load method, while the
            // interstitial agent covers both standard and full-screen loads.
            if (adType.equals(StringDecryptor.decrypt(new byte[]{}, 115))) {
                if(baseMsgAgent != null)baseMsgAgent.loadMsgAd(param);
            } else if (adType.equals(StringDecryptor.decrypt(new byte[]{}, 173))) {
                if(baseBannerAgent != null)baseBannerAgent.loadBanner(param);
            } else if (adType.equals(StringDecryptor.decrypt(new byte[]{}, 67))) {
                if(baseIntersitialAgent != null)baseIntersitialAgent.loadInterstitial(param);
            } else if (adType.equals(StringDecryptor.decrypt(new byte[]{}, 89))) {
                if(baseSplashAgent != null)baseSplashAgent.loadSplash(param);
            } else if (adType.equals(StringDecryptor.decrypt(new byte[]{}, 204))) {
                if(baseMsgAgent != null)baseMsgAgent.loadInlineMsgAd(param);
            } else if (adType.equals(StringDecoder.decode(new byte[]{},135))) {
                if(baseMsgAgent != null)baseMsgAgent.loadFeedMsgAd(param);
            } else if (adType.equals(StringDecryptor.decrypt(new byte[]{}, 75))
                    || adType.equals(StringDecryptor.decrypt(new byte[]{}, 197))) {
                if(baseMsgAgent != null)baseMsgAgent.loadFloatMsgAd(param);
            } else if (adType.equals(StringDecoder.decode(new byte[]{},49))) {
                if(baseRewardVideoAgent != null)baseRewardVideoAgent.loadRewardVideo(param);
            } else if (adType.equals(StringDecoder.decode(new byte[]{},202))) {
                if(baseMsgAgent != null)baseMsgAgent.loadPopupMsgAd(param);
            } else if (adType.equals(StringDecryptor.decrypt(new byte[]{}, 57))) {
                if(baseIntersitialAgent != null)baseIntersitialAgent.loadFullScreenInterstitial(param);
            } else {
                // Unmatched types reach onError here; a matched type with no agent does nothing.
                param.onError("", StringDecoder.decode(new byte[]{},23));
            }
    }
    public void loadAdSource(ConfigStore configStore) {

        // Only a present but not yet enabled init agent is started; meanwhile loadAD keeps
        // retrying every 2000 ms until that agent is enabled.
        if (baseInitAgent != null && baseInitAgent.enabled == false) {
            // The callback is an empty anonymous subclass, so no completion is observed here.
            baseInitAgent.handleEvent(configStore, new AdEventHandler.AdCallback() {});
        }
    }

    public void openSplash(String comId, String verify_name , String verify_idcard, String publicKey){
        if (baseSplashAgent != null){
           // The splash agent gets the init agent as its handler before opening, so that handler
           // is null when no init agent is set.
           baseSplashAgent.handler = baseInitAgent;
            baseSplashAgent.openSplash(comId,verify_name,verify_idcard,publicKey);
        }else{
            // Without a splash agent the call only logs an error; nothing is reported back to the
            // caller.
            Logger.e(TAG, StringDecryptor.decrypt(new byte[]{}, 153));
        }
    }

    public NativeAd getNativeAd(AdParam param) {
        // Default returns null, so callers must handle a missing native ad unless a subclass
        // overrides this.
        return null;
    }
}
