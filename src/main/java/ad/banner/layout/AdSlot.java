/*
 * Binds one AdParam to an ad URL and relays lifecycle signals to an optional AdSlotListener.
 * bindView attaches the first view it receives, stores both the raw url and the
 * NativeBridge-resolved url on it, and sets its bind state to 1; later views are ignored until
 * release. release removes the slot from AdController, resets the view's bind state to 0 and
 * clears view and listener, so every notify method becomes a no-op afterwards. The methods after
 * getAdData are controller-facing wrappers over the same notifications.
 */
package ad.banner.layout;

import com.telvirix.NativeBridge;

public class AdSlot {

    public String url = "";

    public AdParam view = null;

    public AdSlotListener listener = null;

    /**
     * Starts at -1; no shown method changes it, and getState only reads it.
     */
    public int state = -1;
    // Tracks whether startLoad was already invoked, to avoid duplicate calls
    public boolean loadStarted = false;

    public void notifyShow() {
        if (this.listener != null) {
            this.listener.onShow();
        }

    }

    public String getUrl() {
        return NativeBridge.WucRxe(this.url);
    }

    public void close() {
        if (this.listener != null) {
            this.listener.onClose();
        }
        this.dispose();
    }

    public void load(AdParam view) {
        // onLoaded fires only when this call actually binds, so a second load while a view is
        // bound does nothing.
        if (this.view == null && view != null) {
            bindView(view);
            if (this.listener != null) {
                this.listener.onLoaded();
            }
        }

    }

    public int getState() {
        return this.state;
    }

    public void notifyEvent(NativeAdInfo cfg) {
        if (this.listener != null) {
            this.listener.onAction(cfg);
        }

    }

    /**
     * Same as release; close calls it after onClose so the listener hears the close before it is
     * cleared.
     */
    public void dispose() {
        this.release();
    }

    public void release() {
        AdController.obtain().removeSlot(this);
        if (this.view != null) {
            this.view.setBindState(0);
        }
        this.view = null;
        this.listener = null;
    }

    public void bindView(AdParam view) {
        if (this.view == null) {
            this.view = view;
            // The resolved url comes from NativeBridge applied to url, while the raw field keeps
            // the value unchanged.
            view.setResolvedUrl(this.getUrl());
            view.setRawUrl(this.url);
            view.setBindState(1);
        }
    }

    public AdParam getView() {
        return this.view;
    }

    public void notifyAction(NativeAdInfo cfg) {
        if (this.listener != null) {
            this.listener.onEvent(cfg);
        }

    }

    /**
     * Reports onLoadResult(true) whenever a view is bound, including one bound by an earlier load;
     * with a null argument and no bound view it reports false. release does not reset loadStarted.
     */
    public void startLoad(AdParam view) {
        // Guard against duplicate load start calls
        if (this.loadStarted) {
            return;
        }
        this.loadStarted = true;
        if (view != null && this.view == null) {
            bindView(view);
            if (this.listener != null) {
                this.listener.onLoaded();
            }
        }
        if (this.listener != null) {
            this.listener.onLoadResult(this.view != null);
        }
    }

    public void notifyReady() {
        if (this.listener != null) {
            this.listener.onReady();
        }
    }

    public void notifyHidden() {
        if (this.listener != null) {
            this.listener.onDetached();
        }
    }

    public interface AdSlotListener {
        void onEvent(NativeAdInfo cfg);

        void onDetached();

        void onLoadResult(boolean loaded);

        void onAction(NativeAdInfo cfg);

        void onClose();

        void onLoaded();

        void onShow();

        void onReady();
    }

    // ---- the scheduler's calls (AdController)

    public AdParam getAdData() {
        return this.view;
    }

    /**
     * -1 means no view is bound.
     */
    public int getSlotId() {
        return this.view != null ? this.view.getSlotId() : -1;
    }

    /**
     * Forwards to onLoaded, the same callback that load and startLoad fire on binding.
     */
    public void onLoading() {
        if (this.listener != null) {
            this.listener.onLoaded();
        }
    }

    public void onShow() {
        notifyShow();
    }

    public void onClicked() {
        // Clicks reach the listener as onAction with a null cfg.
        notifyEvent(null);
    }

    /**
     * The view argument is ignored; the slot closes and releases whatever view it holds.
     */
    public void onClosed(AdParam view) {
        close();
    }
}
