/*
 * Builds and shows a native ad card on top of the NativeAdView base. initialize reads the style
 * from adItem and either builds a bare media layout (styles 9 to 11) or inflates a template and
 * fills in the title, description, button and app info, then wires up the click listeners. show
 * refuses a card that already has a parent; otherwise hasContent sizes the card by style and picks
 * between showAd and the loadAd path. setBitmap or attachView layer background images into
 * mediaView and then call addAdInfo on buttonLayout. dismissAd recycles the cover bitmap these
 * steps may leave in coverBitmap.
 */
package ad.popup.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adview.SplashAdView;
import com.xd.xm.tgxxl.vivo.R;

import app.security.strings.StringDecoder;
import ad.lib.security.strings.codec.StringDecryptor2;
import ad.banner.layout.AdHost;
import ad.banner.layout.AdParam;


import app.ads.nativead.AdData;
import app.ads.nativead.AdViewHolder;
import app.ads.nativead.NativeAd;
import ads.view.overlay.NativeAdView;
import app.image.cache.ImageLoader;
import app.asset.loader.Logger;
import app.ui.toast.DensityUtil2;

public class NativeAdCard extends NativeAdView {
    public TextView appVersionView;
    /**
     * Holds either the mutable RGB_565 copy made in setBitmap or the bitmap delivered by the image
     * loader callback; dismissAd recycles it and resets it to null.
     */
    public Bitmap coverBitmap;
    public LinearLayout buttonLayout;
    public TextView btnView;
    public TextView introduceView;
    /**
     * Assigned only in buildDefaultLayout, so it stays null for the media-only styles 9 to 11.
     */
    public SplashAdView mediaView;
    public ViewGroup container;
    public TextView companyView;
    public TextView permissionView;
    public ImageView closeView;
    /**
     * Style copied from adItem in initialize; hasContent, initialize and buildDefaultLayout all
     * branch on it.
     */
    public int adType;
    public TextView privacyView;
    public TextView titleView, descView;
    public TextView appNameView;
    /**
     * Pixel height worked out by hasContent from the style's dp height and applied as the card's
     * layout height.
     */
    public int viewHeight;

    public NativeAdCard(Context context, NativeAd ad) {
        super(context, ad);
        // The decoded value is not kept.
        StringDecoder.decode(new byte[]{}, 141);
    }

    @Override
    public String getAdType() {
        return StringDecoder.decode(new byte[]{}, 26);
    }

    // styles 9 to 11 use the media-only layout and report no text content
    @Override
    public boolean hasContent() {
        // Besides giving its answer, the method resizes the card: each style picks a dp height
        // that starts at 100, so style 2 keeps 100 and style 3 sets three description lines and
        // 120. Any style not listed falls to the default branch, with a one-line title and
        // description at 50. Styles 9 to 11 leave the text views alone, which matters because
        // buildMediaLayout never assigns titleView or descView.
        boolean ret = false;
        int viewHeightDP = 100;
        switch (adType) {
        case 1:
            descView.setLines(2);
            viewHeightDP = 80;
            ret = true;
            break;
        case 2:
            descView.setLines(2);
            ret = true;
            break;
        case 3:
            descView.setLines(3);
            viewHeightDP = 120;
            ret = true;
            break;
        case 4:
            descView.setLines(3);
            viewHeightDP = 150;
            ret = true;
            break;
        case 9:
            viewHeightDP = 50;
            break;
        case 10:
            viewHeightDP = 80;
            break;
        case 11:
            break;
        default:
            titleView.setLines(1);
            descView.setLines(1);
            viewHeightDP = 50;
            ret = true;
            break;
        }
        this.viewHeight = DensityUtil2.dp2px(getContext(), viewHeightDP);
        // Width is MATCH_PARENT and height is the pixel value just derived; this replaces any
        // layout params the card had before.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight));
        return ret;
    }

