package ad.popup.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ad.banner.layout.AdHost;
import ad.banner.layout.AdParam;
import app.ads.nativead.AdData;
import app.ads.nativead.AdViewHolder;
import app.ads.nativead.NativeAd;

import ads.view.overlay.NativeAdView;
import app.ads.nativead.weight.StoredCountLoader;
import app.image.cache.ImageLoader;
import app.asset.loader.Logger;
import app.asset.loader.PrefsStore;

import app.ui.toast.DensityUtil2;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;
import com.adview.SplashAdView;
import com.pulseview.PulseRingView;
import com.xd.xm.tgxxl.vivo.R;

import java.util.List;
import java.util.Random;

public class AdCardView extends NativeAdView {
    public SplashAdView mediaView;
    public TextView titleView;
    public TextView descView;
    public TextView actionButton;
    public FrameLayout closeLayout;
    public View closeView;
    public LinearLayout bottomBar;
    public ClickResolver listener;
    public int adStyle;
    public int layoutResId;
    public int topOffset;
    public int preDrawCount;
    public int screenWidth;
    public int screenHeight;
    // 0 = landscape, 1 = portrait
    public int orientation;
    public View animatedView;
    public TextView nameView;
    public TextView companyView;
    public TextView versionView;
    public TextView privacyView;
    public TextView permissionView;
    public TextView introduceView;
    public View rootView;

    public AdCardView(@NonNull Context context, @NonNull NativeAd nativeAd) {
        super(context, nativeAd);
    }

