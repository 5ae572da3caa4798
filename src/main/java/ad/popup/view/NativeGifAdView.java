/*
 * Lays out a native ad as a fixed-size white card. initialize builds a root frame that holds a
 * media container and a horizontal action bar, registers their ids with an AdViewHolder builder,
 * and reads an opacity setting that also decides whether a GIF border is shown. hasContent must
 * run after initialize, because it uses those views and the showGifBorder flag. It sizes the media
 * area, stacks the action bar, the optional border and a close button above it, and then positions
 * the whole view from config values. setBitmap and attachView both place their content inside the
 * media container, filling it.
 */
package ad.popup.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.ads.nativead.AdViewHolder;
import app.ads.nativead.NativeAd;
import app.asset.loader.Logger;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;
import app.ui.toast.DensityUtil2;
import ads.view.overlay.NativeAdView;

import com.adview.SplashAdView;
import com.xd.xm.tgxxl.vivo.R;

import pl.droidsonroids.gif.GifImageView;

public class NativeGifAdView extends NativeAdView {
    public SplashAdView mediaView;
    public LinearLayout actionBar;
    /**
     * Defaults to true; initialize clears it when the configured opacity is below 50%, and
     * hasContent reads it to decide whether the border is added.
     */
    public boolean showGifBorder = true;
    public FrameLayout rootLayout;

    public NativeGifAdView(@NonNull Context context, @NonNull NativeAd nativeAd) {
        super(context, nativeAd);
    }

    @Override
    public boolean hasContent() {
        // Each config value goes through Integer.parseInt, so a missing or non-numeric entry
        // throws NumberFormatException out of this method before any view is added; adw later
        // becomes this view's left margin and adTop its top margin.
        int adw = Integer.parseInt(adItem.getConfig(StringDecoder.decode(new byte[]{}, 19)));
        int adTop = Integer.parseInt(adItem.getConfig(StringDecoder.decode(new byte[]{}, 148)));
        int adWidth = Integer.parseInt(adItem.getConfig(StringDecoder.decode(new byte[]{}, 188)));
        int adHeight = Integer.parseInt(adItem.getConfig(StringDecoder.decode(new byte[]{}, 49)));
        int dp2 = DensityUtil2.dp2px(getContext(), 2);
        int BTN_WIDTH = DensityUtil2.dp2px(getContext(), 15);
        int imageAreaWidth = adWidth;
        // The media area keeps a 5:6 width-to-height ratio using integer division, e.g. a width of
        // 300 gives a height of 360 and 301 gives 361.
        int imageAreaHeight = imageAreaWidth * 6 / 5;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageAreaWidth, imageAreaHeight);
        params.gravity = Gravity.CENTER;
        params.setMargins(dp2, dp2, dp2, dp2);
        // mediaView is added first, so the action bar, border and close button added afterwards
        // are drawn on top of it in the frame.
        rootLayout.addView(mediaView, params);

        FrameLayout.LayoutParams tableparm = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        tableparm.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        rootLayout.addView(actionBar, tableparm);
        addAdInfo(actionBar);

        // The border fills the whole root frame and is added before the close button, so the
        // button stays above it and still receives taps.
        if (showGifBorder) {
            GifImageView gifBorder = new GifImageView(getContext());
            gifBorder.setScaleType(ImageView.ScaleType.FIT_XY);
            gifBorder.setBackgroundResource(R.drawable.native_msg_gif_border);
            rootLayout.addView(gifBorder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        ImageView closeib_video = new ImageView(getContext());
        closeib_video.setImageResource(R.drawable.native_close);
        // The close button is a BTN_WIDTH square (15dp) pinned to the top-right corner with the
        // same 2dp margins as the media area; tapping it calls dismissAd.
        FrameLayout.LayoutParams CloseParams = new FrameLayout.LayoutParams(BTN_WIDTH, BTN_WIDTH);
        CloseParams.gravity = Gravity.TOP | Gravity.RIGHT;
        CloseParams.setMargins(dp2, dp2, dp2, dp2);
        rootLayout.addView(closeib_video, CloseParams);
        closeib_video.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAd();
            }
        });

        // Sizes this view to the configured ad width and height and offsets it inside its parent
        // by adTop from the top and adw from the left.
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(adWidth, adHeight);
        contentParams.topMargin = adTop;
        contentParams.leftMargin = adw;
        setLayoutParams(contentParams);
        setBackgroundColor(Color.WHITE);

        // Reaching this point always reports content; failures only surface as exceptions from the
        // parsing above.
        return true;
    }

    @Override
    public String getAdType() {
        return StringDecoder.decode(new byte[]{}, 128);
    }

    @Override
    public void setBitmap(Bitmap bmp) {
        // Each call adds another image filling mediaView without removing earlier children;
        // FIT_CENTER keeps the bitmap's aspect ratio inside that area.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bmp);
        mediaView.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initialize() {
        rootLayout = new FrameLayout(getContext());
        mediaView = new SplashAdView(getContext());
        actionBar = new LinearLayout(getContext());

        // 0 is LinearLayout.HORIZONTAL, so the ad-info items added to the bar line up in a row.
        actionBar.setOrientation(0);

        // These ids are the same ones passed to the builder below, so a change here has to be
        // mirrored there.
        rootLayout.setId(R.id.cgb);
        mediaView.setId(R.id.ajz);
        actionBar.setId(R.id.s54);

        addView(rootLayout);
        this.addedViews.add(rootLayout);

        AdViewHolder.Builder builder = new AdViewHolder.Builder(rootLayout);
        builder.setBodyId(R.id.ajz);
        builder.setLayoutId(R.id.s54);
        this.adData = builder;

        // Starts fully opaque and stays so when the setting is absent, empty or unparseable.
        float alpha = 1;
        try {
            // opacity in percent; a faint ad gets no gif border
            String str = adItem.getConfig(StringDecoder.decode(new byte[]{}, 91));
            Logger.logTrace(StringDecoder.decode(new byte[]{}, 92),
                    StringDecryptor.decrypt2(new byte[]{}, 12) + str);
            if (str != null && !str.isEmpty()) {
                // Traced: "30" gives 0.3, below 0.5, so the border is dropped and the view is
                // drawn at 30% opacity; "0" gives 0, which is reset to 1 and keeps the border. A
                // value that Float.parseFloat rejects jumps to the catch below, leaving alpha
                // unapplied and showGifBorder at true.
                alpha = Float.parseFloat(str);
                alpha = alpha / 100;
                if (alpha == 0f) {
                    alpha = 1;
                }
                if (alpha >= 0.5f) {
                    showGifBorder = true;
                } else {
                    showGifBorder = false;
                }
                setAlpha(alpha);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachView(View v) {
        // The supplied view fills mediaView, the same container that setBitmap fills.
        mediaView.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
