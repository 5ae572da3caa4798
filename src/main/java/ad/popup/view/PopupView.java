/*
 * Builds a popup ad view on top of NativeAdView, sizes it from the ad item's config and the
 * screen, and positions it by screen percentages. initialize must run first: it creates the
 * container, the SplashAdView that holds the creative, and, for the inflated layout, the content
 * layout and the close buttons, then wires their listeners. hasContent later reads those fields to
 * pick layout params by ad type and layout type, shows the close buttons, stores the computed size
 * on the ad item, and for the fallback branch registers a layout listener that places the view.
 * pickSize turns a JSON config of weighted entries into the percentage pair that listener uses, or
 * (-1, -1) when there is none.
 */
package ad.popup.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.adview.SplashAdView;
import com.xd.xm.tgxxl.vivo.R;

import java.util.Random;

import app.config.remote.SplashConfig;
import app.net.request.SdkCore;
import app.asset.loader.Logger;
import app.log.services.ServiceLocator;
import app.ads.callback.PluginActions;
import app.ui.autotext.ViewUtils;
import app.ui.toast.DeviceOrientationChecker;
import ad.image.LayoutWidthHelper;
import ad.banner.layout.AdLayoutManager;
import app.ads.nativead.AdViewHolder;
import app.ads.nativead.NativeAd;
import ads.view.overlay.NativeAdView;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopupView extends NativeAdView {

    /**
     * Set from the ad item in initialize. The fallback branch of hasContent overwrites it with a
     * decoded constant, and onClick compares it against that constant.
     */
    public String adType;
    /**
     * Root child of this view, either built in code or inflated from popup_ad; hasContent reads
     * its layout params and finds the close panel inside it.
     */
    public ViewGroup container;
    /**
     * Holds the creative; setBitmap and attachView add children to it, so both need initialize to
     * have run.
     */
    public SplashAdView splashAdView;
    /**
     * The close views and contentLayout are looked up only in the inflated layout and stay null
     * when the container is built in code; setupListeners checks each one for null, but hasContent
     * and setCloseSize use them directly.
     */
    public ImageView closeView;
    public ImageView closeView2;
    public ImageView closeView3;
    public ImageView closeView4;
    public ImageView closeView5;
    public RelativeLayout contentLayout;


    public PopupView(@NonNull Context context, NativeAd adItem) {
        super(context, adItem);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // FIT_CENTER keeps the bitmap's aspect ratio inside the full-width slot, whose height
        // follows the image.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        splashAdView.addView(imageView, params);
    }

    @Override
    public void dismissAd() {
        super.dismissAd();
    }

    @Override
    public void initialize() {
        // Both branches below assign WRAP_CONTENT params, which are centered before the container
        // is added.
        FrameLayout.LayoutParams params = null;
        adType = adItem.getType();

        // TextUtils.equals accepts a null type and then takes the inflated-layout branch.
        if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 87))) {

            container = new FrameLayout(getContext());
            container.setBackgroundColor(Color.WHITE);
            splashAdView = new SplashAdView(getContext());
            container.addView(splashAdView);
            params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);


        } else {
            // Inflating with a null root ignores the XML root's layout params; the container gets
            // its params from addView at the end of this method.
            container = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.popup_ad, null);
            contentLayout = container.findViewById(R.id.content_layout);
            splashAdView = container.findViewById(R.id.ad_body);
            closeView = container.findViewById(R.id.close_view);
            closeView2 = container.findViewById(R.id.close_view2);
            closeView3 = container.findViewById(R.id.close_view3);
            closeView4 = container.findViewById(R.id.close_view4);
            closeView5 = container.findViewById(R.id.close_view5);
            params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        // Registers ad_body as the body view id and stores the builder in the inherited adData
        // field.
        AdViewHolder.Builder builder = new AdViewHolder.Builder(container);
        builder.setBodyId(R.id.ad_body);
        adData = builder;

        // Runs after the lookups above, so the null checks in setupListeners see the views that
        // were actually found.
        setupListeners();

        // In the code-built branch contentLayout is still null at this point.
        addedViews.add(contentLayout);
        addedViews.add(splashAdView);

        params.gravity = Gravity.CENTER;
        addView(container, params);


    }

    @Override
    public boolean hasContent() {
        // setupListeners has already set a click listener, which makes this view clickable; this
        // call clears that again.
        setEnabled(false);
        setClickable(false);
        // The pair's first value is used as the screen width and its second as the height.
        android.util.Pair<Integer, Integer> screen = ViewUtils.getScreenSize(AdLayoutManager.getInstance3().getCurrentActivity());
        android.util.Size size2 = new android.util.Size(screen.first, screen.second);


        // These parses run before the try block, so a non-numeric or missing value throws
        // NumberFormatException to the caller instead of returning false.
        int adWidth = Integer.parseInt(adItem.getConfig(StringDecoder.decode(new byte[]{}, 203)));
        int adHeight = Integer.parseInt(adItem.getConfig(StringDecoder.decode(new byte[]{}, 165)));

        int width = size2.getWidth();
        int height = size2.getHeight();
        // Fallback when either config size is zero: in portrait the width is the screen width and
        // the height is WRAP_CONTENT, e.g. 1080x2400 gives 1080 x -2. In landscape the view is a
        // square whose side is the screen height.
        if (adWidth == 0 || adHeight == 0) {
            if (DeviceOrientationChecker.isPortrait(SdkCore.getInstance().getActivity())) {
                adWidth = width;
                adHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                adHeight = adWidth = height;
            }

        }

        // Gives percentages of the screen for the popup's center point, or -1 for an axis that has
        // no value.
        Pair<Integer, Integer> sizePair = pickSize(adItem.getConfig(StringDecoder.decode(new byte[]{}, 85)));
        int leftPercent = sizePair.first;
        int topPercent = sizePair.second;
        // startY is one hundredth of the screen width and scales horizontal percentages; startX is
        // one hundredth of the height and scales vertical ones. For example, a width of 1080 gives
        // 10.8 pixels per percent.
        final float startY = width / 100f;
        final float startX = height / 100f;




        // Parsed outside the try block like the sizes; a zero value leaves the params' default
        // margin in place further down.
        int marginLeft = Integer.parseInt(adItem.getConfig(
                StringDecryptor.decrypt2(new byte[]{}, 234)));
        int marginTop = Integer.parseInt(adItem.getConfig(StringDecoder.decode(new byte[]{}, 142)));

        // 创建新的布局参数
        FrameLayout.LayoutParams params = null;
        // Two positions wrap in both directions and the rest span the width; the branches below
        // either replace these params or change them.
        if (adItem.getPosition().equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 25)) ||
                adItem.getPosition().equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 105))) {
            params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 139), StringDecryptor.decrypt2(new byte[]{},49)+adItem.getAdId());
        Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 138),StringDecryptor.decrypt2(new byte[]{}, 111)+width);
        Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 25),StringDecoder.decode(new byte[]{}, 245)+height);
        Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 29),StringDecryptor.decrypt2(new byte[]{}, 147)+adWidth);
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 254),StringDecryptor.decrypt2(new byte[]{}, 103)+adHeight);
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 212),StringDecoder.decode(new byte[]{}, 174)+leftPercent);
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 66),StringDecoder.decode(new byte[]{}, 1)+topPercent);
        try {
            // Lowercased once so every layout-type comparison below sees the same value; an unset
            // layout type stays empty and matches none of them.
            String layoutType = "";
            if (!TextUtils.isEmpty(adItem.getLayoutType())) {
                layoutType = adItem.getLayoutType().toLowerCase();
            }
            // This type gets a full-width strip 200 pixels high, centered, with no size config,
            // margins or layout listener.
            if (adType.equals(StringDecoder.decode(new byte[] {}, 246))) {
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        200);
                params.gravity = Gravity.CENTER;

            } else if (adType.equals(StringDecryptor.decrypt2(new byte[] {}, 32))) {
                int padding = ViewUtils.dpToPx(getContext(), 10);
                Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 126) + adItem.getPosition());
                if (adItem.getPosition().equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 179)) ||
                        adItem.getPosition().equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 29))) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.gravity = Gravity.CENTER;
                } else {
                    setBackgroundColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 179)));
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }

                // This layout type makes the content layout a square whose side is the screen
                // width.
                if (TextUtils.equals(layoutType, StringDecoder.decode(new byte[]{}, 0))) {
                    ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
                    layoutParams.width = layoutParams.height = size2.getWidth();
                    contentLayout.setLayoutParams(layoutParams);
                }
                String extra = adItem.getExtra();
                // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. In landscape, with the
                // marker present in extra, the content becomes 3/4 of the screen width and 3/4 as
                // tall as that, e.g. 2400 gives 1800 x 1350.
                int orientation = SdkCore.getInstance().getContext().getResources().getConfiguration().orientation;
                if (TextUtils.equals(layoutType, StringDecoder.decode(new byte[]{}, 150))) {
                    if (extra.contains(StringDecryptor.decrypt2(new byte[]{}, 149))) {
                        if (orientation == 2) {
                            ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
                            layoutParams.width = size2.getWidth() * 3 / 4;
                            layoutParams.height = layoutParams.width * 3 / 4;
                            contentLayout.setLayoutParams(layoutParams);
                        }
                    }
                }

                // These framed layout types get 10dp padding and the frame background.
                // SplashConfig style 0 shows closeView2; any other style shows the close panel and
                // closeView.
                if (TextUtils.equals(layoutType, StringDecoder.decode(new byte[]{}, 155)) ||
                        TextUtils.equals(layoutType, StringDecryptor.decrypt2(new byte[]{}, 19)) ||
                        TextUtils.equals(layoutType, StringDecryptor.decrypt2(new byte[]{}, 164))) {
                    contentLayout.setPadding(padding, padding, padding, padding);
                    contentLayout.setBackgroundResource(R.drawable.popup_frame_bg);
                    if (SplashConfig.getInstance().getStyle() == 0) {
                        closeView2.setVisibility(View.VISIBLE);
                    } else {
                        container.findViewById(R.id.close_panel).setVisibility(View.VISIBLE);
                        closeView.setVisibility(View.VISIBLE);
                    }
                }
                if (TextUtils.equals(layoutType, StringDecryptor.decrypt2(new byte[]{}, 98))) {
                    // The countdown param drives the close views: with a positive value,
                    // closeView3 to closeView5 appear and closeView5 is sized, e.g. 5 gives 10dp,
                    // 15 gives 15dp and 30 gives 20dp.
                    int countdown = adItem.getIntParam(StringDecryptor.decrypt2(new byte[]{}, 45));
                    Logger.logTrace(StringDecryptor.decrypt2(new byte[]{}, 188), StringDecryptor.decrypt2(new byte[]{}, 241) + countdown );
                    if (countdown > 0) {
                        closeView3.setVisibility(View.VISIBLE);
                        closeView4.setVisibility(View.VISIBLE);
                        closeView5.setVisibility(View.VISIBLE);
                        // close button size is clamped to 10..20
                        setCloseSize(countdown >= 20 ? 20 : countdown < 10 ? 10 : countdown);
                    }
                }

            } else {
                // All remaining ad types land here; the replaced adType is the value that onClick
                // checks.
                adType = StringDecryptor.decrypt2(new byte[]{}, 13);

                // For positions without the marker, this layout type enforces a minimum size of a
                // 240dp square.
                if (!adItem.getPosition().contains(StringDecoder.decode(new byte[]{}, 236))) {
                    if (TextUtils.equals(layoutType, StringDecoder.decode(new byte[]{}, 46))) {
                        if (adWidth < ViewUtils.dpToPx(SdkCore.getInstance().getActivity(), 240)) {
                            adHeight = adWidth = ViewUtils.dpToPx(SdkCore.getInstance().getActivity(), 240);
                        }
                    }
                }

                // When an exposure helper is registered and its check fails, the popup shrinks to
                // a square a third of the screen width, e.g. 1080 gives 360. With no helper
                // registered, the size is kept.
                if (adItem.getPosition().contains(StringDecryptor.decrypt2(new byte[]{}, 230))) {
                    PluginActions adCallback = ServiceLocator.AdExposureHelper;
                    if (adCallback != null) {
                        if (!adCallback.check(adItem.getPosition(), adItem.getType(),
                               true, true, false)) {

                            Logger.logTrace(StringDecryptor.decrypt2(new byte[]{}, 120), StringDecryptor.decrypt2(new byte[]{}, 55));
                            int poibW = width / 3;
                            adHeight = adWidth = poibW;
                        }
                    }
                }
                // A zero here becomes WRAP_CONTENT (-2); the portrait fallback above may already
                // have set -2.
                if (adHeight == 0) {
                    adHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                if (adWidth == 0) {
                    adWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                // 设置布局参数
                params.width = adWidth;
                params.height = adHeight;

                if (marginLeft != 0) params.leftMargin = marginLeft;
                if (marginTop != 0) params.topMargin = marginTop;

                // The popup's height becomes 0.9 of its width, e.g. 600 gives 540, for both the
                // container and the popup. The cast relies on the container having been added with
                // FrameLayout params in initialize.
                if (TextUtils.equals(layoutType, StringDecryptor.decrypt2(new byte[]{}, 39))) {
                    FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) container.getLayoutParams();
                    contentParams.height = (int) (adWidth * 0.9);
                    params.height = contentParams.height;
                    container.setLayoutParams(contentParams);
                }

                // Stores the final size and margins as strings on the ad item; WRAP_CONTENT is
                // stored as -2.
                adItem.putParam(StringDecoder.decode(new byte[]{}, 137), adWidth + "");
                adItem.putParam(StringDecoder.decode(new byte[]{}, 247), adHeight + "");
                adItem.putParam(StringDecryptor.decrypt2(new byte[]{}, 101), marginLeft + "");
                adItem.putParam(StringDecoder.decode(new byte[]{}, 122), marginTop + "");
                // Two layout types get a lighter 5dp frame with closeView2 visible, whatever the
                // SplashConfig style.
                if (TextUtils.equals(layoutType, StringDecoder.decode(new byte[]{}, 88)) ||
                        TextUtils.equals(layoutType, StringDecryptor.decrypt2(new byte[]{}, 147))) {

                    int padding = ViewUtils.dpToPx(getContext(), 5);
                    contentLayout.setPadding(padding, padding, padding, padding);
                    contentLayout.setBackgroundResource(R.drawable.popup_frame_bg);
                    closeView2.setVisibility(View.VISIBLE);

                }

                // The creative fills the width in both orientations; landscape also resets its
                // width ratio to 1 and its top inset to 0.
                ViewGroup.LayoutParams splashAdParams = splashAdView.getLayoutParams();
                if (!DeviceOrientationChecker.isPortrait(SdkCore.getInstance().getContext())) {
                    splashAdParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    splashAdView.setWidthRatio(1F);
                    splashAdView.setTopInset(0);
                } else {
                    splashAdParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                splashAdView.setLayoutParams(splashAdParams);
                // Positions the popup by percentage of the screen once its size is known
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    // The cached size makes the listener return early when nothing changed, so the
                    // setLayoutParams call at its end does not retrigger placement. The listener
                    // is never removed, so each later size change runs it again.
                    private int lastHeight = 0;
                    private int lastWidth = 0;
                    private int topMargin;
                    private int leftMargin;


                    @Override
                    public void onGlobalLayout() {
                        if (lastHeight == PopupView.this.getHeight() && lastWidth == PopupView.this.getWidth()) {
                            return;
                        }

                        // Copies are taken so the defaults chosen below do not change the captured
                        // pickSize values on later runs.
                        int yPercent = topPercent;
                        int xPercent = leftPercent;

                        lastHeight = PopupView.this.getHeight();
                        lastWidth = PopupView.this.getWidth();
                        Logger.logTrace(StringDecoder.decode(new byte[]{}, 193),
                                StringDecryptor.decrypt2(new byte[]{}, 53) + adItem.getPosition() + this);
                        Logger.logTrace(StringDecryptor.decrypt2(new byte[]{}, 68),
                                StringDecoder.decode(new byte[]{}, 31) + width);
                        Logger.logTrace(StringDecoder.decode(new byte[]{}, 111),
                                StringDecryptor.decrypt2(new byte[]{}, 246) + height);
                        Logger.logTrace(StringDecryptor.decrypt2(new byte[]{}, 181),
                                StringDecryptor.decrypt2(new byte[]{}, 51) + xPercent);
                        Logger.logTrace(StringDecoder.decode(new byte[]{}, 44),
                                StringDecryptor.decrypt2(new byte[]{}, 141) + yPercent);
                        Logger.logTrace(StringDecoder.decode(new byte[]{}, 86),
                                StringDecryptor.decrypt2(new byte[]{}, 194) + lastWidth);
                        Logger.logTrace(StringDecoder.decode(new byte[]{}, 47),
                                StringDecryptor.decrypt2(new byte[]{}, 48) + lastHeight);

                        // With no size config, three positions get default center points and other
                        // positions use the configured margins. For example, at the first position
                        // in portrait at 1080x2400 with a 600x400 view: y 20 and x 50 give
                        // topMargin 24*20-200=280 and leftMargin 10.8*50-300=240.
                        if (yPercent == -1 && xPercent == -1) {

                            if (StringDecryptor.decrypt2(new byte[]{}, 111).equals(adItem.getPosition())) {
                                if (height > width) {
                                    yPercent = 20;
                                    xPercent = 50;
                                } else {
                                    yPercent = 50;
                                    xPercent = 20;
                                }
                                topMargin = (int)(startX * yPercent) - (lastHeight / 2);
                                leftMargin = (int)(startY * xPercent) - (lastWidth / 2);
                            } else if (StringDecoder.decode(new byte[]{}, 118).equals(adItem.getPosition())) {
                                if (height > width) {
                                    yPercent = 80;
                                    xPercent = 50;
                                } else {
                                    yPercent = 50;
                                    xPercent = 80;
                                }
                                topMargin = (int)(startX * yPercent) - (lastHeight / 2);
                                leftMargin = (int)(startY * xPercent) - (lastWidth / 2);
                            } else if (adItem.getPosition().equals(StringDecoder.decode(new byte[]{}, 152))) {
                                yPercent = 50;
                                xPercent = 50;
                                topMargin = (int)(startX * yPercent) - (lastHeight / 2);
                                leftMargin = (int)(startY * xPercent) - (lastWidth / 2);
                            } else {
                                // These are the config margins read before the try block; zero
                                // values are applied here as zero margins.
                                topMargin = marginTop;
                                leftMargin = marginLeft;
                            }
                        } else {
                            // A missing axis defaults to 50. The vertical percentage counts from
                            // the bottom: y 30 becomes 70, so with a height of 2400 and a view 400
                            // tall, topMargin = 24*70-200 = 1480.
                            if (yPercent == -1) {
                                yPercent = 50;
                            }
                            yPercent = 100 - yPercent;
                            topMargin = (int)(startX * yPercent) - (lastHeight / 2);
                            if (xPercent == -1) {
                                xPercent = 50;
                            }
                            leftMargin = (int)(startY * xPercent) - (lastWidth / 2);
                        }

                        // Margins are written only when the parent gave FrameLayout params;
                        // setting the params again requests a new layout pass, which may call this
                        // listener again.
                        ViewGroup.LayoutParams targetParams = getLayoutParams();
                        if (targetParams instanceof FrameLayout.LayoutParams) {
                            FrameLayout.LayoutParams layoutParams =
                                    (FrameLayout.LayoutParams) targetParams;
                            layoutParams.topMargin = topMargin;
                            layoutParams.leftMargin = leftMargin;

                        }
                        Logger.logTrace(StringDecoder.decode(new byte[]{}, 190),
                                StringDecoder.decode(new byte[]{}, 220) + xPercent);
                        Logger.logTrace(StringDecoder.decode(new byte[]{}, 60),
                                StringDecoder.decode(new byte[]{}, 183) + yPercent);
                        Logger.logTrace(StringDecoder.decode(new byte[]{}, 143),
                                StringDecoder.decode(new byte[]{}, 97) + leftMargin);
                        Logger.logTrace(StringDecryptor.decrypt2(new byte[]{}, 217),
                                StringDecoder.decode(new byte[]{}, 170) + topMargin);
                        Logger.logTrace(StringDecoder.decode(new byte[]{}, 141),
                                StringDecoder.decode(new byte[]{}, 245) + targetParams.width);
                        Logger.logTrace(StringDecoder.decode(new byte[]{}, 114),
                                StringDecryptor.decrypt2(new byte[]{}, 184) + targetParams.height);
                        Logger.logTrace(StringDecoder.decode(new byte[]{}, 51),
                                StringDecryptor.decrypt2(new byte[]{}, 94) + lastWidth);
                        Logger.logTrace(StringDecoder.decode(new byte[]{}, 99),
                                StringDecoder.decode(new byte[]{}, 27) + lastHeight);
                        PopupView.this.setLayoutParams(targetParams);
                    }

                });

            }

            // In the fallback branch the layout listener later edits the margins of these same
            // params once the view has a size.
            setLayoutParams(params);
            return true;
        } catch (Exception e) {
            // Any exception inside the try block, such as a null view or a failed cast, is
            // reported on the ad item and logged, and the method returns false.
            adItem.reportEvent(StringDecryptor.decrypt2(new byte[]{}, 107),
                    StringDecryptor.decrypt2(new byte[]{}, 110), "",
                    "");
            Logger.logDebugException(StringDecoder.decode(new byte[]{}, 80),
                    StringDecryptor.decrypt2(new byte[]{}, 181)+ adItem.getAdId() +
                            StringDecoder.decode(new byte[]{}, 172), e);
            return false;
        }

    }

    @Override
    public String getAdType() {
        // Returns the item's type rather than the adType field, which hasContent may have
        // replaced.
        return adItem.getType();
    }


    @Override
    public void attachView(View view) {
        // Added views are centered at their own size, and their width is then handed to
        // LayoutWidthHelper.watchLayoutWidth.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        splashAdView.addView(view, params);
        LayoutWidthHelper.watchLayoutWidth(view);
    }

    /**
     * closeView, closeView2 and closeView5 dismiss the ad. closeView3's touch listener only logs
     * and returns true, consuming every touch so no click reaches it. closeView4 gets no listener
     * here.
     */
    public final void setupListeners() {
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAd();
                }
            });
        }
        if (closeView2 != null) {
            closeView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAd();
                }
            });
        }
        if (closeView3 != null) {
            closeView3.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Logger.logTrace(StringDecryptor.decrypt2(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 162));

                    return true;
                }
            });
        }
        if (closeView5 != null) {
            closeView5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.logTrace(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 104));


                    dismissAd();
                }
            });
        }
        // Consumes clicks on the popup itself
        PopupView.this.setOnClickListener(new OnClickListener() {

            // Registering this listener marks the popup clickable; hasContent later calls
            // setClickable(false) on it.
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * The size is in dp. A size of at most 10 first replaces closeView5's params with
     * RelativeLayout params that keep its old width and height and add 22-pixel left and top
     * margins. Width and height are then changed in place, so requestLayout is needed for them to
     * take effect. This needs closeView5, which exists only in the inflated layout.
     */
    public final void setCloseSize(float size) {

        if (size <= 10) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(closeView5.getLayoutParams());
            params.setMargins(22, 22, 0, 0); // 设置左边距和上边距
            closeView5.setLayoutParams(params);
        }
        closeView5.getLayoutParams().width = ViewUtils.dpToPx(SdkCore.getInstance().getApplication(), size);
        closeView5.getLayoutParams().height = ViewUtils.dpToPx(SdkCore.getInstance().getApplication(), size);

        closeView5.requestLayout();
    }

    @Override
    public void onClick() {
        super.onClick();

        String layoutType = "";
        if (!TextUtils.isEmpty(adItem.getLayoutType())) {
            layoutType = adItem.getLayoutType().toLowerCase();
        }
        // Only for one layout type, and when adType matches the constant set in the fallback
        // branch of hasContent, a click grows closeView5 to the 20dp maximum.
        if (TextUtils.equals(layoutType, StringDecryptor.decrypt2(new byte[]{}, 40))) {
            if (StringDecryptor.decrypt2(new byte[]{}, 111).equals(adType)) {
                Logger.logTrace(StringDecoder.decode(new byte[]{}, 49), StringDecryptor.decrypt2(new byte[]{}, 236));

                setCloseSize(20);
            }
        }
    }


    /**
     * Parses the size and weight arrays from the config JSON. A mismatch in their lengths throws,
     * and a missing array makes optJSONArray return null; both end in the catch block and give
     * (-1, -1). An empty size list gives (-1, -1), and a single entry is returned directly with
     * its weight ignored. Each value the entry does not have defaults to -1.
     */
    public Pair<Integer, Integer> pickSize(String configJson) {

        try {
            Logger.logTrace(StringDecoder.decode(new byte[]{}, 22), StringDecryptor.decrypt2(new byte[]{}, 47) +configJson);
            JSONObject configObj = new JSONObject(configJson);

            Logger.logTrace(StringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 116)+configObj);
            JSONArray sizesArray = configObj.optJSONArray(StringDecryptor.decrypt2(new byte[]{}, 20));
            JSONArray weightsArray = configObj.optJSONArray(StringDecoder.decode(new byte[]{}, 126));

            if (weightsArray.length() != sizesArray.length()) {
                throw new Exception(StringDecoder.decode(new byte[]{}, 228));
            }

            if (sizesArray.length() == 0) {
                return new Pair<>(-1, -1);
            } else if (sizesArray.length() == 1) {
                JSONObject obj = sizesArray.getJSONObject(0);
                int width = obj.optInt(StringDecryptor.decrypt2(new byte[]{}, 51), -1);
                int height = obj.optInt(StringDecryptor.decrypt2(new byte[]{}, 80), -1);
                return new Pair<>(width, height);
            } else {
                // Weighted random choice among the size entries
                int weightSum = 0;
                for (int i = 0; i < weightsArray.length(); i++) {
                    weightSum += weightsArray.getInt(i);
                }

                Random random = new Random();
                int randomWeight = random.nextInt(weightSum);
                Logger.logTrace(StringDecryptor.decrypt2(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 182)+weightSum );
                Logger.logTrace(StringDecryptor.decrypt2(new byte[]{}, 196), StringDecryptor.decrypt2(new byte[]{}, 21)+randomWeight );
                int cumulativeWeight = 0;

                for (int i = 0; i < weightsArray.length(); i++) {
                    cumulativeWeight += weightsArray.getInt(i);
                    if (randomWeight < cumulativeWeight) {
                        JSONObject sizeObj = sizesArray.getJSONObject(i);
                        int width = sizeObj.optInt(StringDecryptor.decrypt2(new byte[]{}, 71), -1);
                        int height = sizeObj.optInt(StringDecoder.decode(new byte[]{}, 35), -1);
                        Logger.logTrace(StringDecoder.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 58)+width );
                        Logger.logTrace(StringDecryptor.decrypt2(new byte[]{}, 242), StringDecryptor.decrypt2(new byte[]{}, 42)+height );
                        Logger.logTrace(StringDecoder.decode(new byte[]{}, 166), StringDecryptor.decrypt2(new byte[]{}, 175)+i );
                        Logger.logTrace(StringDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 169)+weightsArray.getInt(i) );

                        return new Pair<>(width, height);
                    }
                }
            }

        } catch (Exception e) {
            Logger.logDebugException(StringDecryptor.decrypt2(new byte[]{}, 67), StringDecryptor.decrypt2(new byte[]{}, 40)+e.getMessage(), e);
        }

        // Reached after an exception or when no cumulative weight exceeds the random pick.
        return new Pair<>(-1, -1);  // Fall-through case returning default values
    }


}
