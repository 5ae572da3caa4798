/*
 * Runs vivo floating icon ads, keyed by each AdParam's id in a SparseArray. loadIconAD creates and
 * stores an SDK ad and starts loading it, and the listener forwards ready, show, click, close and
 * failure events to that AdParam. openIconAd shows a stored ad at margins read from the param.
 * closeIconAd destroys the ad, allows loading again and replays any request queued while loading
 * was blocked. The two flags are shared between these methods and the listener callbacks, so an ad
 * must be loaded before it is opened, and onDestroy releases every stored ad.
 */
package ad.banner.controller;

import android.util.SparseArray;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

import ad.banner.layout.AdHost;
import ad.banner.layout.AdParam;
import app.net.request.SdkCore;
import app.asset.loader.Logger;
import app.security.strings.codec.impl.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * 全局漂浮广告
 */

public class FloatIconAdManager {

    private static final String TAG = null;
    // 关闭后待加载的广告参数
    private AdParam pendingParam;
    private UnifiedVivoFloatIconAd unifiedVivoFloatIconAd;
    // 累计缓存
    private SparseArray<UnifiedVivoFloatIconAd> iconAdArray = new SparseArray<>();
    /**
     * Set when showAd is requested and cleared on close or failure, so that onAdFailed can tell a
     * show failure from a load failure.
     */
    private boolean openADed;
    /**
     * False from onAdReady until the ad closes or fails while showing; while it is false,
     * loadIconAD only records the request in pendingParam.
     */
    private boolean canLoadIconAD = true;

    /**
     * Destroys the ad stored for this id and forgets it; an id with no stored ad does nothing.
     */
    public void clearTimeOutAd(final AdParam adParam) {
        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.get(adParam.getId());
        if (unifiedVivoFloatIconAd != null) {
            unifiedVivoFloatIconAd.destroy();
            iconAdArray.remove(adParam.getId());
        }
    }

