/*
 * A static-only helper that banner and other unified ads share. load builds one AdLoadTask request
 * from AdParams and AdSdkManager's settings, and maps its two outcomes onto Callback.
 * createAdView, imageUrl, openAd and createCloseMark build the plain picture view: imageUrl picks
 * the URL, the image loader fills in the bitmap, and a tap runs the caller's hook and then opens
 * the ad's page.
 */
package com.vivo.mobilead.unified.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.AdJumpUtils;
import com.vivo.mobilead.util.AdLoadTask;
import com.vivo.mobilead.util.image.cache.ImageLoader;
import com.vivo.mobilead.util.image.cache.listener.ImageLoadListener;

import java.io.File;
import java.util.List;

/**
 * What the unified ads share: loading the ads of a position through the SDK's loader (AdLoadTask, the ad-list
 * request to the ad server), and the plain view of an ad's image, loaded by the SDK's image loader, that opens the
 * ad on a tap.
 */
public final class UnifiedAdLoader {
    // the SDK's ad types of the list request
    public static final int TYPE_SPLASH = 2;
    /**
     * Passed to the loader unchanged as the request's ad type; UnifiedVivoBannerAd uses
     * TYPE_BANNER.
     */
    public static final int TYPE_BANNER = 3;
    public static final int TYPE_INTERSTITIAL = 4;
    public static final int TYPE_VIDEO = 5;
    public static final int TYPE_NATIVE = 9;

    public interface Callback {
        void onLoaded(List<AdInfo> ads);

        /**
         * Named in full because the imported VivoAdError is the model class the image loader's
         * listener uses; the two are different types.
         */
        void onFailed(com.vivo.mobilead.unified.base.VivoAdError error);
    }

    /**
     * Private, so this class is never instantiated; everything here is static.
     */
    private UnifiedAdLoader() {
    }

    /** Requests the position's ads through the SDK's loader (AdLoadTask, the ad-list request to the ad server);
     * the callback runs on the main thread. */
    public static void load(AdParams params, int adType, int count, final Callback callback) {
        // The slot id is the current time in milliseconds as a string, so each call gets a new
        // slot id, unless two calls land in the same millisecond. The channel id is the SDK info
        // number as text.
        AdLoadTask.create()
                .setAppId(AdSdkManager.getInstance().getAppId())
                .setSourceId(params.getPositionId())
                .setSlotId(String.valueOf(System.currentTimeMillis()))
                .setChannelId(String.valueOf(AdSdkManager.getInstance().getSdkInfo()))
                .setAdType(adType)
                .setAdCount(count)
                .setTimeoutMillis(params.getFetchTimeout())
                .setListener(new AdLoadTask.AdCallback() {
                    @Override
                    public void onAds(List<AdInfo> adInfos) {
                        // The loader's list is passed on unchanged; no filtering or copying
                        // happens here.
                        callback.onLoaded(adInfos);
                    }

                    @Override
                    public void onError(AdError adError) {
                        // Only the loader error's code and message carry over into the unified
                        // VivoAdError.
                        callback.onFailed(new com.vivo.mobilead.unified.base.VivoAdError(adError.getErrorCode(),
                                adError.getErrorMsg()));
                    }
                })
                .run();
    }

    /** The ad's picture: its cover, else its banner, else its icon. */
    public static String imageUrl(AdInfo adInfo) {
        // Picks the first non-empty URL in this order: cover, then banner, then icon. For example,
        // an empty cover and a banner "b" give "b". When all three are empty, the icon's value is
        // returned as it is, possibly empty or null.
        if (!TextUtils.isEmpty(adInfo.getCoverUrl())) {
            return adInfo.getCoverUrl();
        }
        return !TextUtils.isEmpty(adInfo.getBannerUrl()) ? adInfo.getBannerUrl() : adInfo.getIconUrl();
    }

    /** An ImageView of the ad's picture; a tap runs onClick and opens the ad's landing page. */
    public static ImageView createAdView(final Context context, final AdInfo adInfo, final Runnable onClick) {
        final ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String url = imageUrl(adInfo);
        // With no URL the image load is skipped; the view stays blank but is still clickable.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().loadImage(url, new ImageLoadListener() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    // Only the bitmap callback sets the image. The byte and failure callbacks do
                    // nothing, so a failed load leaves the view blank.
                    view.setImageBitmap(bitmap);
                }

                @Override
                public void onSuccess(String url, byte[] bytes, File file) {
                }

                @Override
                public void onFail(VivoAdError error) {
                }
            });
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's hook runs before the page opens, so a listener sees the click
                // before the app leaves for the landing page.
                onClick.run();
                openAd(context, adInfo);
            }
        });
        return view;
    }

    /** Opens the ad's landing page in the SDK's web view. */
    public static void openAd(Context context, AdInfo adInfo) {
        AdJumpUtils.startWebView(context, adInfo, false, false, null, "", 1, 0, 0, false, "", 0, false);
    }

    /** The close mark of an ad: an "x" on a dark patch. */
    public static TextView createCloseMark(Context context, View.OnClickListener onClick) {
        TextView close = new TextView(context);
        close.setText("x");
        close.setTextColor(Color.WHITE);
        // ARGB colour: alpha 0x99, which is 153 of 255, or about 60 percent opaque black.
        close.setBackgroundColor(0x99000000);
        // Padding is in raw pixels, not dp: 24 on each side and 8 top and bottom, so the mark's
        // size varies with screen density.
        close.setPadding(24, 8, 24, 8);
        close.setOnClickListener(onClick);
        return close;
    }
}
