/*
 * Shows a native ad as a full-screen interstitial built on NativeAdView. initialize inflates one
 * of two layouts chosen by the ad item's layout mode, fills the title, description and button
 * texts, registers view ids with an AdViewHolder.Builder and wires the listeners. attachView or
 * setBitmap then fills the media container with a background image, a tint overlay, the ad media
 * and a bottom-right info row, and loadAd reveals the close button and starts a pulsing button
 * animation. Fields such as contentView, container, closeView and buttonLayout are set only in
 * initialize, so it must run before loadAd, attachView, setBitmap or bindListeners.
 */
package ad.popup.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.adview.SplashAdView;
import com.xd.xm.tgxxl.vivo.R;

import ad.banner.layout.AdHost;
import app.ads.nativead.AdData;
import app.ads.nativead.AdViewHolder;
import app.ads.nativead.NativeAd;
import ads.view.overlay.NativeAdView;
import app.image.cache.ImageLoader;
import app.asset.loader.Logger;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class InterstitialAdView extends NativeAdView {
    public ImageView closeView;
    public TextView titleView;
    /**
     * Media area that holds the background, overlay, ad media and info row; it is looked up by the
     * same id that initialize registers as the body id.
     */
    public SplashAdView container;
    public TextView descView;
    public LinearLayout buttonLayout;
    public TextView actionButton;
    /**
     * Holds 16 or 17 once inflateLayout has run, and formatCode reads it to decide whether to
     * insert a separator.
     */
    public int layoutMode;
    public View contentView;
    public int layoutRes;
    /**
     * Bitmap that dismissAd recycles: either the RGB_565 copy made in setBitmap or the bitmap
     * delivered by the URL load in fillBackground.
     */
    public Bitmap background;

    public InterstitialAdView(@NonNull Context context, @NonNull NativeAd nativeAd) {
        super(context, nativeAd);
    }

    @Override
    public boolean hasContent() {
        // Besides returning true on every call, this sets match-parent, centered layout params on
        // the whole view.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        return true;
    }

    @Override
    public void loadAd(AdHost host, String url) {
        super.loadAd(host, url);
        // The value is used as a postDelayed delay, so it is in milliseconds; for example 3000
        // shows the close button after three seconds, while zero or a negative value shows it at
        // once.
        int adCloseDelay = getTimeout(adItem);
        if (adCloseDelay > 0) {
            // The no-argument Handler binds to the calling thread's Looper, so loadAd must be
            // called on a thread that has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.setVisibility(View.VISIBLE);
                }
            }, adCloseDelay);
        } else {
            closeView.setVisibility(View.VISIBLE);
        }

        View button = contentView.findViewById(R.id.btn_layout);
        AnimatorSet scaleDown2 = new AnimatorSet();
        // The keyframes 1.0, 0.8, 1.0 make each cycle shrink the button to 80% and grow it back,
        // and the X and Y animators run together so the scale stays uniform.
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(button, StringDecryptor.decrypt(new byte[]{}, 47), 1.0f, 0.8f, 1.0f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(button, StringDecryptor.decrypt(new byte[]{}, 15), 1.0f, 0.8f, 1.0f);
        scaleDownX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDownY.setRepeatCount(ObjectAnimator.INFINITE);
        // AnimatorSet.setDuration applies to each child animator, so each infinite repeat is one
        // 1000 ms pulse.
        scaleDown2.setDuration(1000);
        scaleDown2.play(scaleDownX).with(scaleDownY);
        // Kept in the inherited field so the infinite animation stays reachable after this method
        // returns.
        this.animator = scaleDown2;
        this.animator.start();
    }


    @Override
    public String getAdType() {
        return StringDecoder.decode(new byte[]{}, 198);
    }


    @Override
    public void setBitmap(Bitmap bitmap) {
        // Views are stacked in the order they are added: fillBackground adds the background and
        // overlay first, then this fitted image, then the info row in the bottom-right corner,
        // which ends up on top.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.sh3);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        lp.gravity = Gravity.CENTER;
        // The mutable RGB_565 copy uses 2 bytes per pixel instead of the 4 of ARGB_8888, and
        // because background holds this copy, dismissAd recycles it and not the caller's bitmap.
        this.background = bitmap.copy(Bitmap.Config.RGB_565, true);
        fillBackground(container, this.background);
        container.addView(imageView, lp);
        FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(-2, -2);
        lp3.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        container.addView(buttonLayout, lp3);
        addAdInfo(buttonLayout);

    }

    public final void inflateLayout() {
        layoutMode = this.adItem.getLayoutMode();
        // For example, mode 17 selects R.layout.t97, while an unknown mode such as 5 is reported
        // through reportError and then treated as 16 with R.layout.qib.
        switch (layoutMode) {
            case 16:
                layoutRes = R.layout.qib;
                break;
            case 17:
                layoutRes = R.layout.t97;
                break;
            default:
                layoutMode = 16;
                this.adItem.reportError(StringDecryptor.decrypt(new byte[]{}, 135), StringDecryptor.decrypt(new byte[]{}, 170));
                layoutRes = R.layout.qib;
                break;
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.gravity = Gravity.CENTER;
        // The inflated root is held only in this local; the contentView field is set afterwards
        // from the view found by R.id.cgb.
        View contentView = LayoutInflater.from(this.getContext()).inflate(layoutRes, null);
        addView(contentView, layoutParams);

        // Color.parseColor throws IllegalArgumentException on any string it cannot parse.
        this.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 196)));
        this.contentView = findViewById(R.id.cgb);
    }

    @Override
    public void dismissAd() {
        // The base class is dismissed first, and the bitmap is released afterwards; the field is
        // cleared only when the bitmap was recycled here.
        super.dismissAd();
        if (background != null) {
            if (!background.isRecycled()) {
                background.recycle();
                background = null;

            }
        }
    }

    @Override
    public void initialize() {
        // Must come first, because the builder below and every findViewById call need the inflated
        // layout.
        inflateLayout();
        AdViewHolder.Builder builder = new AdViewHolder.Builder(contentView);
        builder.setAdvertiserId(R.id.te1);
        builder.setBodyId(R.id.ajz);
        builder.setLayoutId(R.id.s54);
        builder.setTitleId(R.id.title_text);
        builder.setCallToActionId(R.id.cbh);
        this.adData = builder;
        closeView = (ImageView) findViewById(R.id.close_view);
        // The row is created in code, not inflated, and its id matches the layout id given to the
        // builder.
        buttonLayout = new LinearLayout(getContext());
        titleView = (TextView) findViewById(R.id.title_text);

        container = (SplashAdView) findViewById(R.id.ajz);
        descView = (TextView) findViewById(R.id.cbh);
        actionButton = (TextView) findViewById(R.id.te1);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setId(R.id.s54);
        addedViews.add(contentView);
        addedViews.add(container);
        addedViews.add(actionButton);


        // An empty description makes the view INVISIBLE rather than GONE, so it still takes its
        // space in the layout.
        String desc = TextUtils.isEmpty(adConfig.getDesc()) ? "" : adConfig.getDesc();
        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
        } else {
            descView.setVisibility(View.INVISIBLE);
        }
        // Both the configured text and the fallback go through formatCode, so a four-character
        // label in mode 16 also gets the separator.
        String btnDesc = adConfig.getButtonText();
        if (!TextUtils.isEmpty(btnDesc)) {
            btnDesc = formatCode(btnDesc);
        } else {
            btnDesc = formatCode(StringDecoder.decode(new byte[]{}, 10));
        }
        actionButton.setText(btnDesc);


        // Null-checked because the layout in use may have no R.id.title_text view; the title is
        // registered in addedViews only when present.
        if (titleView != null) {

            String title = TextUtils.isEmpty(adConfig.getTitle()) ? StringDecoder.decode(new byte[]{}, 250) : adConfig.getTitle();
            titleView.setText(title);
            addedViews.add(titleView);
        }
        bindListeners(actionButton);
        // Hidden here and shown again by loadAd, either at once or after the timeout.
        closeView.setVisibility(View.INVISIBLE);
    }


    @Override
    public void attachView(final View view) {

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        lp.gravity = Gravity.CENTER;

        // The ratio is set before any child is added; the logged message includes the same 1.6
        // value.
        container.setAspectRatio(1.6f);
        Logger.logDebug(StringDecryptor.decrypt(new byte[]{}, 110), StringDecryptor.decrypt(new byte[]{}, 86) + 1.6f);
        fillBackground(container, adConfig.getBigBitmap());
        // A ConstraintLayout child keeps the layout params it already has, and any other view gets
        // centered match-parent params.
        if (view instanceof ConstraintLayout) {
            container.addView(view);
        } else {
            container.addView(view, lp);
        }
        FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(-2, -2);
        lp3.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        container.addView(buttonLayout, lp3);
        addAdInfo(buttonLayout);
    }

    public final void fillBackground(final SplashAdView splashAdView, Bitmap imageBitmap) {
        // The method takes one of three paths: a given bitmap is shown at once with the overlay;
        // without one, the image URL is loaded into an empty image view below the overlay; without
        // a URL, only a background color is set.
        if (imageBitmap != null) {
            splashAdView.addView(createImageView(getContext(), imageBitmap), new FrameLayout.LayoutParams(-1, -1));
            ImageView overlay = new ImageView(getContext());
            overlay.setScaleType(ImageView.ScaleType.FIT_XY);
            overlay.setImageResource(R.drawable.g5a);
            splashAdView.addView(overlay, new FrameLayout.LayoutParams(-1, -1));
        } else {
            String backgroundUrl = getImageUrl();
            if (!TextUtils.isEmpty(backgroundUrl)) {
                final ImageView backgroundView = createImageView(getContext(), null);
                splashAdView.addView(backgroundView, new FrameLayout.LayoutParams(-1, -1));

                ImageView overlay = new ImageView(getContext());
                overlay.setScaleType(ImageView.ScaleType.FIT_XY);
                overlay.setImageResource(R.drawable.g5a);
                splashAdView.addView(overlay, new FrameLayout.LayoutParams(-1, -1));
                // Loading is asynchronous, so both callbacks first check adItem and return early
                // once it is null, leaving the container untouched.
                loadImage(backgroundUrl, new ImageLoader.LoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (adItem == null) {
                            Logger.logDebugLine(StringDecryptor.decrypt(new byte[]{}, 49), StringDecryptor.decrypt(new byte[]{}, 153));
                            return;
                        }
                        if (bitmap == null) {
                            Logger.logDebug(StringDecoder.decode(new byte[]{}, 100), StringDecryptor.decrypt(new byte[]{}, 17));
                            // A successful load that yields no bitmap gets the same treatment as a
                            // failure: a plain background color on the container.
                            splashAdView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 185)));
                            return;
                        }
                        Logger.logDebug(StringDecryptor.decrypt(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 24));
                        // The loaded bitmap is stored so dismissAd recycles it along with the
                        // view.
                        InterstitialAdView.this.background = bitmap;
                        backgroundView.setImageBitmap(bitmap);

                    }

                    @Override
                    public void onFailure(String url, String failReason) {
                        if (adItem == null) {
                            Logger.logDebugLine(StringDecryptor.decrypt(new byte[]{}, 73), StringDecryptor.decrypt(new byte[]{}, 66));
                            return;
                        }
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 136), StringDecryptor.decrypt(new byte[]{}, 237) + failReason);
                        splashAdView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 226)));
                    }

                });

            } else {
                splashAdView.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 38)));
            }
        }
        // This runs on every path, before any URL load has finished.
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 25));
    }

    // Inserts a separator into four-character texts in the default layout mode.
    public final String formatCode(String code) {
        // For example, in mode 16 the text "ABCD" becomes "AB" plus the separator plus "CD", while
        // a three-character text or any text in mode 17 comes back unchanged; null and empty
        // strings are returned as they are.
        if (!TextUtils.isEmpty(code))
            if (code.length() == 4 && layoutMode == 16) {
                code = code.substring(0, 2) + StringDecoder.decode(new byte[]{}, 249) + code.substring(2);
            }

        return code;
    }

    public final void bindListeners(final TextView button) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Installation and download completion replace the label with fixed texts, and a failure
        // restores the configured label; each change happens only when the configured button text
        // is non-empty and the button exists, and download progress is ignored.
        adConfig.setDownloadListener(new AdData.AdDownloadListener() {
            @Override
            public void appInstalled() {
                String btnDesc = adConfig.getButtonText();
                if (!TextUtils.isEmpty(btnDesc)) {
                    if (button != null)
                        button.setText(formatCode(StringDecryptor.decrypt(new byte[]{}, 162)));

                }

            }

            @Override
            public void downloadFinished() {
                String btnDesc = adConfig.getButtonText();
                if (!TextUtils.isEmpty(btnDesc)) {
                    if (button != null)
                        button.setText(formatCode(StringDecoder.decode(new byte[]{}, 168)));
                }
            }

            @Override
            public void downloadActive(int i) {

            }

            @Override
            public void downloadFailed(int i, String s) {

                String btnDesc = adConfig.getButtonText();
                if (!TextUtils.isEmpty(btnDesc)) {
                    if (button != null)
                        button.setText(formatCode(adConfig.getButtonText()));

                }
            }
        });
        // Stretches the banner to the content size until it fills it; its size is set once per content size.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // For example, with content of 1080x600 and a banner of 1080x400, the banner params
            // become 1080x600; on the next pass the banner fills the content and the listener
            // removes itself.
            @Override
            public void onGlobalLayout() {
                int parentW = contentView.getWidth();
                int parentH = contentView.getHeight();
                View banner = contentView.findViewById(R.id.c87);
                ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
                int w = banner.getWidth();
                int h = banner.getHeight();
                if (w >= parentW && h >= parentH) {
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else if (layoutParams.width != parentW || layoutParams.height != parentH) {
                    layoutParams.width = parentW;
                    layoutParams.height = parentH;
                    banner.setLayoutParams(layoutParams);
                }
            }

        });
        // Tapping close runs the same dismissAd that recycles the background bitmap.
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAd();

            }
        });
    }
}
