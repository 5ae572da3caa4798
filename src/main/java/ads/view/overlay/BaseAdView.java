/*
 * Provides the base for a framed overlay that shows one ad. The constructors store the ad data
 * and, when it carries an ad parameter, call the subclass's initialize hook. show either reports a
 * failure or hands off to the subclass's showAd. dismiss does the tear-down: it cancels the
 * animation, clears child views and the bitmap reference, and for type 1 also notifies the close
 * listener, reports the close and releases the ad parameter and ad data. dismissAd sends the
 * listener-side close into dismiss(1), and onClick schedules a close request for the current ad id
 * on the main handler.
 */
package ads.view.overlay;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.asset.loader.Logger;
import app.asset.loader.MainHandler;
import app.ui.toast.DeviceOrientationChecker;
import ad.banner.layout.AdHost;
import ad.banner.layout.AdParam;
import ad.banner.layout.NativeAdProxy;
import app.ads.nativead.AdData;
import app.ads.nativead.AdViewHolder;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public abstract class BaseAdView extends FrameLayout implements AdInteractionListener {
    public boolean ready;
    public AdParam adItem;
    /**
     * Tracked views, emptied in dismiss right after removeAllViews.
     */
    public List<View> addedViews = new ArrayList<>();
    public Bitmap bitmap;
    /**
     * Called at most once per dismiss(1) and then set to null.
     */
    public AdCloseListener closeListener;
    /**
     * Cancelled and set to null at the start of every dismiss, whatever the type.
     */
    public Animator animator;
    public AdData adConfig;
    public AdViewHolder.Builder adData;
    public List<AdParam> callbacks;
    public List<AdData> viewList;

    public BaseAdView(@NonNull Context context, AdData adData) {
        this(context, null, adData);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, AdData adData) {
        this(context, attrs, 0, adData);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, AdData adData) {
        super(context, attrs, defStyleAttr);
        this.adConfig = adData;
        // With null data or no ad parameter, adItem stays null and initialize is skipped, so a
        // later show only logs and returns.
        if (adData == null || adData.getADParam() == null) {
            return;
        }
        this.adConfig = adData;
        this.adItem = adData.getADParam();
        initialize();
    }

    /**
     * Called from the super constructor, so subclass fields with declared initial values are not
     * yet assigned when it runs.
     */
    public abstract void initialize();

    @Override
    public void setCloseListener(AdCloseListener adCloseListener) {
        this.closeListener = adCloseListener;

    }

    /**
     * Cancels the animation and removes the child views; with type 1 it also
     * notifies the close listener, reports the close and releases the ad.
     */
    public void dismiss(int type) {
        // Each cleanup stage has its own try block, so an exception in one stage is logged and the
        // later stages still run.
        try {
            if (this.animator != null) {
                this.animator.cancel();
                this.animator = null;
            }
        } catch (Exception ex) {
            Logger.logDebugException(StringDecryptor.decrypt2(new byte[]{}, 49),
                    StringDecoder.decode(new byte[]{}, 147), ex);
        }

        try {
            removeAllViews();
            DeviceOrientationChecker.check(this);
            addedViews.clear();
        } catch (Exception exception) {
            Logger.logDebugException(StringDecryptor.decrypt2(new byte[]{}, 126),
                    StringDecoder.decode(new byte[]{}, 254), exception);
        }
        // Only the reference is dropped here, and only while the bitmap is not yet recycled.
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap = null;
        }
        // Any other type stops after the visual cleanup and keeps the listener, ad parameter and
        // ad data.
        if (type == 1) {
            try {
                if (this.closeListener != null) {
                    this.closeListener.onClose();
                }
                if (this.adItem != null) {
                    // An ad id of -1 takes the fallback path instead of reportClose: three
                    // tracking calls, each pairing a parameter looked up on adItem with one of the
                    // three splash keys.
                    if (this.adItem.getAdId() != -1) {
                        this.adItem.reportClose();
                    } else {
                        AdParam.track(this.adItem.getParam(StringDecryptor.decrypt2(new byte[]{}, 81)), AdParam.SplashAdKeys.KEY_PRIMARY, this.adItem.getExtra());
                        AdParam.track(this.adItem.getParam(StringDecryptor.decrypt2(new byte[]{}, 35)), AdParam.SplashAdKeys.KEY_SECONDARY, this.adItem.getExtra());
                        AdParam.track(this.adItem.getParam(StringDecoder.decode(new byte[]{}, 11)), AdParam.SplashAdKeys.KEY_TERTIARY, this.adItem.getExtra());
                    }
                    // Runs in both branches, after reporting.
                    this.adItem.release();
                }
            } catch (Exception exception) {
                Logger.logDebugException(StringDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 195), exception);
            }
            try {
                if (this.adConfig != null) {
                    this.adConfig.destory();
                    this.adConfig = null;
                }
                // Because these are cleared, a second dismiss(1) finds them null and skips the
                // listener, the reporting and the release.
                this.closeListener = null;
                this.adData = null;
                this.adItem = null;
            } catch (Exception ex) {
                Logger.logDebugException(StringDecryptor.decrypt2(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 137), ex);
            }
        }
    }

    @Override
    public void onClick() {
        // Runs 500 ms later and reads adItem only at that time, so a dismiss(1) in between turns
        // it into a no-op.
        MainHandler.postDelayed(() -> {
            try {
                if (BaseAdView.this.adItem != null) {
                    NativeAdProxy.getInstance().closeAd(BaseAdView.this.adItem.getAdId());
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
                Logger.logTrace(StringDecoder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 181) + ex);
            }
        }, 500L);
    }

    @Override
    public void dismissAd() {
        dismiss(1);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void show(AdHost host) {
        // adItem is null when the constructor got no ad parameter, or after dismiss(1).
        if (adItem == null) {
            Logger.logDebugLine(StringDecoder.decode(new byte[]{}, 27),
                    StringDecryptor.decrypt2(new byte[]{}, 200));
            return;
        }
        // A view that is already attached is reported as a failure instead of being shown again
        if (this.getParent() != null) {
            Logger.logDebugLine(StringDecryptor.decrypt2(new byte[]{}, 112), StringDecryptor.decrypt2(new byte[]{}, 234) + this);
            this.adItem.reportFailure(StringDecryptor.decrypt2(new byte[]{}, 45),
                    StringDecryptor.decrypt2(new byte[]{}, 23), "", "");
        } else {
            showAd(host);
        }
    }

    /**
     * Subclass hooks; of these, this class calls only showAd, from show.
     */
    public abstract void showAd(AdHost host);
    public abstract void bindAd(AdHost host);
    public abstract void handleEvent(AdViewHolder adViewHolder);
    public abstract void loadAd(AdHost host, String linkUrl);
    public abstract String getAdType();
    public abstract void attachView(View view);
    public abstract void setBitmap(Bitmap bitmap);
    public abstract boolean hasContent();
}
