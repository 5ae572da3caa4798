/*
 * Builds a native popup ad from two inflated layouts. initialize fills a media container and a
 * separate content layout with title, description and button text from adConfig, registers their
 * view ids on an AdViewHolder.Builder kept in adData, and adds the container to this view.
 * setBitmap then centers the ad image in the media container over a background; fillBackground
 * uses a copy of the image, or without one loads getImageUrl asynchronously or falls back to a
 * solid color. The copy lives in cachedBitmap until dismissAd recycles it. initialize must run
 * before setBitmap or attachView, because they use the views it looks up.
 */
package ad.popup.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.adview.SplashAdView;
import com.bumptech.glide.Glide;
import com.xd.xm.tgxxl.vivo.R;

import ad.banner.layout.AdHost;

import ad.banner.layout.AdParam;
import app.ads.nativead.AdViewHolder;
import app.ads.nativead.NativeAd;
import app.image.cache.ImageLoader;
import app.asset.loader.Logger;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class NativeAdView extends ads.view.overlay.NativeAdView {
    private static final String TAG = NativeAdView.class.getSimpleName();
    private RelativeLayout contentLayout;
    private ImageView iconView;
    private View container;
    private ImageView logoView;
    private SplashAdView mediaContainer;
    private View.OnClickListener clickListener;
    private Bitmap cachedBitmap;

    public NativeAdView(@NonNull Context context, NativeAd nativeAd) {
        super(context, nativeAd);
    }

    /**
     * Static accessor for adItem; the anonymous load callback in fillBackground reads it through
     * this to check the view still has its ad data when the result arrives.
     */
    public static AdParam getHelper(NativeAdView nativeAdView) {
        return nativeAdView.adItem;
    }

    public static Bitmap getCachedBitmap(NativeAdView view) {
        return view.cachedBitmap;
    }

    /**
     * Returns the bitmap it stores, so a call can store and use the value in one expression.
     */
    public static Bitmap setCachedBitmap(NativeAdView view, Bitmap bitmap) {
        view.cachedBitmap = bitmap;
        return bitmap;
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Adds background layers to parentContainer, which setBitmap adds its centered image to
     * afterwards, so these layers draw underneath it.
     */
    private void fillBackground(final SplashAdView parentContainer, Bitmap bigBitmap) {
        // With a bitmap, a center-cropped full-size copy goes in first and the g5a drawable is
        // stretched over it; views added later draw on top, so swapping the two addView calls
        // would hide the overlay.
        if (bigBitmap != null) {
            bigBitmap.getWidth();
            bigBitmap.getHeight();
            ImageView iv = createImageView(this.getContext(), bigBitmap);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            parentContainer.addView(iv, params);
            ImageView noticeIv = new ImageView(getContext());
            noticeIv.setScaleType(ImageView.ScaleType.FIT_XY);
            noticeIv.setImageResource(R.drawable.g5a);
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(-1, -1);
            parentContainer.addView(noticeIv, params2);
        } else {
            // Without a bitmap, the same two layers are added at once with an empty image view,
            // which the callback fills after the load finishes.
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView iv2 = createImageView(this.getContext(), null);
                FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(-1, -1);
                // 17 is Gravity.CENTER.
                params3.gravity = 17;
                parentContainer.addView(iv2, params3);
                ImageView noticeIv2 = new ImageView(getContext());
                noticeIv2.setScaleType(ImageView.ScaleType.FIT_XY);
                noticeIv2.setImageResource(R.drawable.g5a);
                FrameLayout.LayoutParams params22 = new FrameLayout.LayoutParams(-1, -1);
                parentContainer.addView(noticeIv2, params22);
                ImageLoader.LoadCallback callback = new ImageLoader.LoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap resource) {
                        // Without adItem the result is only logged and the views stay as they are.
                        if (NativeAdView.getHelper(NativeAdView.this) == null) {
                            Logger.logDebugLine(StringDecoder.decode(new byte[]{}, 203), StringDecryptor.decrypt(new byte[]{}, 206));
                        } else if (resource == null) {
                            Logger.logDebug(NativeAdView.getLogTag(), StringDecoder.decode(new byte[]{}, 32));
                            // A successful load with no bitmap is treated like a failure and gets
                            // a solid background color.
                            parentContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 137)));
                        } else {
                            Logger.logDebug(NativeAdView.getLogTag(), StringDecryptor.decrypt(new byte[]{}, 190));
                            // Storing the loaded image in cachedBitmap means dismissAd will
                            // recycle it as well.
                            NativeAdView.setCachedBitmap(NativeAdView.this, resource);
                            iv2.setImageBitmap(NativeAdView.getCachedBitmap(NativeAdView.this));
                        }
                    }

                    @Override
                    public void onFailure(String url, String error) {
                        // getHelperForAd returns the same adItem as getHelper, so both callbacks
                        // apply the same check.
                        if (NativeAdView.getHelperForAd(NativeAdView.this) == null) {
                            Logger.logDebugLine(StringDecoder.decode(new byte[]{}, 89), StringDecryptor.decrypt(new byte[]{}, 27));
                        } else {
                            Logger.logDebug(NativeAdView.getLogTag(), StringDecoder.decode(new byte[]{}, 132) + error);
                            parentContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 99)));
                        }
                    }
                };
                loadImage(imageUrl, callback);
            } else {
                // No bitmap and no URL leaves only a solid color as background.
                parentContainer.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 155)));
            }
        }
        // Logged on every path, also before an asynchronous load has completed.
        Logger.logDebug(TAG, StringDecoder.decode(new byte[]{}, 164));
    }

    public static AdParam getHelperForAd(NativeAdView nativeAdView) {
        return nativeAdView.adItem;
    }

    @Override
    public String getAdType() {
        return StringDecoder.decode(new byte[]{}, 114);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // The bitmap is shown twice: in a new centered view in the media container and in iconView
        // from the content layout.
        ImageView iv = new ImageView(this.getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setImageBitmap(bitmap);
        iv.setId(R.id.sh3);
        this.iconView.setImageBitmap(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = 17;
        // Images under 150 px on either side keep their natural size instead of filling the
        // container: 120x300 gets a 120x300 centered box, while 200x300 fills the container.
        if (width < 150.0f || height < 150.0f) {
            params.width = width;
            params.height = height;
        }
        // The mutable RGB_565 copy gives the background its own bitmap, so dismissAd can recycle
        // it without touching the caller's bitmap.
        this.cachedBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        // The background goes in before the foreground view so the foreground stays on top.
        fillBackground(this.mediaContainer, this.cachedBitmap);
        this.mediaContainer.addView(iv, params);
    }

    @Override
    public void dismissAd() {
        Logger.logDebugLine(TAG, StringDecoder.decode(new byte[]{}, 12) + this.adItem.getAdInfo());
        super.dismissAd();
        // Setting the field to null after recycling keeps a second dismissAd from recycling the
        // same bitmap again.
        if (this.cachedBitmap != null && !this.cachedBitmap.isRecycled()) {
            this.cachedBitmap.recycle();
            this.cachedBitmap = null;
        }
    }

    /** Shows the ad into the given host (the full-screen ad's activity). */
    public void setAdHost(AdHost host) {
        show(host);
    }

    public RelativeLayout getContentLayout() {
        return this.contentLayout;
    }

    @Override
    public void initialize() {
        // Inflated without a parent, so its size comes from the params given in the addView at the
        // end of this method.
        this.container = View.inflate(this.getContext(), R.layout.dpz, null);
        AdViewHolder.Builder builder = new AdViewHolder.Builder(this.container);
        builder.setBodyId(R.id.e3j);
        this.adData = builder;
        // The media container and the body id registered on the builder are the same view.
        this.mediaContainer = this.container.findViewById(R.id.e3j);
        this.logoView = (ImageView) this.container.findViewById(R.id.ad_logo);
        // The content layout is not added here; callers place it through getContentLayout.
        this.contentLayout = (RelativeLayout) View.inflate(this.getContext(), R.layout.bmg, null);
        TextView titleView = this.contentLayout.findViewById(R.id.tv_tittle);
        this.iconView = this.contentLayout.findViewById(R.id.duo);
        // Ids are registered with the roles used here, which differ from their names: tv_desc as
        // call to action and tv_btn as advertiser.
        this.adData.setTitleId(R.id.tv_tittle);
        TextView descView = this.contentLayout.findViewById(R.id.tv_desc);
        this.adData.setCallToActionId(R.id.tv_desc);
        TextView actionView = this.contentLayout.findViewById(R.id.tv_btn);
        this.adData.setAdvertiserId(R.id.tv_btn);
        this.adData.setBodyId(R.id.e3j);
        titleView.setText(this.adConfig.getTitle());
        descView.setText(this.adConfig.getDesc());
        actionView.setText(this.adConfig.getButtonText());
        // The three text views are added to addedViews after their text is set.
        this.addedViews.add(titleView);
        this.addedViews.add(descView);
        this.addedViews.add(actionView);
        // The logo keeps its layout default when adConfig has no logo.
        if (this.adConfig.getAdLogo() != null) {
            this.logoView.setImageBitmap(this.adConfig.getAdLogo());
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = 17;
        this.addView(this.container, params);
    }

    @Override
    public void attachView(View childView) {
        // The child fills the media container; the icon is loaded only when adConfig has an icon
        // URL.
        this.mediaContainer.addView(childView, new FrameLayout.LayoutParams(-1, -1));
        if (!TextUtils.isEmpty(this.adConfig.getIconUrl())) {
            Glide.with(childView.getContext()).load(this.adConfig.getIconUrl()).into(this.iconView);
        }
    }

    @Override
    public boolean hasContent() {
        return true;
    }
}
