/*
 * Keeps two registries keyed by ad id: one for ad data and one for the view objects that display
 * those ads. It also picks and builds a view for each native ad from the ad's render type, open
 * type and style. dispatchNativeAd is the main entry point: it looks up the ad source, chooses a
 * view, and hands it to show either at once or after a short delay. show registers the view and
 * attaches a close listener, and that listener later removes both registry entries. A separate
 * single slot holds the full-screen splash view, so only one splash is on screen at a time.
 */
package app.ads.nativead.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.daldavel.SplashAdActivity;

import java.util.List;

import ad.banner.layout.AdHost;
import ad.banner.layout.AdLayoutManager;
import ad.banner.layout.AdParam;
import ad.popup.view.AdCardView;
import ad.popup.view.InterstitialAdView;
import ad.popup.view.NativeAdCard;
import ad.popup.view.NativeAdView2;
import ad.popup.view.NativeGifAdView;
import ad.popup.view.NativeJsonAdView;
import ad.popup.view.NativeMsgView;
import ad.popup.view.PopupAdView;
import ad.popup.view.FullScreenPopupAdView;
import ad.popup.view.PopupView;
import ad.popup.view.SplashAdView;
import ads.view.overlay.AdCloseListener;
import ads.view.overlay.AdInteractionListener;
import app.ads.nativead.AdData;
import app.ads.nativead.NativeAd;
import app.asset.loader.Logger;
import app.asset.loader.MainHandler;
import app.net.request.SdkCore;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class NativeAdManager {
    /**
     * The splash view currently shown by showNatSplash. The close listener in show resets it to
     * null when an ad with id -1 closes.
     */
    private FullScreenPopupAdView nativeSplashView;
    /**
     * Ad data by ad id. putNativeData keeps the first entry stored for an id, and removeNativeData
     * or a close through show removes it.
     */
    private SparseArray<AdData> nativeDataArray = new SparseArray<>();
    public String TAG = StringDecoder.decode(new byte[]{}, 5);
    /**
     * Live views by ad id. show fills it, and closing the view or calling removeBaseNativeView
     * empties it.
     */
    private SparseArray<AdInteractionListener> nativeViewArray = new SparseArray<>();

    private AdInteractionListener getMsgViewByOpentype(Context application, List<AdParam> adParamList, List<NativeAd> nativeAdList) {
        for (int i = 0; i < adParamList.size(); i++) {
            if (!adParamList.get(i).getOpenType().equals(StringDecryptor.__wrap(new byte[]{}, 224))) {
                return null;
            }
        }
        return null;
    }

    /**
     * Maps the open type to a view class. The ad style refines the choice for two of the open
     * types. A null result means no view was built, either because no branch matched or because
     * one branch started an activity instead.
     */
    private AdInteractionListener getMsgViewByOpentype(Context application, AdParam param, NativeAd host) {
        AdInteractionListener animateView;
        String openType = param.getOpenType();
        int style = param.getAdStyle();
        // 65535 is the "no match" marker: an open type matching none of the six strings reaches
        // the default branch and yields null.
        char c = 65535;
        // Compares hash codes first and then confirms with equals, so a hash collision alone never
        // selects a branch.
        switch (openType.hashCode()) {
            case -1396342996:
                if (openType.equals(StringDecryptor.__wrap(new byte[]{}, 133))) {
                    c = 2;
                    break;
                }
                break;
            case -985760068:
                if (openType.equals(StringDecryptor.__wrap(new byte[]{}, 130))) {
                    c = 3;
                    break;
                }
                break;
            case -895866265:
                if (openType.equals(StringDecryptor.__wrap(new byte[]{}, 60))) {
                    c = 4;
                    break;
                }
                break;
            case 108417:
                if (openType.equals(StringDecoder.decode(new byte[]{}, 167))) {
                    c = 1;
                    break;
                }
                break;
            case 3226745:
                if (openType.equals(StringDecryptor.__wrap(new byte[]{}, 18))) {
                    c = 0;
                    break;
                }
                break;
            case 112202875:
                if (openType.equals(StringDecoder.decode(new byte[]{}, 95))) {
                    c = 5;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                animateView = new NativeGifAdView(application, host);
                break;
            case 1:
                animateView = new NativeAdView2(application, host);
                break;
            case 2:
                // Style 5 gives a popup, styles 6 to 8 give a message view, and every other style
                // gives a card. For example, style 7 is above 5 and below 9, so it reaches
                // NativeMsgView.
                if (style == 5) {
                    animateView = new PopupAdView(application, host);
                } else if (style <= 5 || style >= 9) {
                    animateView = new NativeAdCard(application, host);
                } else {
                    animateView = new NativeMsgView(application, host);
                }
                break;
            case 3:
                // Style 27 is the only style that reads ad ids from an extra; 16 to 18 give an
                // interstitial and the rest give a card.
                if (style != 27) {
                    switch (style) {
                        case 16:
                        case 17:
                        case 18:
                            animateView = new InterstitialAdView(application, host);
                            break;
                        default:
                            animateView = new AdCardView(application, host);
                            break;
                    }
                    break;
                }
                String what = param.getExtra(StringDecryptor.__wrap(new byte[]{}, 219));
                List<AdParam> params = AdLayoutManager.getInstance3().parseAdIds(what);
                // The extra must be non-empty and parse to exactly two ad params to build a
                // SplashAdView from the raw extra text. Fewer than two falls back to a card, and
                // three or more returns null.
                if (!TextUtils.isEmpty(what) && params.size() == 2) {
                    animateView = new SplashAdView(application, what);
                    break;
                } else if (params != null && params.size() < 2) {
                    animateView = new AdCardView(application, host);
                    break;
                } else {
                    return null;
                }
            case 4:
                animateView = new FullScreenPopupAdView(application, host);
                break;
            case 5:
                animateView = null;
                // This branch builds no view: it launches SplashAdActivity with the ad id as an
                // extra and returns null.
                Intent intent = new Intent(application, SplashAdActivity.class);
                intent.putExtra(StringDecoder.decode(new byte[]{}, 216), param.getAdId());
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK. startActivity needs it because the
                // context passed in is an Application, not an Activity.
                intent.addFlags(268435456);
                application.startActivity(intent);
                break;
            default:
                animateView = null;
                break;
        }
        return animateView;
    }

    public Object getNativeDataById(int adID) {
        // Negative ids return null without a lookup.
        return adID >= 0 ? this.nativeDataArray.get(adID) : null;
    }

    public void putNativeData(int adID, Object nativeData) {
        // A second put for the same id is ignored, so the first stored data stays until
        // removeNativeData clears it. The value must be an AdData, or the cast throws.
        if (adID >= 0 && this.nativeDataArray.get(adID) == null) {
            this.nativeDataArray.put(adID, (AdData) nativeData);
        }
    }

    /**
     * Unlike the view methods, this does not check for a negative id. It only logs when the id has
     * no entry.
     */
    public void removeNativeData(int adID) {
        Logger.logTrace(this.TAG, StringDecoder.decode(new byte[]{}, 212));
        if (this.nativeDataArray.get(adID) != null) {
            Logger.logTrace(this.TAG, StringDecoder.decode(new byte[]{}, 106) + adID + StringDecoder.decode(new byte[]{}, 8) + this.nativeDataArray.size());
            this.nativeDataArray.remove(adID);
            Logger.logTrace(this.TAG, StringDecoder.decode(new byte[]{}, 79) + this.nativeDataArray.size());
            return;
        }
        Logger.logTrace(this.TAG, StringDecoder.decode(new byte[]{}, 198) + adID);
    }

    public AdInteractionListener getBaseNativeViewById(int adID) {
        return adID >= 0 ? this.nativeViewArray.get(adID) : null;
    }

    public void putBaseNativeView(int adID, AdInteractionListener view) {
        // Negative ids are never stored, which is why show registers nothing for the splash id -1.
        if (adID >= 0) {
            this.nativeViewArray.put(adID, view);
        }
    }

    public void removeBaseNativeView(int adID) {
        if (adID >= 0) {
            this.nativeViewArray.remove(adID);
        }
    }

    /**
     * Does nothing if no view is registered for the id.
     */
    public void closeNativeAdById(int adID) {
        AdInteractionListener view = getBaseNativeViewById(adID);
        if (view != null) {
            view.dismissAd();
        }
    }

    public void eventCallBack(int eventType, int actionType, Object data) {
        // eventType is used as the ad id key. Only actionType 1 acts, by forwarding a click to
        // that view.
        AdInteractionListener animateView = this.nativeViewArray.get(eventType);
        switch (actionType) {
            case 1:
                animateView.onClick();
                return;
            default:
                return;
        }
    }

    public boolean openEmbeddedAd(AdData nativeAd, AdHost listener) {
        try {
            // Every embedded ad gets a NativeJsonAdView. Any Throwable from the cast, the activity
            // lookup or show is printed and reported as false.
            show(nativeAd.getADParam(), listener, new NativeJsonAdView(SdkCore.getCurrentActivity().getApplication(), (NativeAd) nativeAd));
            return true;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }

    public boolean closeEmbeddedAd(AdParam param) {
        // Detaches the param from its root param, then dismisses any view registered under the
        // same id. The method returns false on every path.
        AdParam rootParam = AdLayoutManager.getInstance3().getAdParam(param.getAdId());
        if (rootParam != null) {
            rootParam.removeChild(param);
            AdInteractionListener animateView = this.nativeViewArray.get(param.getAdId());
            if (animateView != null) {
                animateView.dismissAd();
            }
        }
        return false;
    }

    /**
     * Returns false when no ad source exists or no view can be built, and clears the stored data
     * on the view failure paths. Returns true once a view is shown or queued, and in one case
     * where a null view is accepted.
     */
    public boolean dispatchNativeAd(AdParam param, AdHost host) {
        AdInteractionListener view;
        Logger.logDebug(this.TAG, StringDecoder.decode(new byte[]{}, 76) + param.getAdId());
        String nativeRenderType = param.getRenderType();
        AdData pararmAdSource = AdLayoutManager.getInstance3().getAdSourceFor(param);
        Application application1 = ((SdkCore) null).getCurrentActivity().getApplication();
        NativeAd nativeAd = (NativeAd) pararmAdSource;
        String showMode = param.getShowMode();
        // Checked only after the cast, which succeeds on null, so a missing source reaches this
        // early return.
        if (pararmAdSource == null) {
            Logger.logDebug(this.TAG, ((StringDecryptor) null).__wrap(new byte[]{}, 181));
            return false;
        }
        char c = 65535;
        int hashCode = nativeRenderType.hashCode();
        if (hashCode != -1643404568) {
            if (hashCode != 108417) {
                if (hashCode == 115328330 && nativeRenderType.equals(((StringDecryptor) null).__wrap(new byte[]{}, 147))) {
                    c = 0;
                }
            } else if (nativeRenderType.equals(((StringDecryptor) null).__wrap(new byte[]{}, 117))) {
                c = 2;
            }
        } else if (nativeRenderType.equals(((StringDecryptor) null).__wrap(new byte[]{}, 38))) {
            c = 1;
        }
        switch (c) {
            case 0:
                // For one open type, routing goes through getMsgViewByOpentype. Every other open
                // type gets a PopupView: one extra is copied under a second key before the view is
                // built, and another extra is set after.
                if (!param.getOpenType().equals(((StringDecryptor) null).__wrap(new byte[]{}, 167))) {
                    param.putExtra(((StringDecryptor) null).__wrap(new byte[]{}, 74), param.getExtra(((StringDecryptor) null).__wrap(new byte[]{}, 222)));
                    view = new PopupView(application1, nativeAd);
                    param.putExtra(StringDecoder.decode(new byte[]{}, 160), ((StringDecryptor) null).__wrap(new byte[]{}, 67));
                    break;
                }
                view = getMsgViewByOpentype(application1, param, nativeAd);
                break;
            case 1:
                view = new FullScreenPopupAdView(application1, nativeAd);
                break;
            case 2:
                view = getMsgViewByOpentype(application1, param, nativeAd);
                // A null view counts as success only for one specific open type. Any other null
                // view falls through to the error path below.
                if (view == null && StringDecoder.decode(new byte[]{}, 192).equals(param.getOpenType())) {
                    return true;
                }
                break;
            default:
                // Unknown render types record error info that includes the show mode, then drop
                // the ad's stored data.
                param.setErrorInfo(((StringDecryptor) null).__wrap(new byte[]{}, 118), ((StringDecryptor) null).__wrap(new byte[]{}, 176) + showMode);
                Logger.logDebug(this.TAG, StringDecoder.decode(new byte[]{}, 163) + showMode);
                removeNativeData(param.getAdId());
                return false;
        }
        if (view == null) {
            param.setErrorInfo(StringDecoder.decode(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 143));
            Logger.logDebug(this.TAG, StringDecoder.decode(new byte[]{}, 0));
            removeNativeData(param.getAdId());
            return false;
        }
        // One show mode shows the view immediately. Every other mode posts the show to the main
        // handler with a 200 ms delay, and the method returns true before the view appears.
        if (TextUtils.equals(param.getShowMode(), ((StringDecryptor) null).__wrap(new byte[]{}, 241))) {
            show(param, host, view);
        } else {
            final AdParam adParam = param;
            final AdHost adHost = host;
            final AdInteractionListener adInteractionListener = view;
            MainHandler.postDelayed3(new Runnable() {
                @Override
                public void run() {
                    NativeAdManager.this.show(adParam, adHost, adInteractionListener);
                }
            }, 200L);
        }
        return true;
    }

    /**
     * Scans the stored data in order and closes only the first ad whose unit id matches and that
     * has a live view.
     */
    public void closeNativeAD(String unitId) {
        int i = 0;
        while (i < this.nativeDataArray.size()) {
            try {
                AdParam param = this.nativeDataArray.valueAt(i).getADParam();
                Logger.logTrace(StringDecryptor.__wrap(new byte[]{}, 180), StringDecryptor.__wrap(new byte[]{}, 120) + param.getAdUnitId());
                if (TextUtils.equals(param.getAdUnitId(), unitId) && this.nativeViewArray.get(param.getAdId()) != null) {
                    Logger.logDebugLine(StringDecryptor.__wrap(new byte[]{}, 86), StringDecryptor.__wrap(new byte[]{}, 188) + param.getAdId());
                    closeNativeAdById(param.getAdId());
                    return;
                }
                // The index advances only on a miss, because a match returns straight away.
                i++;
            } catch (Exception e) {
                Logger.logDebugException(StringDecoder.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 76), e);
                return;
            }
        }
    }

    public void showNatSplash(AdData nativeAd) {
        // Dismisses the previous splash before replacing it, so the slot never holds two splash
        // views.
        if (this.nativeSplashView != null) {
            this.nativeSplashView.dismissAd();
        }
        AdParam param = nativeAd.getADParam();
        this.nativeSplashView = new FullScreenPopupAdView(SdkCore.getCurrentActivity().getApplication(), (NativeAd) nativeAd);
        show(param, AdLayoutManager.getInstance3().createAdListener(param), this.nativeSplashView);
    }

    private void show(final AdParam adParam, AdHost adHost, final AdInteractionListener view) {
        // The close listener is attached before the view is registered and shown. Ids other than
        // -1 clear both registries, while id -1 only clears the splash slot.
        view.setCloseListener(new AdCloseListener() {
            @Override
            public void onClose() {
                if (adParam.getAdId() != -1) {
                    NativeAdManager.this.removeBaseNativeView(adParam.getAdId());
                    NativeAdManager.this.removeNativeData(adParam.getAdId());
                } else if (NativeAdManager.this.nativeSplashView != null) {
                    NativeAdManager.this.nativeSplashView = null;
                }
            }
        });
        // Calling this with id -1 stores nothing, because putBaseNativeView skips negative ids.
        putBaseNativeView(adParam.getAdId(), view);
        if (adHost != null) {
            view.show(adHost);
        } else {
            view.show(AdLayoutManager.getInstance3().createAdListener(adParam));
        }
    }
}
