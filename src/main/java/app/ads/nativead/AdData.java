/*
 * Holds one native ad's content in public fields that the network's loader writes directly, with
 * getters for the views to read. The app's name, company and version, and the privacy, permission
 * and introduction links, are not stored here; each is looked up by key in the AdParam on every
 * call. registerView hands the holder to the network's AdRegisterListener and then tells the
 * RegisterListener about the holder's view. destory drops the listeners and the big bitmap and
 * detaches the media view from its parent.
 */
package app.ads.nativead;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import ad.banner.layout.AdParam;
import app.asset.loader.Logger;

/**
 * A native ad as the app's own views draw it: texts, images, the media view, and the ad's param. The network's
 * loader fills it (NativeAd's setters); the views register their clickable views through it, and the network
 * binds them to its response. The app's name, company, version and its links come with the ad's param.
 */
public class AdData {
    public static final String KEY_APP_NAME = "appName";
    public static final String KEY_APP_COMPANY = "appCompany";
    public static final String KEY_APP_VERSION = "appVersion";

    public final Context context;
    public AdParam mADParam;
    public Bitmap mLogoBitmap;
    public Bitmap mBigBitmap;
    public View mediaView;
    public Object data;
    public String mTitle;
    public String mIconUrl;
    public String renderType;
    public String mDesc;
    public String mButtonText;
    /**
     * Final and never replaced, so getImageList returns this same live list, and a loader fills it
     * by adding entries.
     */
    public final List<String> mImageList = new ArrayList<>();
    /**
     * The listeners are set from outside and may each be null; every call made here checks for
     * null first.
     */
    public RegisterListener mRegisterListener;
    public AdRegisterListener mRegisterViewListener;
    public MediaListener2 mMediaListener;
    public AdDownloadListener mDownloadListener;

    public AdData(Context context, AdParam adParam) {
        this.context = context;
        this.mADParam = adParam;
    }

    public AdParam getADParam() {
        return mADParam;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getButtonText() {
        return mButtonText;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public List<String> getImageList() {
        return mImageList;
    }

    public View getMediaView() {
        return mediaView;
    }

    public String getRenderType() {
        return renderType;
    }

    public Bitmap getAdLogo() {
        return mLogoBitmap;
    }

    public String getAdSource() {
        // Each param-based getter returns null instead of throwing when the ad has no param.
        return mADParam == null ? null : mADParam.getAdSource();
    }

    public String getAdName() {
        return mADParam == null ? null : mADParam.getParam(KEY_APP_NAME);
    }

    public String getAdCompany() {
        return mADParam == null ? null : mADParam.getParam(KEY_APP_COMPANY);
    }

    public String getAdVersion() {
        return mADParam == null ? null : mADParam.getParam(KEY_APP_VERSION);
    }

    public Bitmap getBigBitmap() {
        return mBigBitmap;
    }

    public void setBigBitmap(Bitmap bitmap) {
        this.mBigBitmap = bitmap;
    }

    public void setDownloadListener(AdDownloadListener listener) {
        this.mDownloadListener = listener;
    }

    /** A tap on the app's privacy, permission or introduction link opens the link the ad's param gives. */
    public void onViewClick(ClickType.ClickArea area, View view) {
        // area.key picks the param entry; for example, PRIVACY reads "privacyUrl".
        String url = mADParam == null ? null : mADParam.getParam(area.key);
        Logger.logDebug("AdData", area + " " + url);
        // Nothing opens when the link is missing or empty, or when there is no view to take a
        // context from.
        if (!TextUtils.isEmpty(url) && view != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is needed because the view's context need not be an Activity, and starting
            // an activity from a non-Activity context requires that flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        }
    }

    /** Hands the views that take clicks to the network, which binds them to its response. */
    public void registerView(AdViewHolder holder, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        // The network binds the click views first and the RegisterListener is told afterwards;
        // either listener may be absent.
        if (mRegisterViewListener != null) {
            mRegisterViewListener.registerAd(holder, clickViews, layoutParams);
        }
        if (mRegisterListener != null) {
            mRegisterListener.onRegistered(holder.getView());
        }
    }

    public void registerView(ViewGroup view, List<View> clickViews, ViewGroup.LayoutParams layoutParams) {
        // Converts the params: null stays null, FrameLayout params pass through unchanged, and any
        // other kind is copied into new FrameLayout params that keep its width and height.
        FrameLayout.LayoutParams params = layoutParams == null ? null
                : layoutParams instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) layoutParams
                : new FrameLayout.LayoutParams(layoutParams);
        // Wraps the bare view in a holder built from that view alone.
        registerView(new AdViewHolder.Builder(view).build(), clickViews, params);
    }

    /**
     * Leaves the texts, images, mediaView field and param in place, so the getters still answer
     * after this call; only the listeners, the big bitmap and the media view's parent link are
     * dropped.
     */
    public void destory() {
        mRegisterViewListener = null;
        mRegisterListener = null;
        mMediaListener = null;
        mDownloadListener = null;
        mBigBitmap = null;
        // Detaching the media view from its parent lets it be attached elsewhere; the mediaView
        // field still points to it.
        if (mediaView != null && mediaView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mediaView.getParent()).removeView(mediaView);
        }
    }

    /**
     * Download progress reported by the network: the progress value as given, a failure with a
     * code and message, and finished and installed states.
     */
    public interface AdDownloadListener {
        void appInstalled();

        void downloadActive(int progress);

        void downloadFailed(int code, String message);

        void downloadFinished();
    }

    public interface AdRegisterListener {
        void registerAd(AdViewHolder holder, List<View> clickViews, FrameLayout.LayoutParams layoutParams);
    }

    public interface RegisterListener {
        void onRegistered(View view);
    }

    public interface MediaListener2 {
        void onVideoAdComplete();

        void onVideoError(int code, String message);

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onVideoLoad();

        void onVideoAdStartPlay();
    }

    public static final class ClickType {
        private ClickType() {
        }

        public enum ClickArea {
            /**
             * Each area holds the AdParam key that its link is read from in onViewClick.
             */
            PRIVACY("privacyUrl"),
            PERMISSION("permissionUrl"),
            INTRODUCE("introduceUrl");

            /**
             * Package-private, so it is read only from this package, as onViewClick does.
             */
            final String key;

            ClickArea(String key) {
                this.key = key;
            }
        }
    }
}
