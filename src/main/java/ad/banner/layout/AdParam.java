/*
 * Wraps the mutable string map parsed from one slot entry and reads it through many typed getters,
 * most of them aliases for the same key. A status and a one-shot closed flag track the ad's life:
 * prepare resets both, notifyLoaded sets loading and notifyClosed sets closed once. Events go to
 * AdController.obtain(), and ready events also go to AdLayoutManager.showReady, which turns a
 * source's ready callback into the ad being shown. Every failure form, load or show, ends in
 * notifyLoadFailed, which writes the error into the map and builds a NativeAdInfo for the
 * scheduler.
 */
package ad.banner.layout;

import android.text.TextUtils;

import java.util.HashMap;

import app.ads.nativead.NativeAd;
import app.asset.loader.Logger;

/**
 * One ad to open: the parameters the scheduler's slot JSON gave for it (a flat map of strings), the state of its
 * slot, and the events its network source and views report, routed back to the scheduler (AdController).
 * Several callers name one value or one event differently; the synonyms below read the same key or do the same.
 */
public class AdParam {

    /**
     * Status is 0 after construction or prepare; notifyLoaded sets STATUS_LOADING and notifyClosed
     * sets STATUS_CLOSED.
     */
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_CLOSED = 2;
    public static final int STATUS_LOADING_TYPE = 3;

    // plain keys of the slot JSON (see AdLayoutManager.parseAdIds)
    public static final String KEY_ID = "id";
    /** The game's slot name that the ad was opened for. */
    public static final String KEY_SLOT = "slot";
    public static final String KEY_POS_ID = "posId";
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_TYPE = "type";
    /**
     * Holds a class name that AdLayoutManager.getSource builds by reflection.
     */
    public static final String KEY_SOURCE = "source";
    public static final String KEY_NAME = "name";
    public static final String KEY_PLACEMENT = "placement";
    public static final String KEY_OPEN_TYPE = "openType";
    public static final String KEY_RENDER_TYPE = "renderType";
    public static final String KEY_SHOW_MODE = "showMode";
    public static final String KEY_STYLE = "style";
    /**
     * Names the layer that AdLayoutManager puts the ad's views into.
     */
    public static final String KEY_POSITION = "position";
    public static final String KEY_URL = "url";
    public static final String KEY_EXTRA = "extra";
    public static final String KEY_SLOT_ID = "slotId";
    public static final String KEY_LISTENER = "listener";
    /**
     * Read by isOpenCounted, which is true only for the exact text "1".
     */
    public static final String KEY_COUNTED = "counted";
    public static final String KEY_NETWORK = "network";
    public static final String KEY_ERROR_CODE = "errorCode";
    public static final String KEY_ERROR_MSG = "errorMsg";

    /** Keys of the events a source and the views report (SplashAdLoader, the views). */
    public static final class SplashAdKeys {
        public static final String KEY_CLOSE_WITHOUT_VIEW = "closeWithoutView";
        public static final String KEY_READY = "ready";
        public static final String KEY_SHOW = "show";
        public static final String KEY_FINISH = "finish";
        public static final String KEY_CLOSE = "close";
        public static final String KEY_FAILED = "failed";
        public static final String KEY_CLICK = "click";
        public static final String KEY_PRIMARY = "primary";
        public static final String KEY_SECONDARY = "secondary";
        public static final String KEY_TERTIARY = "tertiary";
        public static final String LOAD = "load";
        public static final String BIND = "bind";
        public static final String SPLASH_KEY = "splash";
    }

    public interface AdSlotCloseCallback {
        void onClose();
    }

    /**
     * The caller's map itself, not a copy, so writes through putParam or setErrorInfo are visible
     * to anyone holding it.
     */
    private final HashMap<String, String> params;
    private int status;
    private int bindState;
    private String resolvedUrl;
    private String rawUrl;
    private AdSlotCloseCallback closeListener;
    /**
     * Lets notifyClosed run only once; only prepare clears it.
     */
    private boolean closed;

    public AdParam(HashMap<String, String> params) {
        // A null map becomes an empty one, so the getters never see a null map.
        this.params = params == null ? new HashMap<String, String>() : params;
    }

    // ---- the events' own record: the type, the event and its details go to the log and the native side

    public static void reportEvent(String type, String key, String detail) {
        Logger.logDebug("AdParam", type + " " + key + " " + detail);
    }

    public static void reportError(String type, String key, String detail) {
        reportEvent(type, key, detail);
    }

    public static void track(String type, String key, String detail) {
        reportEvent(type, key, detail);
    }

    public static void report(String type, String key, String detail) {
        reportEvent(type, key, detail);
    }

    // ---- values

    public HashMap<String, String> getParamMap() {
        return params;
    }

    /** The value of a key, "" when the ad has none. */
    public String getParam(String key) {
        // A missing key and a key mapped to null both give "", so callers cannot tell them apart.
        String value = params.get(key);
        return value == null ? "" : value;
    }

    public String getParamValue(String key) {
        return getParam(key);
    }

    public String getConfig(String key) {
        return getParam(key);
    }

    public String getConfigValue(String key) {
        return getParam(key);
    }