    @Override
    public void initialize() {
        initLayout();
        // Initialize builder first
        AdViewHolder.Builder holder = new AdViewHolder.Builder(rootView);
        holder.setBodyId(R.id.ajz);
        holder.setLayoutId(R.id.s54);
        holder.setAdvertiserId(R.id.te1);
        holder.setTitleId(R.id.title_text);
        holder.setCallToActionId(R.id.cbh);
        this.adData = holder;

        titleView = rootView.findViewById(R.id.title_text);
        closeView = rootView.findViewById(R.id.close_view);
        closeLayout = rootView.findViewById(R.id.close_layout);
        mediaView = rootView.findViewById(R.id.ajz);
        descView = rootView.findViewById(R.id.cbh);
        actionButton = rootView.findViewById(R.id.te1);
        bindViews();
        if (actionButton == null) {
            PulseRingView pulseRingView = rootView.findViewById(R.id.amu);
            actionButton = pulseRingView.getLabel();
            actionButton.setId(R.id.te1);
            pulseRingView.setCenterColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 133)));
            pulseRingView.setRingColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 121)));
        }
        bottomBar = new LinearLayout(getContext());
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setId(R.id.s54);
        View adView = rootView.findViewById(R.id.rer);
        animatedView = rootView.findViewById(R.id.cgb);

        addedViews.add(animatedView);

        addedViews.add(mediaView);

        if (adView != null) {
            if (adStyle == 10 || adStyle == 12 || adStyle == 14) {
                adView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) animatedView.getLayoutParams();
                layoutParam.topMargin = 0;
                animatedView.setLayoutParams(layoutParam);
            } else {
                addedViews.add(adView);
            }
        }
        if (adStyle == 15) {
            String iconUrl = adConfig.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                ImageView iconImageView = rootView.findViewById(R.id.duo);
                iconImageView.setVisibility(View.VISIBLE);
                adData.setIconId(R.id.duo);

                ImageLoader.sharedInstance().loadFromDiskOrNetwork(getContext(), iconUrl, new ImageLoader.LoadCallback() {
                    @Override
                    public void onSuccess(String imageUrl, Bitmap bitmap) {
                        if (iconImageView != null) {
                            AdCardView.this.bitmap = bitmap;
                            iconImageView.setImageBitmap(AdCardView.this.bitmap);
                        }
                    }

                    @Override
                    public void onFailure2(String imageUrl, String error) {

                    }
                });
            }
        }

        String desc = "";
        if (!TextUtils.isEmpty(adConfig.getDesc())) desc = adConfig.getDesc();
        String title;
        if (!TextUtils.isEmpty(adConfig.getTitle())) title = adConfig.getTitle();
        else title = StringDecryptor.decode(new byte[]{}, 5);
        String buttonText;
        if (!TextUtils.isEmpty(adConfig.getButtonText())) buttonText = adConfig.getButtonText();
        else buttonText = StringDecryptor.decode(new byte[]{}, 52);
        if (titleView != null) {
            if (!TextUtils.isEmpty(title)) titleView.setText(title);
            adData.setTitleId(R.id.title_text);
        }
        if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(title)) {
            if (adStyle == 3 || adStyle == 6) {
                desc = title + StringDecryptor.decode(new byte[]{}, 179) + desc;
            } else {
                if (TextUtils.isEmpty(desc)) desc = title;
            }
            if (descView != null) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(desc);
                adData.setCallToActionId(R.id.cbh);
            }
        }
        if (actionButton != null) {
            addedViews.add(actionButton);
            actionButton.setText(buttonText);
            adData.setCallToActionId(actionButton.getId());
        }
        recordLaunchAndRoll();
        applyCloseSize();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        fitToScreen(mediaView, params);

        if (adStyle == 15) {
            params.height = -1;
            params.topMargin = DensityUtil2.getStatusBarHeight(getContext());
        } else {
            params.gravity = 17;
            if (orientation == 1) {
                try {
                    String channel = adItem.getChannel().toLowerCase();
                    if (TextUtils.equals(channel, StringDecryptor.decode(new byte[]{}, 181))
                            || TextUtils.equals(channel, StringDecoder.decode(new byte[]{}, 192))
                            || TextUtils.equals(channel, StringDecoder.decode(new byte[]{}, 185))
                            || TextUtils.equals(channel, StringDecryptor.decode(new byte[]{}, 11))) {
                        params.rightMargin = params.leftMargin = DensityUtil2.dp2px(getContext(), 10);
                    }
                } catch (Exception e) {

                }
            }

        }
        addView(rootView, params);
        int delay = getTimeout(adItem);
        if (delay > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (closeLayout != null) closeLayout.setVisibility(View.VISIBLE);
                }
            }, delay);
        } else {
            if (closeLayout != null) closeLayout.setVisibility(View.VISIBLE);
        }

        if (adStyle == 15) {
            animator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.cgb), StringDecryptor.decode(new byte[]{}, 34), screenHeight, 0f);
            animator.setDuration(500);
            animator.start();
        } else {
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator oa1 = ObjectAnimator.ofFloat(actionButton, StringDecryptor.decode(new byte[]{}, 248), 1f, 0.8f, 1f);
            ObjectAnimator oa2 = ObjectAnimator.ofFloat(actionButton, StringDecoder.decode(new byte[]{}, 203), 1f, 0.8f, 1f);

            oa1.setRepeatCount(ObjectAnimator.INFINITE);
            oa2.setRepeatCount(ObjectAnimator.INFINITE);
            set.setDuration(1000);
            set.play(oa1).with(oa2);
            animator = set;
            set.start();
        }
    }

    /**
     * Counts launches and decides at random whether the close button closes the ad
     * or only counts as an ad click.
     */
    public final void recordLaunchAndRoll() {
        int launchCount = PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 136), 0);
        int rollAmount = PrefsStore.getInt(StringDecryptor.decode(new byte[]{}, 170), 0);
        int chancePoint = 0;
        if (launchCount <= rollAmount) {
            launchCount += 1;
            PrefsStore.putInt(StringDecryptor.decode(new byte[]{}, 97), 0);
            chancePoint = 0;
        } else {
            launchCount += 1;
            int storedCount = StoredCountLoader.readStoredCount();
            chancePoint = storedCount * launchCount - rollAmount * 100;
        }
        PrefsStore.putInt(StringDecryptor.decode(new byte[]{}, 228), launchCount);
        boolean closeView = false;
        int randomNum = new Random().nextInt(100);
        if (randomNum >= chancePoint) {
            closeView = true;
        }
        Logger.logTrace(StringDecoder.decode(new byte[]{}, 125), StringDecryptor.decode(new byte[]{}, 81) + launchCount
                + StringDecryptor.decode(new byte[]{}, 234) + rollAmount
                + StringDecoder.decode(new byte[]{}, 105) + chancePoint
                + StringDecryptor.decode(new byte[]{}, 85) + randomNum
                + StringDecryptor.decode(new byte[]{}, 79));
        Logger.logTrace(StringDecryptor.decode(new byte[]{}, 172), StringDecryptor.decode(new byte[]{}, 242) + StoredCountLoader.readStoredCount()
                + StringDecryptor.decode(new byte[]{}, 6) + closeView
                + StringDecoder.decode(new byte[]{}, 147));
        if (closeView) {
            this.closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int flag = listener.resolve(adItem);
                        if (flag == 1) {
                            AdCardView.this.dismiss(0);
                        } else {
                            AdCardView.this.dismissAd();
                        }
                    } else {
                        AdCardView.this.dismissAd();
                    }
                }
            });
        } else {
            addedViews.add(this.closeView);
        }

        bindDownloadListener(actionButton);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //Do Nothing
            }
        });
    }

    public final void initLayout() {
        adStyle = adItem.getLayoutStyle();
        switch (adStyle) {
            case 1:
                layoutResId = R.layout.dw8;
                break;

            case 2:
                layoutResId = R.layout.x_c;
                break;

            case 3:
                layoutResId = R.layout.kft;
                break;

            case 4:
                layoutResId = R.layout.xoy;
                break;

            case 5:
                layoutResId = R.layout.sl9;
                break;

            case 6:
                layoutResId = R.layout.f92;
                break;

            case 7:
                layoutResId = R.layout.abv;
                break;

            case 8:
                layoutResId = R.layout.tey;
                break;

            case 9:
            case 10:
                layoutResId = R.layout.ifu;
                break;

            case 11:
            case 12:
                layoutResId = R.layout.zcq;
                break;

            case 13:
            case 14:
                layoutResId = R.layout.lk5;
                break;

            case 15:
                layoutResId = R.layout.hy2;
                break;

            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                layoutResId = R.layout.kft;
                break;

            case 24:
            case 25:
            case 26:
                layoutResId = R.layout.zcq;
                break;

            case 32:
                layoutResId = R.layout.kft;
                break;

            default:
                adItem.reportError(StringDecryptor.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 21));
                adStyle = 3;
                layoutResId = R.layout.kft;
                break;
        }
        rootView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        if (!adItem.getVendor().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 108))
                || !adItem.getVendor().equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 247))) {
            setBackgroundColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 8)));
        }

    }

    @Override
    public String getAdType() {
        return StringDecryptor.decode(new byte[]{}, 43);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.sh3);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        if (width == height && (width < 150 || height < 150)) {
            params.width = width;
            params.height = height;
        }
        if (adStyle >= 9 && adStyle <= 17) {
            if (adStyle == 15) {
                int top = DensityUtil2.dp2px(getContext(), 4);
                int pading = DensityUtil2.dp2px(getContext(), 2);
                imageView.setPadding(pading, top, pading, top);
                imageView.setBackgroundResource(R.drawable.uf2);
            }
        } else {
            float splashWHRatio = (float) width / height;
            if (splashWHRatio == 0.0) {
                mediaView.setAspectRatio(1.6f);
            } else {
                mediaView.setAspectRatio(splashWHRatio);
            }
        }
        Logger.logDebug(StringDecryptor.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 47) + adStyle
                + StringDecoder.decode(new byte[]{}, 82) + mediaView.getAspectRatio());
        if (adStyle != 15) {
            Bitmap bigBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
            adConfig.setBigBitmap(bigBitmap);
            addMediaContent(mediaView, bigBitmap);
        }
        mediaView.addView(imageView, params);
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(-2, -2);
        linearParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaView.addView(bottomBar, linearParams);
        addAdInfo(bottomBar);
    }

    public final void addMediaContent(SplashAdView mediaView, Bitmap bigBitmap) {
        ImageView imgMask;
        if (bigBitmap != null) {
            float width = bigBitmap.getWidth();
            float height = bigBitmap.getHeight();
            if (orientation == 1) {
                if (adStyle >= 9 && adStyle <= 17) {
                    ImageView imageView = createImageView(getContext(), bigBitmap);
                    mediaView.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
                    imgMask = new ImageView(getContext());
                    imgMask.setScaleType(ImageView.ScaleType.FIT_XY);
                    imgMask.setImageResource(R.drawable.g5a);
                    mediaView.addView(imgMask, new FrameLayout.LayoutParams(-1, -1));
                } else if (width / height < (1080 / 648f) || width < 150 || height < 150) {
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 6) + (1080 / 648f));
                    mediaView.setAspectRatio(1080 / 648f);
                    ImageView imageView = createImageView(getContext(), bigBitmap);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mediaView.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
                    imgMask = new ImageView(getContext());
                    imgMask.setScaleType(ImageView.ScaleType.FIT_XY);
                    imgMask.setImageResource(R.drawable.g5a);
                    mediaView.addView(imgMask, new FrameLayout.LayoutParams(-1, -1));
                }
            } else {
                ImageView imageView = createImageView(getContext(), bigBitmap);
                mediaView.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
                imgMask = new ImageView(getContext());
                imgMask.setScaleType(ImageView.ScaleType.FIT_XY);
                imgMask.setImageResource(R.drawable.g5a);
                mediaView.addView(imgMask, new FrameLayout.LayoutParams(-1, -1));
            }
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView imageView = createImageView(getContext(), null);
                mediaView.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
                imgMask = new ImageView(getContext());
                imgMask.setScaleType(ImageView.ScaleType.FIT_XY);
                imgMask.setImageResource(R.drawable.g5a);
                mediaView.addView(imgMask, new FrameLayout.LayoutParams(-1, -1));
                loadImage(imageUrl, new ImageLoader.LoadCallback() {
                    @Override
                    public void onSuccess(String imageUrl, Bitmap bitmap) {
                        if (adItem == null) {
                            Logger.logWarning(StringDecoder.decode(new byte[]{}, 209), StringDecryptor.decode(new byte[]{}, 206));
                            return;
                        }
                        if (bitmap == null) {
                            Logger.logDebug(StringDecryptor.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 225));
                            mediaView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 180)));
                        } else {
                            Logger.logDebug(StringDecoder.decode(new byte[]{}, 186), StringDecryptor.decode(new byte[]{}, 205));
                            adConfig.setBigBitmap(bitmap);
                            imageView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onFailure2(String imageUrl, String error) {
                        if (adItem == null) {
                            Logger.logWarning(StringDecryptor.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 177));
                            return;
                        }
                        Logger.logDebug(StringDecryptor.decode(new byte[]{}, 76), StringDecryptor.decode(new byte[]{}, 193) + error);
                        mediaView.setBackgroundColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 35)));
                    }
                });
            } else {
                mediaView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 158)));
            }
        }
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 143), StringDecryptor.decode(new byte[]{}, 76));
    }

    public final void adjustMediaLayout(SplashAdView mediaView) {
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mediaView.getLayoutParams();
        rl.topMargin += DensityUtil2.dp2px(getContext(), 44);
        mediaView.setLayoutParams(rl);

        RelativeLayout topLayout = rootView.findViewById(R.id.top_layout);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.weight = 0.0f;
        topLayout.setLayoutParams(layoutParams);

        RelativeLayout bodyLayout = rootView.findViewById(R.id.zf9);
        LinearLayout.LayoutParams bodyParams = (LinearLayout.LayoutParams) bodyLayout.getLayoutParams();
        bodyParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        bodyLayout.setLayoutParams(bodyParams);

    }

    public final void fitToScreen(final SplashAdView mediaView, final FrameLayout.LayoutParams params) {
        WindowManager wm = (WindowManager) getContext().getSystemService(StringDecoder.decode(new byte[]{}, 42));
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
        if (screenWidth > screenHeight) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 253), StringDecryptor.decode(new byte[]{}, 81));
            orientation = 0;
            ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mediaView.setLayoutParams(layoutParams);
        } else {
            Logger.logDebug(StringDecryptor.decode(new byte[]{}, 82), StringDecryptor.decode(new byte[]{}, 135));
            orientation = 1;
        }
        mediaView.setOrientation(orientation);

        if (orientation == 0) {
            params.width = LayoutParams.WRAP_CONTENT;
            params.height = LayoutParams.MATCH_PARENT;
            Logger.logDebug(StringDecryptor.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 40));
            preDrawCount = 0;

            if (adStyle == 2 || adStyle == 5) {
                View innerContentLayout = rootView.findViewById(R.id.vz2);
                if (innerContentLayout != null) {
                    ViewGroup.LayoutParams innerContentLayoutLp = innerContentLayout.getLayoutParams();
                    innerContentLayoutLp.width = LayoutParams.WRAP_CONTENT;
                    innerContentLayout.setLayoutParams(innerContentLayoutLp);
                }
            }

            mediaView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (preDrawCount > 1) {
                        mediaView.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    ViewGroup.LayoutParams animRootParam = animatedView.getLayoutParams();
                    if (animRootParam != null) {
                        int leftPadding = animatedView.getPaddingLeft();
                        int rightPadding = animatedView.getPaddingRight();

                        int animViewWidth;
                        if (adStyle >= 9 && adStyle <= 17) {
                            animViewWidth = mediaView.getWidth() + leftPadding + rightPadding + DensityUtil2.dp2px(getContext(), 10) * 2;
                        } else {
                            animViewWidth = mediaView.getWidth() + leftPadding + rightPadding;
                        }
                        int limitWidth = rootView.getHeight() * 9 / 10;
                        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
                        Logger.logDebug(StringDecryptor.decode(new byte[]{}, 163), StringDecryptor.decode(new byte[]{}, 136) + animViewWidth
                                + StringDecoder.decode(new byte[]{}, 0) + mediaView.getHeight()
                                + StringDecoder.decode(new byte[]{}, 68) + mediaView.getAspectRatio());
                        Logger.logDebug(StringDecryptor.decode(new byte[]{}, 113), StringDecryptor.decode(new byte[]{}, 226) + animViewWidth
                                + StringDecryptor.decode(new byte[]{}, 149) + limitWidth);
                        if (animViewWidth < limitWidth) {
                            if (adStyle >= 9 && adStyle <= 17) {
                                layoutParams.width = limitWidth - leftPadding - rightPadding - DensityUtil2.dp2px(getContext(), 10) * 2;
                            } else {
                                layoutParams.width = limitWidth - leftPadding - rightPadding;
                            }
                            Logger.logDebug(StringDecryptor.decode(new byte[]{}, 67), StringDecryptor.decode(new byte[]{}, 152) + layoutParams.width);


                            mediaView.setAspectRatio(layoutParams.width / (float) mediaView.getHeight());
                            mediaView.setLayoutParams(layoutParams);
                            animViewWidth = limitWidth;

                        } else if (mediaView.getAspectRatio() != 0 && (mediaView.getWidth() / (float) mediaView.getHeight() > mediaView.getAspectRatio() + 1 || mediaView.getWidth() / (float) mediaView.getHeight() < mediaView.getAspectRatio() - 1)) {
                            // The reported aspect ratio does not match the measured size, correct it
                            Log.d(StringDecryptor.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 9) + mediaView.getAspectRatio());
                            layoutParams.width = (int) (mediaView.getHeight() * mediaView.getAspectRatio());
                            mediaView.setAspectRatio(0);
                            mediaView.setLayoutParams(layoutParams);
                            if (adStyle >= 9 && adStyle <= 17) {
                                animViewWidth = layoutParams.width + leftPadding + rightPadding + DensityUtil2.dp2px(getContext(), 10) * 2;
                            } else {
                                animViewWidth = layoutParams.width + leftPadding + rightPadding;
                            }
                        } else if (mediaView.getAspectRatio() == 0) {
                            Log.d(StringDecoder.decode(new byte[]{}, 73), StringDecryptor.decode(new byte[]{}, 130) + mediaView.getAspectRatio());
                            layoutParams.width = (int) (mediaView.getHeight() * 1.6);
                            mediaView.setAspectRatio(1.6f);
                            mediaView.setLayoutParams(layoutParams);
                            Log.d(StringDecryptor.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 118) + layoutParams.width
                                    + StringDecryptor.decode(new byte[]{}, 68) + layoutParams.height);
                            if (adStyle >= 9 && adStyle <= 17) {
                                animViewWidth = layoutParams.width + leftPadding + rightPadding + DensityUtil2.dp2px(getContext(), 10) * 2;
                            } else {
                                animViewWidth = layoutParams.width + leftPadding + rightPadding;
                            }
                        } else if (mediaView.getAspectRatio() == 0) {
                            Logger.logTrace(StringDecoder.decode(new byte[]{}, 90), StringDecryptor.decode(new byte[]{}, 182) + mediaView.getAspectRatio());
                            layoutParams.width = (int) (mediaView.getHeight() * 1.6);
                            mediaView.setAspectRatio(1.6f);
                            mediaView.setLayoutParams(layoutParams);
                            Logger.logTrace(StringDecoder.decode(new byte[]{}, 208), StringDecoder.decode(new byte[]{}, 4) + layoutParams.width
                                    + StringDecryptor.decode(new byte[]{}, 241) + layoutParams.height);
                            if (adStyle >= 9 && adStyle <= 17) {
                                animViewWidth = layoutParams.width + leftPadding + rightPadding + DensityUtil2.dp2px(getContext(), 10) * 2;
                            } else {
                                animViewWidth = layoutParams.width + leftPadding + rightPadding;
                            }
                        } else if (mediaView.getAspectRatio() == 0) {
                            Logger.logTrace(StringDecoder.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 98) + mediaView.getAspectRatio());
                            layoutParams.width = (int) (mediaView.getHeight() * 1.6);
                            mediaView.setAspectRatio(1.6f);
                            mediaView.setLayoutParams(layoutParams);
                            Logger.logTrace(StringDecryptor.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 174) + layoutParams.width
                                    + StringDecryptor.decode(new byte[]{}, 249) + layoutParams.height);
                            if (adStyle >= 9 && adStyle <= 17) {
                                animViewWidth = layoutParams.width + leftPadding + rightPadding + DensityUtil2.dp2px(getContext(), 10) * 2;
                            } else {
                                animViewWidth = layoutParams.width + leftPadding + rightPadding;
                            }
                        }

                        animRootParam.width = animViewWidth;
                        animRootParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        animatedView.setLayoutParams(animRootParam);
                    }
                    preDrawCount++;
                    return false;
                }
            });
        }
    }

    @Override
    public void dismiss(int delay) {
        super.dismiss(delay);
    }

    @Override
    public void loadAd(AdHost container, String touying) {
        super.loadAd(container, touying);
        int delay = getTimeout(adItem);
        if (delay > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (closeLayout != null) closeLayout.setVisibility(View.VISIBLE);
                }
            }, delay);
        } else {
            if (closeLayout != null) closeLayout.setVisibility(View.VISIBLE);
        }
        if (adStyle == 15) {
            animator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.cgb), StringDecoder.decode(new byte[]{}, 117), screenHeight, 0f);
            animator.setDuration(500);
            animator.start();
        } else {
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator oa1 = ObjectAnimator.ofFloat(actionButton, StringDecryptor.decode(new byte[]{}, 146), 1f, 0.8f, 1f);
            ObjectAnimator oa2 = ObjectAnimator.ofFloat(actionButton, StringDecoder.decode(new byte[]{}, 204), 1f, 0.8f, 1f);

            oa1.setRepeatCount(ObjectAnimator.INFINITE);
            oa2.setRepeatCount(ObjectAnimator.INFINITE);
            set.setDuration(1000);
            set.play(oa1).with(oa2);
            animator = set;
            set.start();
        }
    }

    @Override
    public boolean hasContent() {
        if (!TextUtils.isEmpty(adItem.getConfigValue(StringDecoder.decode(new byte[]{}, 151)))) {
            topOffset = Integer.parseInt(adItem.getConfigValue(StringDecoder.decode(new byte[]{}, 2)));
        }
        FrameLayout.LayoutParams layoutParams;
        if (adItem.getVendor().equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 167))
                || adItem.getVendor().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 229))) {
            layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        layoutParams.gravity = Gravity.CENTER;
        if (getChildCount() == 1) {
            if (topOffset > 0) {
                FrameLayout.LayoutParams lLayoutParams = (FrameLayout.LayoutParams) getChildAt(0)
                        .getLayoutParams();
                lLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                lLayoutParams.topMargin = topOffset;
            }
        }
        setLayoutParams(layoutParams);
        return true;
    }

    public List<View> getClickableViews() {
        return addedViews;
    }

    @Override
    public void dismissAd() {
        super.dismissAd();
    }

    @Override
    public void onClick() {
        super.onClick();
        try {
            int originalPoint = PrefsStore.getInt(StringDecryptor.decode(new byte[]{}, 248), 0) + 1;
            PrefsStore.putInt(StringDecryptor.decode(new byte[]{}, 167), originalPoint);
            Logger.logTrace(StringDecoder.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 155) + originalPoint);

            if (adStyle == 19
                    || adStyle == 20
                    || adStyle == 21) {
                int width = DensityUtil2.dp2px(getContext(), 25);
                ViewGroup.LayoutParams closeLayoutParams = closeView.getLayoutParams();
                closeLayoutParams.width = width;
                closeLayoutParams.height = width;
                closeView.setLayoutParams(closeLayoutParams);
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 35));
            }

        } catch (Exception e) {
        }
    }


    public interface ClickResolver {
        int resolve(AdParam adParam);
    }

    public void setListener(ClickResolver listener) {
        this.listener = listener;
    }

    public final void applyCloseSize() {
        int width;
        if (adStyle == 19) {
            width = DensityUtil2.dp2px(getContext(), 11);
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 48), StringDecryptor.decode(new byte[]{}, 105));

        } else if (adStyle == 20 || adStyle == 23) {
            width = DensityUtil2.dp2px(getContext(), 15);
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 67));

        } else if (adStyle == 21) {
            width = DensityUtil2.dp2px(getContext(), 20);
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 103), StringDecryptor.decode(new byte[]{}, 143));
        } else if (adStyle == 22) {
            width = DensityUtil2.dp2px(getContext(), 10);
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 82));

        } else if (adStyle == 32) {
            width = DensityUtil2.dp2px(getContext(), 32);
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 10), StringDecryptor.decode(new byte[]{}, 139));

        } else {
            width = 0;
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 110), StringDecryptor.decode(new byte[]{}, 225));
        }

        if (width > 0) {
            try {
                ViewGroup.LayoutParams layoutParams = closeView.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = width;
                closeView.setLayoutParams(layoutParams);
                String channel = adItem.getChannel().toLowerCase();
                // On this channel the close button moves to the right side
                if (!TextUtils.isEmpty(channel) && StringDecryptor.decode(new byte[]{}, 215).equals(channel)) {
                    if (closeLayout != null) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) closeLayout
                                .getLayoutParams();
                        lp.gravity = Gravity.RIGHT;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (closeLayout != null) {
            // Hidden until the display delay has passed
            closeLayout.setVisibility(View.INVISIBLE);
        }
    }

    public final void bindViews() {
        try {
            String adName = adConfig.getAdName();
            if (!TextUtils.isEmpty(adName)) {
                RelativeLayout appInfoParent = rootView.findViewById(R.id.smz);
                nameView = rootView.findViewById(R.id.ad_app_name);
                companyView = rootView.findViewById(R.id.ad_company);
                versionView = rootView.findViewById(R.id.ad_app_version);
                privacyView = rootView.findViewById(R.id.ad_privacy);
                permissionView = rootView.findViewById(R.id.ad_permission);
                introduceView = rootView.findViewById(R.id.ad_introduce);
                appInfoParent.setVisibility(View.VISIBLE);

                String companyName = adConfig.getAdCompany();
                String version = adConfig.getAdVersion();
                nameView.setText(adName);
                companyView.setText(companyName);
                versionView.setText(version);
                Logger.logWarning(StringDecryptor.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 165) + adName
                        + StringDecryptor.decode(new byte[]{}, 96) + companyName
                        + StringDecryptor.decode(new byte[]{}, 51) + version);

                privacyView.setText(StringDecoder.decode(new byte[]{}, 233));
                privacyView.setOnClickListener(v -> {
                    onPrivacyClick(v);
                });

                permissionView.setText(StringDecryptor.decode(new byte[]{}, 212));
                permissionView.setOnClickListener(v -> {
                    onPermissionClick(v);
                });

                introduceView.setText(StringDecoder.decode(new byte[]{}, 177));
                introduceView.setOnClickListener(v -> {
                    onIntroduceClick(v);
                });
            } else {
                Logger.logWarning(StringDecryptor.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 235));
            }

        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebug(StringDecryptor.decode(new byte[]{}, 245), StringDecryptor.decode(new byte[]{}, 225) + e);
        }
    }

    private void onPrivacyClick(View v) {
        adConfig.onViewClick(AdData.ClickType.ClickArea.PRIVACY, v);
    }

    private void onPermissionClick(View v) {
        adConfig.onViewClick(AdData.ClickType.ClickArea.PERMISSION, v);
    }

    private void onIntroduceClick(View v) {
        adConfig.onViewClick(AdData.ClickType.ClickArea.INTRODUCE, v);
    }

    public AdViewHolder.Builder getViewHolder() {
        if (adData != null) {
            return adData;
        }
        AdViewHolder.Builder holder = new AdViewHolder.Builder(rootView);
        holder.setBodyId(R.id.ajz);
        holder.setLayoutId(R.id.s54);
        holder.setAdvertiserId(R.id.te1);
        holder.setTitleId(R.id.title_text);
        holder.setCallToActionId(R.id.cbh);
        this.adData = holder;
        return adData;
    }


    @Override
    public void attachView(final View splashView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;

        float splashWHRatio = 1.6f;
        mediaView.setAspectRatio(splashWHRatio);
        Logger.logDebug(StringDecryptor.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 28) + splashWHRatio);

        addMediaContent(mediaView, adConfig.getBigBitmap());
        mediaView.addView(splashView, params);

        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(-2, -2);
        linearParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaView.addView(bottomBar, linearParams);
        addAdInfo(bottomBar);

        if (adStyle == 15) {
            adjustMediaLayout(mediaView);
        }
    }

    public TextView getActionButton() {
        return actionButton;
    }

    public SplashAdView getMediaView() {
        return mediaView;
    }

}
