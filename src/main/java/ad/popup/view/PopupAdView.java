/*
 * Builds a bottom-anchored native popup ad: initialize inflates the layout, finds its views,
 * registers them with an AdViewHolder builder, fills in title, description and button text, and
 * wires the close and download callbacks. When media arrives, setBitmap or attachView stacks a
 * background, a shade overlay and the content inside adView, then fills buttonBar. loadAd starts
 * an endlessly repeating shake on the button, and dismissAd frees coverBitmap. coverBitmap is
 * shared state written by setBitmap and the async image callback and released on dismissal.
 */
package ad.popup.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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

import androidx.annotation.NonNull;

import com.adview.SplashAdView;
import com.xd.xm.tgxxl.vivo.R;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;
import ad.banner.layout.AdHost;
import ad.banner.layout.AdParam;
import app.ads.nativead.AdData;
import app.ads.nativead.AdViewHolder;
import app.ads.nativead.NativeAd;
import ads.view.overlay.NativeAdView;
import app.image.cache.ImageLoader;
import app.asset.loader.Logger;
import app.ui.autotext.ViewUtils;

public class PopupAdView extends NativeAdView {
    /**
     * Inflated layout root, added at the bottom of this view by initialize; every findViewById
     * lookup depends on it being attached first.
     */
    public ViewGroup container;
    /**
     * Media area that receives, in order, the background image, the shade overlay and then the
     * picture or video, so the content is drawn on top.
     */
    public SplashAdView adView;
    public TextView button;
    public RelativeLayout bottomLayout;
    /**
     * Created in code and pinned to the bottom-right of bottomLayout; addAdInfo fills it once
     * media is attached.
     */
    public LinearLayout buttonBar;
    /**
     * Shared by every instance: hasContent uses it in dp as this view's height, and initialize
     * derives the media width from it.
     */
    public static int popupWidth = 100;

    static {
        StringDecryptor.decrypt2(new byte[]{}, 164);
    }

    public PopupAdView(@NonNull Context context, NativeAd nativeAd) {
        super(context, nativeAd);
    }

    @Override
    public boolean hasContent() {
        // Fixes the popup height at popupWidth dp, so with the default 100 the whole view is 100
        // dp tall at full width.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(getContext(), popupWidth));
        setLayoutParams(lp);
        return true;
    }

    @Override
    public void bindDownloadListener(TextView textView) {
        // The button text is only rewritten when the ad config has non-empty button text and a
        // view was passed; otherwise download events leave it as is.
        adConfig.setDownloadListener(new AdData.AdDownloadListener() {
            @Override
            public void downloadActive(int i) {
            }

            @Override
            public void downloadFinished() {
                // Shows a decoded label once the download completes.
                if (!TextUtils.isEmpty(adConfig.getButtonText()) && textView != null) {
                    textView.setText(StringDecoder.decode(new byte[]{}, 67));
                }
            }

            @Override
            public void downloadFailed(int errorCode, String errorMessage) {
                if (!TextUtils.isEmpty(adConfig.getButtonText()) && textView != null) {
                    // Restores the configured call-to-action text after a failed download.
                    textView.setText(adConfig.getButtonText());
                }
            }

            @Override
            public void appInstalled() {
                if (!TextUtils.isEmpty(adConfig.getButtonText()) && textView != null) {
                    textView.setText(StringDecoder.decode(new byte[]{}, 178));
                }
            }

        });
    }

    @Override
    public void loadAd(AdHost host, String adParamsCount) {
        super.loadAd(host,adParamsCount);
        AnimatorSet buttonAnimatorSet = new AnimatorSet();
        // Keyframes swing the named property between 0, 15 and -15 three times, ending at 0, so
        // each cycle starts and ends at rest.
        ObjectAnimator buttonXY = ObjectAnimator.ofFloat(button, StringDecryptor.decrypt2(new byte[]{}, 64), 0f,15f,0f,-15f,0f,15f,0f,-15f,0f,15f,0f,-15f,0f);
        buttonXY.setRepeatCount(ValueAnimator.INFINITE);
        // The set's duration applies to its child, so one 13-keyframe cycle takes 1000 ms, about
        // 83 ms for each of the 12 segments, repeating without end.
        buttonAnimatorSet.setDuration(1000);
        buttonAnimatorSet.play(buttonXY);
        // Kept in the inherited animator field so the running shake stays reachable after this
        // method returns.
        animator = buttonAnimatorSet;
        buttonAnimatorSet.start();
    }
    @Override
    public String getAdType() {
        return StringDecryptor.decrypt2(new byte[]{}, 8);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setImageBitmap(bitmap);
        iv.setId(R.id.sh3);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Since the sides are equal, this only checks width below 150: a 100x100 image keeps its
        // native 100x100 size centred, while 100x120 or 200x200 fills the media area.
        if (width == height && (width < 150.0f || height < 150.0f)) {
            params.width = width;
            params.height = height;
        }
        // The mutable RGB_565 copy becomes the background, and the original bitmap is shown on top
        // of it.
        coverBitmap = bitmap.copy(Bitmap.Config.RGB_565,true);
        // The background is added before iv so the foreground image is drawn above it.
        addBackground(adView, coverBitmap);
        adView.addView(iv, params);
        addAdInfo(buttonBar);
    }


    @Override
    public void dismissAd() {
        super.dismissAd();
        // The null and isRecycled checks let this run repeatedly without recycling twice.
        if (coverBitmap != null && !coverBitmap.isRecycled()){
            coverBitmap.recycle();
            coverBitmap = null;
        }
    }