    public String getStringParam(String key) {
        return getParam(key);
    }

    public String getExtra(String key) {
        return getParam(key);
    }

    public int getInt(String key) {
        try {
            // Integer.parseInt throws NumberFormatException for null, decimals, spaces or
            // out-of-range text, and all of these give 0; example: "42" gives 42, "1.5" gives 0.
            return Integer.parseInt(params.get(key));
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    public int getIntParam(String key) {
        return getInt(key);
    }

    public void putExtra(String key, String value) {
        params.put(key, value);
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    /** The ad's id at the scheduler (-1 when the JSON had none). */
    public int getAdId() {
        // The empty check separates a missing id, which gives -1, from one that fails to parse,
        // which gives 0 through getInt.
        return TextUtils.isEmpty(params.get(KEY_ID)) ? -1 : getInt(KEY_ID);
    }

    public int getId() {
        return getAdId();
    }

    public int getSlotId() {
        // Without a slotId the ad id stands in, so such ads are matched by id.
        return TextUtils.isEmpty(params.get(KEY_SLOT_ID)) ? getAdId() : getInt(KEY_SLOT_ID);
    }

    public int getViewId() {
        return getSlotId();
    }

    /** The network's position (placement) id of the ad. */
    public String getPositionId() {
        return getParam(KEY_POS_ID);
    }

    public String getPosId() {
        return getPositionId();
    }

    public String getAdUnitId() {
        return getPositionId();
    }

    public String getAppId() {
        return getParam(KEY_APP_ID);
    }

    public String getAdType() {
        return getParam(KEY_TYPE);
    }

    public String getType() {
        return getAdType();
    }

    public String getSlotType() {
        return getAdType();
    }

    public String getAdSource() {
        return getParam(KEY_SOURCE);
    }

    /** The ad's id at the scheduler, -1 for an ad that came without one. */
    public int getSource() {
        return getAdId();
    }

    public String getVendor() {
        return getAdSource();
    }

    public String getChannel() {
        return getAdSource();
    }

    public String getAdName() {
        return getParam(KEY_NAME);
    }

    public String getTag() {
        return getAdName();
    }

    public String getLabel() {
        return getAdName();
    }

    public String getListenerKey() {
        return getParam(KEY_LISTENER);
    }

    public String getTrackingId() {
        return getListenerKey();
    }

    public String getPlacement() {
        return getParam(KEY_PLACEMENT);
    }

    public String getOpenType() {
        return getParam(KEY_OPEN_TYPE);
    }

    public String getRenderType() {
        return getParam(KEY_RENDER_TYPE);
    }

    public String getShowMode() {
        return getParam(KEY_SHOW_MODE);
    }

    public String getPosition() {
        return getParam(KEY_POSITION);
    }

    public String getAdPosition() {
        return getPosition();
    }

    public String getLayoutType() {
        return getParam(KEY_STYLE);
    }

    public String getAdUrl() {
        return getParam(KEY_URL);
    }

    public String getExtra() {
        return getParam(KEY_EXTRA);
    }

    public String getDetail() {
        return getExtra();
    }

    public String getAdInfo() {
        // Serialises the whole map, including the error keys once a failure has been recorded.
        return new org.json.JSONObject(params).toString();
    }

    public int getAdStyle() {
        // The style key is read as text by getLayoutType and as a number here; a style that is not
        // a number gives 0.
        return getInt(KEY_STYLE);
    }

    public int getLayoutMode() {
        return getAdStyle();
    }

    public int getLayoutStyle() {
        return getAdStyle();
    }

    public int getTemplateType() {
        return getAdStyle();
    }

    public int getScreenType() {
        return getAdStyle();
    }

    /** The network's type of the ad, -1 when the slot JSON gives none. */
    public int getNetworkType() {
        // A missing value gives -1, while one that is not a number gives 0.
        return TextUtils.isEmpty(params.get(KEY_NETWORK)) ? -1 : getInt(KEY_NETWORK);
    }

    public int getStatus() {
        return status;
    }

    /** Whether the open counts against the foreground ad (the slot JSON's "counted" is "1"). */
    public boolean isOpenCounted() {
        // Exact match only, so "true" or " 1" count as not counted.
        return "1".equals(params.get(KEY_COUNTED));
    }

    public boolean matchesSlot(AdParam other) {
        // Same object or equal slot ids; two params with neither slotId nor id both give -1 and so
        // match.
        return other != null && (other == this || other.getSlotId() == getSlotId());
    }

    // ---- state

    public void prepare() {
        // Resets the params for a new open; the close listener, URLs and error keys are kept.
        status = 0;
        closed = false;
    }

    public void prepareData() {
        prepare();
    }

    public void resolveSource() {
        // Fills the source only when it is empty, so a source given in the JSON wins over rawUrl.
        if (TextUtils.isEmpty(params.get(KEY_SOURCE)) && !TextUtils.isEmpty(rawUrl)) {
            params.put(KEY_SOURCE, rawUrl);
        }
    }

    /** The view of the ad is about to be added: the request of its display is logged. */
    public void requestAd() {
        logEvent(getAdSource(), getAdType(), "request", getPosition());
    }

    public void release() {
        // Drops the close listener, so a later close notifies nobody.
        closeListener = null;
    }

    public void removeChild(AdParam child) {
        // A param never releases itself through this path.
        if (child != null && child != this) {
            child.release();
        }
    }

    public void setCloseListener(AdSlotCloseCallback listener) {
        this.closeListener = listener;
    }

    public void setBindState(int state) {
        this.bindState = state;
    }

    public void setResolvedUrl(String url) {
        this.resolvedUrl = url;
    }

    public void setRawUrl(String url) {
        this.rawUrl = url;
    }

    public void setErrorInfo(String code, String message) {
        params.put(KEY_ERROR_CODE, code);
        params.put(KEY_ERROR_MSG, message);
    }

    public void hideLoading() {
        AdController.obtain().notifyStatusChanged(this);
    }

    // ---- events, to the scheduler

    public void notifyLoaded() {
        // Status is set before the scheduler is told, so the scheduler reads the new value.
        status = STATUS_LOADING;
        AdController.obtain().onAdStatusChanged(this);
    }

    /** The ad is loaded: the open counts as a success, and the scheduler shows it. */
    public void notifyReady() {
        // The scheduler hears the result first; showReady then opens the ad only if this param is
        // still the current one for its id and not yet shown.
        AdController.obtain().handleOpenResult(this);
        AdLayoutManager.getInstance().showReady(this);
    }

    public void onReady() {
        notifyReady();
    }

    public void onNativeAdReady(NativeAd nativeAd) {
        // Stored before the ready path, so a source opening the ad can find the native data
        // through getAdSourceFor.
        AdLayoutManager.getInstance().putNativeAd(this, nativeAd);
        AdController.obtain().onAdNativeLoaded(this);
        notifyReady();
    }

    public void notifyShown() {
        AdController.obtain().onAdOpen(this);
    }

    public void notifyExposed() {
        notifyShown();
    }

    public void onShow() {
        notifyShown();
    }

    public void onAdShown() {
        notifyShown();
    }

    public void notifyClicked() {
        AdController.obtain().onAdClicked(this);
    }

    public void onClick() {
        notifyClicked();
    }

    public void onAdClicked() {
        notifyClicked();
    }

    /** The ad closed: its close listener hears it once, and the scheduler sees the slot closed. */
    public void notifyClosed() {
        if (closed) {
            return;
        }
        // Flag and status are set before the listener runs, so a listener that closes the ad again
        // is ignored.
        closed = true;
        status = STATUS_CLOSED;
        AdSlotCloseCallback listener = closeListener;
        if (listener != null) {
            listener.onClose();
        }
        // The scheduler sees the closed status before the close is reported.
        AdController.obtain().onAdStatusChanged(this);
        AdController.obtain().reportAdClosed(this);
    }

    public void onClose() {
        notifyClosed();
    }

    public void reportClose() {
        notifyClosed();
    }

    public void notifyLoadFailed(String code, String message) {
        // The error is written into the map over any earlier one, so getAdInfo shows the last
        // failure.
        setErrorInfo(code, message);
        // The id goes in as text, "-1" for an ad without one; setDetails adds the source, code and
        // position id.
        NativeAdInfo info = new NativeAdInfo(String.valueOf(getAdId()), getAdUrl(), getAdName(), message);
        info.setDetails(getAdSource(), code, getPositionId(), 0);
        AdController.obtain().handleOpenFailure(this, info);
    }

    public void notifyShowFailed(String code, String message) {
        // A show failure takes the same path as a load failure; only the message tells them apart.
        notifyLoadFailed(code, message);
    }

    public void onLoadError(String code, String message) {
        notifyLoadFailed(code, message);
    }

    public void onError(String code, String message) {
        notifyLoadFailed(code, message);
    }

    public void reportError(String code, String message) {
        notifyLoadFailed(code, message);
    }

    public void onLoadFailed(String source, String type, String code, String message) {
        reportLoadFailure(source, type, code, message);
    }

    public void reportLoadFailure(String source, String type, String code, String message) {
        // The four-part forms log the source and type before the failure goes to the scheduler.
        logEvent(source, type, code, message);
        notifyLoadFailed(code, message);
    }

    public void reportError(String source, String type, String code, String message) {
        reportLoadFailure(source, type, code, message);
    }

    public void reportFailure(String source, String type, String code, String message) {
        reportLoadFailure(source, type, code, message);
    }

    public void reportEvent(String source, String type, String event, String detail) {
        logEvent(source, type, event, detail);
    }

    public void reportStatus(String source, String type, String event, String detail) {
        logEvent(source, type, event, detail);
    }

    public void trackEvent(String source, String type, String event, String detail) {
        logEvent(source, type, event, detail);
    }

    public void logEvent(String source, String type, String event, String detail) {
        // One debug line starting with the ad id, so the events of one ad can be followed in the
        // log.
        Logger.logDebug("AdParam", getAdId() + " " + source + " " + type + " " + event + " " + detail);
    }

    @Override
    public String toString() {
        return "AdParam" + params;
    }
}