    @Override
    public void loadAd(AdHost host, String adType) {
        // The base load runs first; in the media-only layout btnView is never assigned, so the
        // method stops here with no animation.
        super.loadAd(host, adType);
        if (btnView == null) return;
        final AnimatorSet animatorSet = new AnimatorSet();
        final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(btnView,
                StringDecryptor2.decrypt2(new byte[]{}, 56), 1.0f, 0.8f, 1.0f);
        final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(btnView,
                StringDecoder.decode(new byte[]{}, 222), 1.0f, 0.8f, 1.0f);
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        animatorSet.setDuration(1000);
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);

        // Stored in the inherited animator field before starting, so the base class can reach the
        // running animation.
        this.animator = animatorSet;
        animator.start();
    }

    @Override
    public void setBitmap(Bitmap resource) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(resource);
        imageView.setId(R.id.sh3);
        
        // Float division gives the width-to-height ratio, for example 1280 by 720 gives about
        // 1.78, which mediaView uses to size itself.
        float ratio = (float) resource.getWidth() / resource.getHeight();
        mediaView.setAspectRatio(ratio);
        FrameLayout.LayoutParams fllp3 = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        fllp3.gravity = Gravity.CENTER;
        // A mutable RGB_565 copy is kept as coverBitmap, so dismissAd recycles this copy and not
        // the caller's resource.
        this.coverBitmap = resource.copy(Bitmap.Config.RGB_565, true);
        addBackgroundImage(mediaView, coverBitmap);
        // Added after addBackgroundImage has stacked its layers, so the cropped image sits on top
        // of the background and its overlay.
        mediaView.addView(imageView, fllp3);
        final int chsz=mediaView.getChildCount();
        Logger.logTrace(StringDecryptor2.decrypt2(new byte[]{}, 65), StringDecryptor2.decrypt2(new byte[]{}, 26)+chsz);
        addAdInfo(buttonLayout);
    }

    public final void bindClickListeners() {
        if (closeView != null) {
            // Tapping the close image runs the same dismissAd path, which also recycles the cover
            // bitmap.
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAd();
                }
            });
        }
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // consume clicks on the card body
            }
        });
        // Only the default layout assigns btnView, so media-only cards get no download listener.
        if (btnView != null) bindDownloadListener(btnView);
    }

    @Override
    public void dismissAd() {
        // The base dismissal runs before the bitmap is recycled; resetting to null lets a second
        // call skip recycling.
        super.dismissAd();
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            coverBitmap.recycle();
            coverBitmap = null;
        }
    }

    public final void buildMediaLayout() {
        container = new FrameLayout(getContext());
        addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The body id matches the wrapper built below, which gets the same id R.id.ajz.
        AdViewHolder.Builder builder = new AdViewHolder.Builder(container);
        builder.setBodyId(R.id.ajz);
        this.adData = builder;

        int closeSz = DensityUtil2.dp2px(getContext(), 18.0F);
        if (adConfig.getMediaView() != null) {
            View mediaView = adConfig.getMediaView();
            try {
                // A view can have only one parent, so the supplied media view is detached from any
                // earlier parent before it goes into the wrapper.
                if (mediaView.getParent() != null) {
                    ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            FrameLayout tempLayout = new FrameLayout(getContext());
            tempLayout.setId(R.id.ajz);
            final int adSize = DensityUtil2.dp2px(getContext(), 2.0F);
            // The wrapper is a square 2 dp across, offset from the top-left by half the close
            // size, which is 9 dp for the 18 dp close button.
            FrameLayout.LayoutParams flmvlp = new FrameLayout.LayoutParams(adSize, adSize);
            flmvlp.gravity = Gravity.LEFT | Gravity.TOP;
            flmvlp.leftMargin = flmvlp.topMargin = closeSz / 2;
            tempLayout.addView(mediaView);
            container.addView(tempLayout, flmvlp);
        }

        closeView = new ImageView(getContext());
        closeView.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams llpbtn = new FrameLayout.LayoutParams(closeSz, closeSz);
        llpbtn.gravity = Gravity.TOP | Gravity.LEFT;
        // Added last, so the close button is drawn above the media wrapper in the same corner.
        container.addView(closeView, llpbtn);

    }

    @Override
    public void show(AdHost host) {
        // A card that is already attached is not shown again; the call logs, tracks an event and
        // returns.
        if (getParent() != null) {
            Logger.logDebugLine(StringDecoder.decode(new byte[]{}, 60), StringDecryptor2.decrypt2(new byte[]{}, 106) + this);
            adItem.trackEvent(StringDecoder.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 61), "", "");
            return;
        }
        if (hasContent()) {
            showAd(host);
        } else {
            // On this path the card is marked ready and the holder built from adData is handled
            // before loadAd starts the button animation; adData stays null only if neither build
            // method ran.
            ready = true;
            if(adData!=null) handleEvent(adData.build());

            loadAd(host, getAdType());
        }
    }

    /**
     * Handles three cases in order: a given bitmap is shown cropped, a non-empty image URL is
     * loaded asynchronously into an initially empty view, and otherwise a plain background color
     * is set. In the first two cases a full-size R.drawable.g5a overlay is stacked above the
     * image.
     */
    public final void addBackgroundImage(final SplashAdView background, Bitmap bitmap) {
        if (bitmap != null) {
            Logger.logTrace(StringDecryptor2.decrypt2(new byte[]{}, 171), StringDecryptor2.decrypt2(new byte[]{}, 183));
            bitmap.getWidth();
            bitmap.getHeight();

            ImageView backgroundView = createImageView(getContext(), bitmap);
            backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            background.addView(backgroundView, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            backgroundView = new ImageView(getContext());
            backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
            backgroundView.setImageResource(R.drawable.g5a);
            background.addView(backgroundView, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            String bgUrl = getImageUrl();
            if (!TextUtils.isEmpty(bgUrl)) {
                Logger.logTrace(StringDecryptor2.decrypt2(new byte[]{}, 12), StringDecryptor2.decrypt2(new byte[]{}, 45));

                final ImageView backgroundView = createImageView(getContext(), null);
                FrameLayout.LayoutParams fllp = new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                fllp.gravity = Gravity.CENTER;
                background.addView(backgroundView, fllp);

                ImageView coverView = new ImageView(getContext());
                coverView.setScaleType(ImageView.ScaleType.FIT_XY);
                coverView.setImageResource(R.drawable.g5a);
                background.addView(coverView, new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                loadImage(bgUrl, new ImageLoader.LoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap loaded) {
                        // If the card's adItem is null by the time the load finishes, the callback
                        // returns without touching any view.
                        if (getAdLoader(NativeAdCard.this) == null) {
                            Logger.logDebugLine(StringDecoder.decode(new byte[]{}, 15), StringDecryptor2.decrypt2(new byte[]{}, 22));
                            return;
                        }
                        if (loaded != null) {
                            Logger.logDebug(StringDecoder.decode(new byte[]{}, 209), StringDecryptor2.decrypt2(new byte[]{}, 185));
                            // The loaded bitmap becomes coverBitmap, so dismissAd recycles it as
                            // well; a null result falls back to a solid background color.
                            coverBitmap = loaded;
                            backgroundView.setImageBitmap(coverBitmap);
                        } else {
                            Logger.logDebug(StringDecryptor2.decrypt2(new byte[]{}, 66), StringDecryptor2.decrypt2(new byte[]{}, 60));
                            background.setBackgroundColor(Color
                                    .parseColor(StringDecryptor2.decrypt2(new byte[]{}, 249)));
                        }
                    }

                    @Override
                    public void onFailure2(String url, String error) {
                        // Same guard as the success path, read through the second accessor, which
                        // also returns adItem.
                        if (getAdLoaderCopy(NativeAdCard.this) == null) {
                            Logger.logDebugLine(StringDecoder.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 165));
                            return;
                        }

                        Logger.logDebug(StringDecryptor2.decrypt2(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 237) + error);
                        background.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 237)));
                    }
                });
            } else {
                Logger.logTrace(StringDecryptor2.decrypt2(new byte[]{}, 97), StringDecryptor2.decrypt2(new byte[]{}, 29));
                background.setBackgroundColor(Color.parseColor(StringDecryptor2.decrypt2(new byte[]{}, 118)));
            }
        }
        Logger.logDebug(StringDecryptor2.decrypt2(new byte[]{}, 18), StringDecryptor2.decrypt2(new byte[]{}, 126));
    }

    public final void bindAdInfo() {
        // Everything sits inside a catch of Throwable, so a missing view or a failed cast while
        // filling the info block is logged and does not break initialize.
        try {
            String adName = adConfig.getAdName();
            // The info block is made visible and filled only when the ad name is non-empty;
            // otherwise it keeps its inflated state and only a log line is written.
            if (!TextUtils.isEmpty(adName)) {
                RelativeLayout infolayout = (RelativeLayout) this
                        .findViewById(R.id.smz);
                appNameView = (TextView) this.findViewById(R.id.ad_app_name);
                companyView = (TextView) this.findViewById(R.id.ad_company);
                appVersionView = (TextView) this.findViewById(R.id.ad_app_version);
                privacyView = (TextView) this.findViewById(R.id.ad_privacy);
                permissionView = (TextView) this.findViewById(R.id.ad_permission);
                introduceView = (TextView) this.findViewById(R.id.ad_introduce);

                infolayout.setVisibility(View.VISIBLE);
                String adCompany = adConfig.getAdCompany();
                String adVersion = adConfig.getAdVersion();
                appNameView.setText(adName);
                companyView.setText(adCompany);
                appVersionView.setText(adVersion);
                Logger.logDebugLine(StringDecoder.decode(new byte[]{}, 27),
                        StringDecryptor2.decrypt2(new byte[]{}, 231) + adName + StringDecoder.decode(new byte[]{}, 104) + adCompany
                                + StringDecoder.decode(new byte[]{}, 178) + adVersion);
                privacyView.setText(StringDecryptor2.decrypt2(new byte[]{}, 159));
                // Each of the three links forwards its tap to adConfig with its own click area.
                privacyView.setOnClickListener(view -> onPrivacyClick(view));
                permissionView.setText(StringDecoder.decode(new byte[]{}, 116));
                permissionView.setOnClickListener(view -> onPermissionClick(view));
                introduceView.setText(StringDecryptor2.decrypt2(new byte[]{}, 137));
                introduceView.setOnClickListener(view -> onIntroduceClick(view));
            } else Logger.logDebugLine(StringDecryptor2.decrypt2(new byte[]{}, 39), StringDecryptor2.decrypt2(new byte[]{}, 9));
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 107) + e);
        }
    }

    private void onPermissionClick(View view) {
        adConfig.onViewClick(AdData.ClickType.ClickArea.PERMISSION, view);
    }

    private void onPrivacyClick(View view) {
        adConfig.onViewClick(AdData.ClickType.ClickArea.PRIVACY, view);
    }

    private void onIntroduceClick(View view) {
        adConfig.onViewClick(AdData.ClickType.ClickArea.INTRODUCE, view);
    }

    @Override
    public void initialize() {
        // The order matters: the layout must be built first so bindAdInfo can find the inflated
        // views, and bindClickListeners relies on closeView and btnView set by the build step.
        adType = adItem.getAdStyle();
        switch (adType) {
        case 9:
        case 10:
        case 11:
            buildMediaLayout();
            break;
        default:
            // inflate default ad template
            buildDefaultLayout();
            bindAdInfo();
            break;
        }
        addedViews.add(this);
        bindClickListeners();
    }

    public final void buildDefaultLayout() {
        // Inflated with a null root, so the XML root's own layout params are not applied; the view
        // gets MATCH_PARENT params when added, and the findViewById calls below work only after
        // this addView.
        this.container=
        (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.b44, null);
        this.addView(container, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.titleView = (TextView) this.findViewById(R.id.mix_tv_tittle);
        this.descView = (TextView) this.findViewById(R.id.mix_tv_desc);
        // present close button at the top;
        this.closeView = (ImageView) this.findViewById(R.id.mix_img_close);
        this.closeView.bringToFront();
        this.buttonLayout = (LinearLayout) findViewById(R.id.s54);
        this.mediaView = (SplashAdView) findViewById(R.id.ajz);

        final View titleLayout = findViewById(R.id.mix_title_layout);

        AdViewHolder.Builder builder = new AdViewHolder.Builder(container);
        builder.setBodyId(R.id.ajz);
        builder.setLayoutId(R.id.s54);
        this.adData = builder;
        // The button label defaults to a decoded string and is replaced by the config's button
        // text when that text is non-empty.
        String btnMsg = StringDecoder.decode(new byte[]{}, 223);
        if (!TextUtils.isEmpty(adConfig.getButtonText()))
            btnMsg = adConfig.getButtonText();
        if (!TextUtils.isEmpty(adConfig.getTitle())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(adConfig.getTitle());
        } else titleView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(adConfig.getDesc())) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(adConfig.getDesc());
        } else descView.setVisibility(View.GONE);
        // An empty title is first hidden above and then shown again here with a default decoded
        // text, so in this layout the title view always ends up visible.
        if (TextUtils.isEmpty(adConfig.getTitle())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(StringDecoder.decode(new byte[]{}, 66));
        }
        ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
        // Style 4 uses the mix_tv_btn1 button and a full-width title row; every other style uses
        // te1 with a wrap-content title row, and the chosen id is also registered on adData.
        if (adType == 4) {
            btnView = (TextView) findViewById(R.id.mix_tv_btn1);
            adData.setAdvertiserId(R.id.mix_tv_btn1);
            layoutParams.width = LayoutParams.MATCH_PARENT;
        } else {
            btnView = (TextView) findViewById(R.id.te1);
            adData.setAdvertiserId(R.id.te1);
            layoutParams.width = LayoutParams.WRAP_CONTENT;
        }
        btnView.setVisibility(View.VISIBLE);
        btnView.setText(btnMsg);
        titleLayout.setLayoutParams(layoutParams);
        final String adPos=adItem.getAdPosition();
        // When the ad position equals a specific decoded value, the close button moves to the
        // right edge; the cast assumes its parent in the template is a RelativeLayout.
        if (!TextUtils.isEmpty(adPos)&&StringDecoder.decode(new byte[]{}, 133).equals(adPos)) {
            ((RelativeLayout.LayoutParams) closeView.getLayoutParams()).addRule(
                    RelativeLayout.ALIGN_PARENT_RIGHT, closeView.getId());
        }

    }

    @Override
    public void attachView(View view) {
        // Unlike setBitmap, the aspect ratio is fixed at 1.6, and the attached view gets
        // wrap-content height with a 4 dp right margin.
        mediaView.setAspectRatio(1.6f);
        FrameLayout.LayoutParams fllp3 = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        fllp3.rightMargin = DensityUtil2.dp2px(getContext(), 4.0F);
        fllp3.gravity = Gravity.CENTER;
        // This local shadows the field, so coverBitmap is set on this path only if
        // addBackgroundImage's URL callback assigns it.
        Bitmap coverBitmap = adConfig.getBigBitmap();
        addBackgroundImage(mediaView, coverBitmap);
        mediaView.addView(view, fllp3);
        Logger.logTrace(StringDecryptor2.decrypt2(new byte[]{}, 118), StringDecryptor2.decrypt2(new byte[]{}, 172));
        addAdInfo(buttonLayout);
    }

    public static Bitmap getCoverBitmap(NativeAdCard card) {
        return card.coverBitmap;
    }

    /**
     * Writes the field and returns the same bitmap it stored.
     */
    public static Bitmap setCoverBitmap(NativeAdCard card, Bitmap coverBitmap) {
        card.coverBitmap = coverBitmap;
        return coverBitmap;
    }

    /**
     * Both this accessor and getAdLoaderCopy return adItem; the image callbacks use them to check
     * that the card still has one.
     */
    public static AdParam getAdLoader(NativeAdCard card) {
        return card.adItem;
    }

    public static AdParam getAdLoaderCopy(NativeAdCard card) {
        return card.adItem;
    }

}