    /**
     * With no ad stored for this id, it reports an error and leaves all state untouched; otherwise
     * it notifies the close, frees the slot and reopens loading before replaying a queued request.
     */
    public void closeIconAd(final AdParam adParam) {
        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.get(adParam.getId());
        if (unifiedVivoFloatIconAd == null) {
            adParam.reportError(StringDecoder.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 83), "", "");
            return;
        }
        adParam.notifyClosed();
        unifiedVivoFloatIconAd.destroy();
        iconAdArray.remove(adParam.getId());
        canLoadIconAD = true;
        if (pendingParam != null) {
            // The queued request is copied and cleared before the call, because loadIconAD may
            // store a new pending request that clearing afterwards would wipe out.
            AdParam pendingParam2 = pendingParam;
            pendingParam = null;
            loadIconAD(pendingParam2);
        }
    }

    /**
     * While loading is blocked only the latest request is kept, so a second blocked call
     * overwrites the first. Otherwise it builds AdParams from the position id, creates the ad on
     * the SdkCore activity, stores it under the param id and starts loading, with results arriving
     * through the listener below.
     */
    public void loadIconAD(final AdParam adParam) {
        if (!canLoadIconAD) {
            // one icon at a time: the next loads when this one closes
            pendingParam = adParam;
            return;
        }
        AdParams adParams = new AdParams.Builder(adParam.getPositionId()).build();
        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = new UnifiedVivoFloatIconAd(SdkCore.getInstance().getActivity(), adParams, new UnifiedVivoFloatIconAdListener() {
            @Override
            public void onAdReady() {
                Logger.logDebug(StringDecryptor.decrypt(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 234) + adParam.getId());
                // A ready ad blocks further loads until it is closed or fails to show.
                canLoadIconAD = false;
                adParam.notifyLoaded();
                adParam.notifyReady();
            }

            @Override
            public void onAdShow() {
                Logger.logDebug(StringDecryptor.decrypt(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 94));
                adParam.notifyShown();
                adParam.notifyExposed();
            }

            @Override
            public void onAdClose() {
                Logger.logDebug(StringDecryptor.decrypt(new byte[]{}, 79), StringDecryptor.decrypt(new byte[]{}, 159));
                // The flag is cleared before closeIconAd, which destroys the ad and may start a
                // queued load.
                openADed = false;
                closeIconAd(adParam);
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Logger.logDebug(StringDecryptor.decrypt(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 126) + vivoAdError.getCode() + StringDecryptor.decrypt(new byte[]{}, 92) + vivoAdError.getMsg());
                // The failed ad is dropped from the array. If a show was requested, loading is
                // reopened and the caller sees a show failure followed by a close; otherwise it
                // sees a load failure, and canLoadIconAD is left as it was.
                iconAdArray.remove(adParam.getId());
                if (openADed) {
                    openADed = false;
                    canLoadIconAD = true;
                    adParam.notifyShowFailed(vivoAdError.getCode() + "", vivoAdError.getMsg());
                    adParam.notifyClosed();
                } else {
                    adParam.notifyLoadFailed(vivoAdError.getCode() + "", vivoAdError.getMsg());
                }
            }

            @Override
            public void onAdClick() {
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 0), StringDecryptor.decrypt(new byte[]{}, 56));
                adParam.notifyClicked();
            }
        });
        // The ad is stored before loadAd so that the callbacks, openIconAd and closeIconAd can
        // find it by id.
        iconAdArray.put(adParam.getId(), unifiedVivoFloatIconAd);
        unifiedVivoFloatIconAd.loadAd();
    }

    /**
     * Destroys every stored ad and empties the array; pendingParam and both flags keep their
     * values.
     */
    public void onDestroy() {
        for (int i = 0; i < iconAdArray.size(); i++) {
            UnifiedVivoFloatIconAd iconAd = iconAdArray.valueAt(i);
            if (iconAd != null) {
                iconAd.destroy();
            }
        }
        iconAdArray.clear();
    }

    /**
     * Checks the host, the host's activity and the stored ad in that order, reporting an error and
     * returning at the first one missing.
     */
    public void openIconAd(final AdParam adParam, final AdHost adHost) {
        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.get(adParam.getId());
        if (adHost == null) {
            adParam.reportError(StringDecoder.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 162), "", "");
            return;
        } else if (adHost.getActivity() == null) {
            adParam.reportError(StringDecryptor.decrypt(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 189), "", "");
            return;
        }
        if (unifiedVivoFloatIconAd == null) {
            adParam.reportError(StringDecryptor.decrypt(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 76), "", "");
            return;
        }
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT. An empty param keeps this default, and text
        // that is not numeric makes Integer.parseInt throw NumberFormatException.
        int width = -2;
        String tmp = adParam.getParam(StringDecryptor.decrypt(new byte[]{}, 84));
        if (tmp.length() > 0) {
            width = Integer.parseInt(tmp);
        }
        int height = -2;
        String tmp2 = adParam.getParam(StringDecoder.decode(new byte[]{}, 157));
        if (tmp2.length() > 0) {
            height = Integer.parseInt(tmp2);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        int margin_left = -2;
        tmp = adParam.getParam(StringDecryptor.decrypt(new byte[]{}, 32));
        if (tmp.length() > 0) {
            margin_left = Integer.parseInt(tmp);
        }
        // Example: a left param of "40" and an empty top param give showAd(activity, 40, -2).
        int margin_top = -2;
        tmp2 = adParam.getParam(StringDecoder.decode(new byte[]{}, 86));
        if (tmp2.length() > 0) {
            margin_top = Integer.parseInt(tmp2);
        }
        layoutParams.setMargins(margin_left, margin_top, -1, -1);
        Logger.logDebug(StringDecryptor.decrypt(new byte[]{}, 69), StringDecryptor.decrypt(new byte[]{}, 206) + adParam.getLabel() + StringDecoder.decode(new byte[]{}, 52) + margin_left + StringDecryptor.decrypt(new byte[]{}, 172) + margin_top + StringDecryptor.decrypt(new byte[]{}, 134) + width + StringDecoder.decode(new byte[]{}, 153) + height);
        // Set before showAd, so a failure reported during showing is treated as a show failure.
        openADed = true;
        unifiedVivoFloatIconAd.showAd(adHost.getActivity(), margin_left, margin_top);
    }
}
