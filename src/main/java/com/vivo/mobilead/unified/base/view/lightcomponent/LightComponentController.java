/*
 * Drives an end-card layout built from virtual views. bindViews looks up child views by name in a
 * template tree and keeps them in fields; bindAd stores the ad and may start loading a cover
 * image. fillContent fills in the rating, score, subtitle and icon from the ad's app data, and the
 * show and hide methods switch between the content panel, its background and the embedded video
 * player. loadCover fetches a cover bitmap, applyBlur blurs it off the calling thread and keeps it
 * in blurredBitmap, and showContent prefers that bitmap as its background. Every view field is
 * null-checked, so calls made before bindViews finds a view do nothing rather than fail.
 */
package com.vivo.mobilead.unified.base.view.lightcomponent;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.MaterialInfo;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoView;
import com.vivo.mobilead.unified.base.widget.EndCardView;
import com.vivo.mobilead.unified.base.virtual.widget.RatingView;
import com.vivo.mobilead.unified.base.widget.VideoPlayerView;
import com.vivo.mobilead.util.AssetDrawables;
import com.vivo.mobilead.util.BitmapBlur;
import com.vivo.mobilead.util.DebugLog;
import com.vivo.mobilead.util.DeviceInfo2;
import com.vivo.mobilead.util.image.cache.ImageLoader;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.image.cache.listener.ImageLoadListener;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class LightComponentController {
    /**
     * Set by bindViews when the named child is a NativeText. Its native view gets a touch handler
     * that forwards taps to the reward view's replay callback.
     */
    public NativeText clickView;
    private AdInfo adModel;
    private ViewBase backgroundView;
    private ViewBase contentView;
    private NativeImage coverImage;
    private NativeText descriptionText;
    private VideoPlayerView videoComponent;
    private EndCardView interactionView;
    private RatingView bottomComponent;
    private NativeText scoreText;
    private NativeText subtitleText;
    private NativeImage iconImage;
    private ViewBase footerView;
    private BackUrlInfo backUrlInfo;
    private String sourceTag;
    private int pageIndex;
    private int viewIndex;
    private Context context;
    /**
     * Written only from the blur callback in applyBlur and read by showContent. It stays null
     * until a blur succeeds.
     */
    private Bitmap blurredBitmap;
    private int showReason;
    private boolean skipEnabled;
    private boolean landscape;

    public LightComponentController(Context context) {
        this.context = context;
    }

    /**
     * 图片预加载判定
     */
    private void loadImageIfNeeded() {
        // The cover, and with it the blurred background, is loaded only when the icon URL is
        // empty. Otherwise blurredBitmap stays null and showContent uses the cached or asset
        // bitmap.
        if (TextUtils.isEmpty(adModel.getIconUrl())) {
            loadCover(adModel);
        }
    }

    /**
     * The flag is inverted here, so true unmutes. setVideoMuted passes its flag through unchanged.
     */
    public void setSoundEnabled(boolean enabled) {
        if (videoComponent != null) {
            videoComponent.setMute(!enabled);
        }
    }

    public boolean isClickViewVisible() {
        // State 1 is the value that showClickView and displayClickView set.
        return clickView != null && clickView.getVisibility() == 1;
    }

    public boolean isContentVisible() {
        return contentView != null && contentView.getVisibility() == 1;
    }

    /** Whether the end card's own video is what shows. */
    public boolean isPlaying() {
        // True only when both the player and the content panel are at state 1. showVideo sets
        // this, and showContent undoes it by setting the player to 2.
        return videoComponent != null && videoComponent.getVisibility() == 1 && isContentVisible();
    }

    public void setShowReason(int showReason) {
        this.showReason = showReason;
    }

    public void setSkipEnabled(boolean skipEnabled) {
        this.skipEnabled = skipEnabled;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void pauseVideo() {
        if (videoComponent != null) {
            videoComponent.pause();
        }
    }

    public void notifyInteraction() {
        if (interactionView != null) {
            // Rebinds the current ad. This does nothing until bindViews has found an EndCardView.
            interactionView.bind(adModel);
        }
    }

    public void playVideo() {
        if (videoComponent != null) {
            // The ad is bound before prepare so the player has its source. This method does not
            // start playback; showVideo calls play.
            videoComponent.bindAd(adModel);
            videoComponent.prepare();
        }
    }

    public void resumeVideo() {
        if (videoComponent != null) {
            videoComponent.resume();
        }
    }

    public void showClickView() {
        if (clickView != null) {
            clickView.setVisibility(1);
        }
    }

    /**
     * Shows the panel and its background, hides the player, then picks a bitmap for the
     * background.
     */
    public void showContent() {
        if (contentView != null) {
            contentView.setVisibility(1);
        }
        if (backgroundView != null) {
            backgroundView.setVisibility(1);
        }
        if (videoComponent != null) {
            videoComponent.setVisibility(2);
        }
        Bitmap imageUrl;
        MaterialInfo material = adModel.getTemplateConfig();
        // An empty string stands for a missing template config, so the cache lookup below is
        // skipped.
        String landingUrl = material == null ? "" : material.getLandingUrl();

        //优先用高斯模糊图
        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
            imageUrl = blurredBitmap;
        } else {
            //判定图片缓存
            imageUrl = TextUtils.isEmpty(landingUrl) ? null : ImageCache.getInstance().loadBitmap(landingUrl);
            if (imageUrl == null) {
                imageUrl = AssetDrawables.loadBitmap(context, StringDecryptor.decrypt2(new byte[]{}, 150));
            }
        }

        // If even the asset yields null, the background is left as it was.
        if (imageUrl != null) {
            Paint shaderPaint = null;
            // A bitmap whose long side matches the screen orientation is drawn once; any other is
            // tiled. Landscape 1920x1080 is drawn once, landscape 1080x1920 is tiled, portrait
            // 1080x1920 is drawn once, and a square 500x500 is tiled in either orientation.
            if (DeviceInfo2.isLandscape(context)) {
                if (imageUrl.getHeight() < imageUrl.getWidth()) {
                    //横屏是单图不用重复
                } else {
                    shaderPaint = new Paint();
                    shaderPaint.setShader(new BitmapShader(imageUrl, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                }
            } else {
                if (imageUrl.getHeight() > imageUrl.getWidth()) {
                    //竖屏是单图不用重复
                } else {
                    shaderPaint = new Paint();
                    shaderPaint.setShader(new BitmapShader(imageUrl, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                }

            }

            // A tiling shader takes precedence over a plain background image.
            if (backgroundView != null) {
                if (shaderPaint != null) {
                    backgroundView.setShaderPaint(shaderPaint);
                } else {
                    backgroundView.setBackgroundImg(imageUrl);
                }
            }
        }
    }

    /**
     * Keeps the panel at state 1 and hides the background. The player always restarts from
     * position 0 rather than resuming.
     */
    public void showVideo() {
        if (contentView != null) {
            contentView.setVisibility(1);
        }
        if (backgroundView != null) {
            backgroundView.setVisibility(2);
        }
        if (videoComponent != null) {
            videoComponent.setVisibility(1);
            videoComponent.seekTo(0);
            videoComponent.play();
        }
    }

    public void fillContent(Context context) {
        // Without an ad nothing is filled. With app data the rating is shown; without it, the
        // rating, score, footer, subtitle and icon are all hidden.
        if (adModel == null) {
            return;
        }

        AppAdInfo appInfo = adModel.getCacheConfig();
        if (appInfo != null) {
            float score2;
            if (appInfo != null) {
                // The ratio is clamped to [4, 5]. For example, 3.2 becomes 4.0, 4.6 stays 4.6 and
                // 7.0 becomes 5.0.
                float appScore = appInfo.getRatio();
                if (appScore < 4.0f) {
                    appScore = 4.0f;
                }
                score2 = appScore;
                if (appScore > 5.0f) {
                    score2 = 5.0f;
                }
            } else {
                score2 = 4.0f;
            }
            if (bottomComponent != null) {
                bottomComponent.setRating(score2);
            }
            if (scoreText != null) {
                // Text already set by the template wins; the computed score is written only into
                // an empty field.
                if (com.vivo.advv.TextUtils.isEmpty(scoreText.getText())) {
                    scoreText.setText(String.valueOf(score2));
                }
            }

            if (subtitleText != null) {
                if (com.vivo.advv.TextUtils.isEmpty(subtitleText.getText())) {
                    // A decoded suffix is appended to the app name. An empty name leaves the
                    // subtitle empty.
                    String name = appInfo.getAppName();
                    if (!com.vivo.advv.TextUtils.isEmpty(name)) {
                        subtitleText.setText(name + StringDecoder.decode(new byte[]{}, 158));
                    }
                }
            }

            if (iconImage != null) {
                // The bundled icon asset is used only when the template gave the icon no source.
                if (com.vivo.advv.TextUtils.isEmpty(iconImage.getSrc())) {
                    Drawable d = AssetDrawables.loadDrawable(context, StringDecryptor.decrypt2(new byte[]{}, 181));
                    iconImage.setImageDrawable(d, true);
                }
            }
        } else {
            if (bottomComponent != null) {
                bottomComponent.setVisibility(2);
            }
            if (scoreText != null) {
                scoreText.setVisibility(2);
            }
            if (footerView != null) {
                footerView.setVisibility(2);
            }
            if (subtitleText != null) {
                subtitleText.setVisibility(2);
            }
            if (iconImage != null) {
                iconImage.setVisibility(2);
            }
        }
    }

    public void displayClickView() {
        if (clickView != null) {
            clickView.setVisibility(1);
        }
    }

    /**
     * Returns early on a null root, leaving every cached view as it was. Otherwise each lookup
     * overwrites its field, and a missing or wrongly typed child leaves that field unchanged.
     */
    public void bindViews(final RewardVideoView rewardView, ViewBase view) {
        if (view == null) {
            return;
        }

        contentView = view.findViewBaseByName(StringDecoder.decode(new byte[]{}, 204));
        backgroundView = view.findViewBaseByName(StringDecoder.decode(new byte[]{}, 63));
        if (contentView != null) {
            // Both panels start at state 0 and stay there until showContent or showVideo changes
            // them.
            contentView.setVisibility(0);
        }
        if (backgroundView != null) {
            backgroundView.setVisibility(0);
        }

        ViewBase mediaView = view.findViewBaseByName(StringDecoder.decode(new byte[]{}, 74));
        if (mediaView instanceof VideoPlayerView) {
            videoComponent = (VideoPlayerView) mediaView;
        }

        // The description, cover image and logo are searched for only inside the cover container.
        // The logo is always hidden.
        ViewBase mCoverView = view.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 146));
        if (mCoverView != null) {
            ViewBase mDescriptionView = mCoverView.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 62));
            if (mDescriptionView instanceof NativeText) {
                descriptionText = (NativeText) mDescriptionView;
            }
            ViewBase mCoverImageView = mCoverView.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 137));
            if (mCoverImageView instanceof NativeImage) {
                coverImage = (NativeImage) mCoverImageView;
            }
            ViewBase mLogoView = mCoverView.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 254));
            if (mLogoView != null) {
                mLogoView.setVisibility(2);
            }
        }

        ViewBase clickView = view.findViewBaseByName(StringDecoder.decode(new byte[]{}, 88));
        if (clickView instanceof NativeText) {
            final NativeText clickText = (NativeText) clickView;
            this.clickView = clickText;
            View rootView = clickText.getNativeView();
            if (rootView != null) {
                rootView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Either flag counts as clickable and is read on every event, so later
                        // changes to clickability take effect without re-binding.
                        boolean clickAble = clickText.isClickable() || clickText.isClick2();
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (clickAble) {
                                // Consuming ACTION_DOWN is needed for this view to receive the
                                // matching ACTION_UP, which fires the replay.
                                return true;
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (clickAble) {
                                if (rewardView != null) {
                                    // Any ACTION_UP on a clickable label triggers the replay. A
                                    // null reward view still consumes the event.
                                    rewardView.onReplayClick();
                                }
                                return true;
                            }
                        }
                        // Returning false when the label is not clickable leaves the event to
                        // other handlers.
                        return false;
                    }
                });
            }
            if (com.vivo.advv.TextUtils.isEmpty(clickText.getText())) {
                // A default label is set only when the template gave none.
                clickText.setText(StringDecoder.decode(new byte[]{}, 81));
            }
        }

        ViewBase interactionView = view.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 111));
        if (interactionView instanceof EndCardView) {
            this.interactionView = (EndCardView) interactionView;
        }

        ViewBase mScoreComponent = view.findViewBaseByName(StringDecoder.decode(new byte[]{}, 110));
        if (mScoreComponent instanceof RatingView) {
            bottomComponent = (RatingView) mScoreComponent;
        }

        ViewBase mScoreView = view.findViewBaseByName(StringDecoder.decode(new byte[]{}, 126));
        if (mScoreView instanceof NativeText) {
            scoreText = (NativeText) mScoreView;
        }

        ViewBase mSubTitleView = view.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 168));
        if (mSubTitleView instanceof NativeText) {
            subtitleText = (NativeText) mSubTitleView;
        }

        ViewBase mIconView = view.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 63));
        if (mIconView instanceof NativeImage) {
            iconImage = (NativeImage) mIconView;
        }

        // Within this class the footer is only ever hidden, by fillContent when there is no app
        // data.
        footerView = view.findViewBaseByName(StringDecoder.decode(new byte[]{}, 151));
    }

    public void hideContent() {
        if (contentView != null) {
            contentView.setVisibility(2);
        }
    }

    public void setVideoLoop(boolean loop) {
        if (videoComponent != null) {
            videoComponent.setLoop(loop);
        }
    }

    public void setVideoMuted(boolean muted) {
        if (videoComponent != null) {
            videoComponent.setMute(muted);
        }
    }

    public void setVideoProgress(int progress) {
        if (videoComponent != null) {
            videoComponent.seekTo(progress);
        }
    }

    public void bindAd(AdInfo adInfo, String sourceTag, BackUrlInfo backUrlInfo, int pageIndex, int viewIndex) {
        // showContent and fillContent's callers depend on this ad: showContent reads it without a
        // null check, so bindAd should come before it.
        this.adModel = adInfo;
        this.adModel = adInfo;
        this.backUrlInfo = backUrlInfo;
        this.sourceTag = sourceTag;
        adInfo.getSource();
        this.pageIndex = pageIndex;
        this.viewIndex = viewIndex;
        // This may start an asynchronous image load whose blurred result lands in blurredBitmap
        // later.
        loadImageIfNeeded();
    }

    public void setCover(String descText, Bitmap coverImageResult) {
        // A null bitmap hides the cover image (state 2) instead of clearing it.
        if (coverImageResult != null) {
            if (coverImage != null) {
                coverImage.setBitmap(coverImageResult);
            }
        } else if (coverImage != null) {
            coverImage.setVisibility(2);
        }

        if (descriptionText != null) {
            // An empty description keeps whatever text the view already has.
            if (!TextUtils.isEmpty(descText)) {
                descriptionText.setText(descText);
            }
        }
    }

    public void setVideoListener(PlayerListener listener) {
        if (videoComponent != null) {
            videoComponent.setPlayerListener(listener);
        }
    }

    public void destroyVideo() {
        if (videoComponent != null) {
            videoComponent.stop();
        }
    }

    private void loadCover(AdInfo adModel) {
        // Only types 2, 8 and 12 get a cover. Other types leave blurredBitmap null.
        int videoOrientation = adModel.getType();
        MaterialInfo material = adModel.getTemplateConfig();
        if (material == null) {
            return;
        }
        final String imageUrl = material.getLandingUrl();
        if (videoOrientation == 2 || videoOrientation == 8 || videoOrientation == 12) {
            // With caching enabled the image is loaded asynchronously. Otherwise a synchronous
            // cache lookup runs, which may return null; applyBlur ignores a null bitmap.
            if (adModel.isCacheEnabled()) {
                ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadListener() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        applyBlur(bitmap);
                    }

                    // Byte or file results and failures are ignored, so no blurred background is
                    // produced and showContent uses its fallbacks.
                    @Override
                    public void onSuccess(String url, byte[] bytes, java.io.File file) {
                    }

                    @Override
                    public void onFail(VivoAdError error) {
                    }
                });
            } else {
                Bitmap adImageBitmap = ImageCache.getInstance().loadBitmap(imageUrl);
                applyBlur(adImageBitmap);
            }
        }
    }

    private void applyBlur(Bitmap bitmap) {
        // Blurring requires a live bitmap, app data with a non-zero priority, and a shape that
        // fits the orientation.
        if (bitmap == null) {
            return;
        }
        if (bitmap.isRecycled()) {
            return;
        }
        if (adModel.getCacheConfig() == null) {
            return;
        }
        if (adModel.getCacheConfig().getPriority() == 0) {
            return;
        }
        boolean isLandscape = DeviceInfo2.isLandscape(context);
        // Landscape accepts width ≤ height, for example 1080x1920; portrait accepts width ≥
        // height, for example 1920x1080. A square passes in both.
        boolean rational = isLandscape ? bitmap.getWidth() <= bitmap.getHeight() : bitmap.getWidth() >= bitmap.getHeight();
        if (!rational) {
            return;
        }
        float scaleFactor = 1.0f;
        int blurRadius = 20;
        BitmapBlur.blurAsync(bitmap, scaleFactor, blurRadius, new BitmapBlur.BlurCallback() {
            @Override
            public void onSuccess(Bitmap blurredBitmap) {
                // The result is dropped once the Activity is finishing. A non-Activity context
                // never counts as finishing.
                if (isActivityFinishing(context)) {
                    return;
                }
                if (blurredBitmap == null || blurredBitmap.isRecycled()) {
                    return;
                }
                // The bitmap is only stored here and used on the next showContent call, so a blur
                // that finishes after showContent has run shows nothing until showContent is
                // called again.
                LightComponentController.this.blurredBitmap = blurredBitmap;
            }

            @Override
            public void onFailure() {
                // A failure is only logged, and blurredBitmap keeps its previous value.
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 8));
            }
        });
    }

    private boolean isActivityFinishing(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;

    }
}