    /**
     * A non-null bitmap is drawn at once; otherwise the ad's image URL is loaded asynchronously
     * into a placeholder, and with no URL a plain colour is used. Both image paths lay the same
     * shade drawable over the image.
     */
    public final void addBackground(final FrameLayout frameLayout, Bitmap bitmap) {
        if (bitmap != null) {
            frameLayout.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView shadow = new ImageView(getContext());
            shadow.setScaleType(ImageView.ScaleType.FIT_XY);
            shadow.setImageResource(R.drawable.g5a);
            frameLayout.addView(shadow, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            String coverUrl = getImageUrl();
            if (!TextUtils.isEmpty(coverUrl)) {
                final ImageView backImageView = createImageView(getContext(), null);
                frameLayout.addView(backImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView shadow = new ImageView(getContext());
                shadow.setScaleType(ImageView.ScaleType.FIT_XY);
                shadow.setImageResource(R.drawable.g5a);
                frameLayout.addView(shadow, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                loadImage(coverUrl, new ImageLoader.LoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // The callback may arrive after the ad item is gone, in which case it only
                        // logs and leaves the views untouched.
                        if (adItem == null){
                            Logger.logDebugLine(StringDecoder.decode(new byte[]{}, 193),StringDecryptor.decrypt2(new byte[]{}, 81));
                        }else if (bitmap == null) {
                            Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 154),StringDecryptor.decrypt2(new byte[]{}, 139));
                            // A successful load with no bitmap falls back to a solid background
                            // colour.
                            frameLayout.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 85)));
                        }else {
                            Logger.logDebug(StringDecoder.decode(new byte[]{}, 62),StringDecryptor.decrypt2(new byte[]{}, 226));
                            // Stored so dismissAd can recycle it along with copies made in
                            // setBitmap.
                            coverBitmap = bitmap;
                            backImageView.setImageBitmap(coverBitmap);
                        }
                    }

                    @Override
                    public void onFailure(String url, String exception) {
                        if (adItem == null){
                            Logger.logDebugLine(StringDecryptor.decrypt2(new byte[]{}, 132),StringDecoder.decode(new byte[]{}, 128));
                        }else {
                            Logger.logDebug(StringDecoder.decode(new byte[]{}, 156),StringDecryptor.decrypt2(new byte[]{}, 153)+exception);
                            frameLayout.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 227)));
                        }
                    }

                });
            } else {
                frameLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 60)));
            }
        }
        // Runs on every branch right away, before any asynchronous load has reported back.
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 174),StringDecryptor.decrypt2(new byte[]{}, 57));
    }

    /**
     * Cover image shared by setBitmap, the load callback in addBackground and dismissAd; it is
     * null until an image is set and again after dismissal.
     */
    public Bitmap coverBitmap;
    @Override
    public void initialize() {
        container = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ob0, null);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fl.gravity = Gravity.BOTTOM;
        // Must precede the findViewById calls below, which search this view's children.
        addView(container, fl);
        bottomLayout = findViewById(R.id.cgb);
        button = findViewById(R.id.te1);
        TextView title = (TextView) findViewById(R.id.title_text);
        TextView description = (TextView) findViewById(R.id.cbh);
        adView = findViewById(R.id.ajz);
        final ImageView close = findViewById(R.id.close_view);
        buttonBar = new LinearLayout(getContext());
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        buttonBar.setId(R.id.s54);
        RelativeLayout.LayoutParams bl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Aligned right and bottom, so the ad info row sits in the lower-right corner of the
        // bottom bar.
        bottomLayout.addView(buttonBar, bl);
        // Maps each view id to its builder role as written here; the finished builder is stored in
        // adData.
        AdViewHolder.Builder viewBinder = new AdViewHolder.Builder(container);
        viewBinder.setAdvertiserId(R.id.te1);
        viewBinder.setBodyId(R.id.ajz);
        viewBinder.setLayoutId(R.id.s54);
        viewBinder.setTitleId(R.id.title_text);
        viewBinder.setCallToActionId(R.id.cbh);
        adData = viewBinder;
        // media area keeps a 16:9 ratio to the popup height
        ViewGroup.LayoutParams vp = adView.getLayoutParams();
        // With integer maths, a 300 px height gives 300 * 16 / 9 = 533 px.
        vp.width = ViewUtils.dpToPx(getContext(), popupWidth) * 16 / 9;
        adView.setLayoutParams(vp);
        // These views are collected in addedViews alongside the base class state.
        addedViews.add(bottomLayout);
        addedViews.add(adView);
        addedViews.add(button);
        addedViews.add(title);
        String description_val = "";
        if (!TextUtils.isEmpty(adConfig.getDesc())) {
            description_val = adConfig.getDesc();
        }
        if (!TextUtils.isEmpty(description_val)) {
            description.setText(description_val);
        } else {
            // INVISIBLE rather than GONE keeps the empty description's space, so the layout does
            // not shift.
            description.setVisibility(View.INVISIBLE);
        }
        String buttonText = adConfig.getButtonText();
        if (!TextUtils.isEmpty(buttonText)) {
            button.setText(buttonText);
        } else {
            button.setText(StringDecoder.decode(new byte[]{}, 232));
        }
        String titleVal = !TextUtils.isEmpty(adConfig.getTitle()) ? adConfig.getTitle() : StringDecoder.decode(new byte[]{}, 156);
        title.setText(titleVal);
        // consumes clicks on the popup itself
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAd();
            }
        });
        // Bound last, after the initial button text is set, so download events override that text.
        bindDownloadListener(button);
    }

    @Override
    public void attachView(View videoView) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The big bitmap from the config may be null, in which case addBackground falls back to
        // loading the image URL or a plain colour.
        addBackground(adView, adConfig.getBigBitmap());
        // Added after the background so the video is drawn over the background and shade.
        adView.addView(videoView, lp);
        addAdInfo(buttonBar);
    }

}
