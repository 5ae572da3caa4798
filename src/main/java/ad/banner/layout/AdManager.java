/*
 * Singleton dispatcher that finds a listener for an AdParam and forwards ad lifecycle callbacks to
 * it. Event callbacks (show, click, close, generic event, loaded) resolve through
 * getEventListener, which checks the id map before the key map. Load callbacks (result, failure,
 * open success) resolve only by listener key, and finishLoad takes a bare key. The three public
 * maps are the shared state and callers fill them directly. A null view or a missing entry
 * silently drops the callback, and findAdView hands source creation to AdLayoutManager.
 */
package ad.banner.layout;

import android.text.TextUtils;

import app.ads.nativead.AdData;
import app.ads.core.Singleton;
import app.asset.loader.Logger;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import java.util.HashMap;

/**
 * Routes ad view callbacks to the listeners registered by view id or by key.
 */
public class AdManager extends Singleton {

    /**
     * Load listeners keyed by the view's listener key; finishLoad reads this map with a bare key
     * string instead of a view.
     */
    public final HashMap<String, AdLoadListener> loadListeners = new HashMap<>();
    public final HashMap<String, AdEventListener> eventListeners = new HashMap<>();
    /**
     * Event listeners keyed by view id; attachSlot removes an entry after its onLoaded fires, so
     * each id registration serves a single load.
     */
    public final HashMap<Integer, AdEventListener> listenersById = new HashMap<>();

    public static AdManager getShared() {
        return (AdManager) getInstance(AdManager.class);
    }

    public void show(AdParam view) {
        AdEventListener eventListener = getEventListener(view);
        Logger.logDebug(StringDecryptor.decrypt(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 69));
        if (eventListener != null) {
            Logger.logDebug(StringDecryptor.decrypt(new byte[]{}, 242), StringDecryptor.decrypt(new byte[]{}, 39));
            eventListener.onShown(view);
        }

    }

    /**
     * A null view is ignored, and the size check skips the remove when the map is empty.
     */
    public final void removeById(AdParam view) {
        if (view != null && this.listenersById.size() > 0) {
            this.listenersById.remove(view.getViewId());
        }
    }

    /**
     * Dismissal is reported to the load listener as a load failure, not to the event listener.
     */
    public void dismiss(AdParam view) {
        AdLoadListener loadListener = this.getLoadListener(view);
        if (loadListener != null) {
            loadListener.onLoadFailed(view);
        }
    }

    public void dispatchClick(AdParam view) {
        AdEventListener eventListener = this.getEventListener(view);
        if (eventListener != null) {
            eventListener.onClicked(view);
        }
    }

    public void dispatchEvent(AdParam view, NativeAdInfo cfg) {
        AdEventListener eventListener = this.getEventListener(view);
        if (eventListener != null) {
            eventListener.onEvent(view, cfg);
        }
    }

    public AdData findAdView(String url) {
        return AdLayoutManager.getSharedInstance().createAdSource(url);
    }

    /**
     * Logs the event-listener count, then fires onLoaded and drops the id registration, so later
     * callbacks for the same view fall back to the key map unless its id is registered again.
     */
    public void attachSlot(AdParam view) {
        String size = StringDecoder.decode(new byte[]{}, 118) + this.eventListeners.size();
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 113), size);
        AdEventListener eventListener = this.getEventListener(view);
        if (eventListener != null) {
            Logger.logDebug(StringDecryptor.decrypt(new byte[]{}, 107), StringDecryptor.decrypt(new byte[]{}, 214));
            eventListener.onLoaded(view);
            removeById(view);
        }

    }

    /**
     * Returns null for a null view or a null or empty key before the map is consulted.
     */
    public final AdLoadListener getLoadListener(AdParam view) {
        return view != null && !TextUtils.isEmpty(view.getListenerKey()) ? this.loadListeners.get(view.getListenerKey()) : null;
    }

    public final AdEventListener getEventListener(AdParam view) {
        if (view != null) {
            // Listeners registered by view id take precedence over those registered by key
            if (this.listenersById.size() > 0 && this.listenersById.containsKey(view.getViewId())) {
                return this.listenersById.get(view.getViewId());
            } else {
                // Also reached when the id map has no entry for this view; an empty key or an
                // empty key map yields null.
                return this.eventListeners.size() > 0 && !TextUtils.isEmpty(view.getListenerKey()) ? this.eventListeners.get(view.getListenerKey()) : null;
            }
        } else {
            return null;
        }
    }

    public void notifyLoadEvent(AdParam view, NativeAdInfo cfg) {
        AdLoadListener loadListener = getLoadListener(view);
        if (loadListener != null) {
            loadListener.onLoadResult(view, cfg);
        }
    }

    public void finishLoad(String key) {
        AdLoadListener loadListener = this.loadListeners.get(key);
        if (loadListener != null) {
            loadListener.onLoadEnd();
        }
    }

    public void dispatchClose(AdParam view) {
        AdEventListener eventListener = this.getEventListener(view);
        if (eventListener != null) {
            eventListener.onHidden(view);
        }

    }

    /**
     * Open success arrives as a load result with no NativeAdInfo, so load listeners must accept a
     * null cfg.
     */
    public void onOpenSuccess(AdParam view) {
        notifyLoadEvent(view, null);
    }

    /**
     * Ad view event callbacks.
     */
    public interface AdEventListener {
        void onShown(AdParam view);

        void onHidden(AdParam view);

        void onLoaded(AdParam view);

        void onClicked(AdParam view);

        void onEvent(AdParam view, NativeAdInfo cfg);
    }

    /**
     * Ad load callbacks.
     */
    public interface AdLoadListener {
        void onLoadResult(AdParam view, NativeAdInfo cfg);

        void onLoadEnd();

        void onLoadFailed(AdParam view);
    }
}
