/*
 * Shows a native ad as a horizontal strip. initialize inflates the layout, finds the media
 * container, close button and animated background, and registers body and layout ids on an
 * AdViewHolder.Builder. hasContent sizes the whole view at six times its height from the screen
 * type and may widen a host layout fetched from AdLayoutManager, saving its old width in
 * cachedWidth. dismissAd restores that width before the superclass dismisses; the close button
 * calls dismissAd.
 */
package ad.popup.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.adview.SplashAdView;
import com.bumptech.glide.Glide;
import com.xd.xm.tgxxl.vivo.R;

import ad.banner.layout.AdLayoutManager;
import app.ads.nativead.AdViewHolder;
import app.ads.nativead.NativeAd;
import app.ui.toast.DensityUtil2;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class NativeMsgView extends ads.view.overlay.NativeAdView {
    public SplashAdView adContainer;
    public View rootView;
    public ImageView closeView;
    public ImageView gifBackground;
    /**
     * Host layout width saved by hasContent; zero means nothing to restore.
     */
    public int cachedWidth;

    public NativeMsgView(@NonNull Context context, NativeAd nativeAd) {
        super(context, nativeAd);
    }

    @Override
    public boolean hasContent() {
        FrameLayout.LayoutParams parentParams;
        // Height is 50dp unless screenType is 7 (80dp) or 8 (100dp); for those, the close view's
        // height becomes 20dp (80/4 or 100/5). The strip is six times as wide as high: 50dp gives
        // 300x50dp, 100dp gives 600x100dp.
        int screenType = this.adItem.getScreenType();
        int width = DensityUtil2.dpToPx(getContext(), 50.0f);
        ViewGroup.LayoutParams lp = closeView.getLayoutParams();
        switch (screenType) {
            case 7:
                width = DensityUtil2.dpToPx(getContext(), 80.0f);
                lp.height = width / 4;
                closeView.setLayoutParams(lp);
                break;
            case 8:
                width = DensityUtil2.dpToPx(getContext(), 100.0f);
                lp.height = width / 5;
                closeView.setLayoutParams(lp);
                break;
        }
        int pkgParent = width * 6;
        int right = pkgParent;
        parentParams = new FrameLayout.LayoutParams(pkgParent, width);
        parentParams.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(parentParams);
        ViewGroup.LayoutParams lp2 = gifBackground.getLayoutParams();
        lp2.width = pkgParent;
        lp2.height = width;
        gifBackground.setLayoutParams(lp2);
        // Widen the host layout if the ad is wider; dismissAd restores the saved width
        ViewGroup adLayout = AdLayoutManager.getInstance().getAdLayout(StringDecryptor.decrypt(new byte[]{}, 239));
        // A width of -1 or -2 (match or wrap) is also smaller than the strip, so the negative
        // value is saved and dismissAd's check for a positive width skips the restore. Every path
        // returns true.
        if (adLayout != null) {
            ViewGroup.LayoutParams lp3 = adLayout.getLayoutParams();
            int width2 = lp3.width;
            int width3 = right;
            if (width3 > width2) {
                this.cachedWidth = width2;
                lp3.width = width3;
                adLayout.setLayoutParams(lp3);
                return true;
            }
            return true;
        }
        return true;
    }

    @Override
    public String getAdType() {
        return StringDecoder.decode(new byte[]{}, 55);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setImageBitmap(bitmap);
        // Wrap-content width and full height; unlike the popup view, no copy of the bitmap is
        // kept.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -1);
        this.adContainer.addView(iv, params);
    }

    @Override
    public void dismissAd() {
        int i;
        ViewGroup adLayout = AdLayoutManager.getInstance().getAdLayout(StringDecoder.decode(new byte[]{}, 44));
        // Restores the layout only when hasContent saved a positive width.
        if (adLayout != null && (i = this.cachedWidth) > 0) {
            ViewGroup.LayoutParams lp = adLayout.getLayoutParams();
            lp.width = i;
            adLayout.setLayoutParams(lp);
        }
        // The layout is restored before the superclass dismisses the ad.
        super.dismissAd();
    }

    @Override
    public void initialize() {
        // Inflated without a parent and added with default params; hasContent later sets this
        // view's own size.
        this.rootView = LayoutInflater.from(getContext()).inflate(R.layout.gvl, (ViewGroup) null);
        addView(this.rootView);
        this.adContainer = this.rootView.findViewById(R.id.ajz);
        this.closeView = this.rootView.findViewById(R.id.close_view);
        LinearLayout callToActionView = this.rootView.findViewById(R.id.s54);
        this.gifBackground = this.rootView.findViewById(R.id.lso);
        AdViewHolder.Builder builder = new AdViewHolder.Builder(this.rootView);
        builder.setBodyId(R.id.ajz);
        builder.setLayoutId(R.id.s54);
        this.adData = builder;
        this.adContainer.setAspectRatio(1.6f);
        this.adContainer.setDisplayMode(0);
        // The background drawable is loaded through Glide so it can play as an animation.
        Glide.with(getContext()).load(Integer.valueOf((int) R.drawable.native_msg_gif_bg)).into(this.gifBackground);
        addAdInfo(callToActionView);
        this.addedViews.add(this.rootView);
        this.addedViews.add(this.adContainer);
        // The close button goes through dismissAd, so the host layout width is restored as well.
        this.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeMsgView.this.dismissAd();
            }
        });
    }

    @Override
    public void attachView(View view) {
        // Attached views fill the whole media container.
        this.adContainer.addView(view, new FrameLayout.LayoutParams(-1, -1));
    }
}
