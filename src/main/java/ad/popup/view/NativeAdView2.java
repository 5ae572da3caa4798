/*
 * Builds a popup native ad on top of NativeAdView and sizes and places it from parameters carried
 * by the ad item. initialize picks one of seven layouts by template type, inflates it, fills in
 * the title, description, button and disclosure texts, registers the view ids in an
 * AdViewHolder.Builder, hides the close view and adds the inflated root. hasContent reads size,
 * margin and position params, sets this view's FrameLayout params and template-specific sizes, and
 * writes the final values back to the ad item, or returns false when a param is missing or out of
 * range. setBitmap or attachView then fills the media view over a background, loadAd reveals the
 * close view, and dismissAd recycles the background bitmap.
 */
package ad.popup.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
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

import com.bumptech.glide.Glide;
import com.adview.SplashAdView;
import com.xd.xm.tgxxl.vivo.R;

import app.ui.autotext.ViewUtils;

import app.net.request.SdkCore;
import app.ui.toast.DensityUtil2;
import app.ui.toast.DeviceOrientationChecker;
import app.image.cache.ImageLoader;
import app.asset.loader.Logger;
import ad.banner.layout.AdHost;
import ad.banner.layout.AdLayoutManager;
import app.ads.nativead.AdData;
import app.ads.nativead.AdViewHolder;
import app.ads.nativead.NativeAd;
import ads.view.overlay.NativeAdView;
import app.ads.nativead.weight.WeightedPicker;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class NativeAdView2 extends NativeAdView {

    /**
     * Set equal to adWidth in hasContent, so the ad starts square; template 1 replaces it with the
     * screen height and template 3 with three quarters of the width.
     */
    public int adHeight;
    public LinearLayout bottomLayout;
    /**
     * Filled from display metrics in initialize; hasContent uses these fields to clamp the top
     * margin, while its same-named locals size the percentage steps.
     */
    public int screenHeight;
    public ImageView iconView;
    public ImageView closeView;
    public int screenWidth;
    public TextView appNameView;
    public TextView appVersionView;
    public TextView permissionView;
    public TextView introduceView;
    /**
     * Holds a value from 0 to 6 after selectLayout, because any other template type is reset to 0.
     */
    public int templateType;
    public ViewGroup rootView;
    public int layoutId;
    public TextView privacyView;
    public int adWidth;
    /**
     * With marginLeft, the offset used for this view's layout params; hasContent may recompute
     * both and writes them back to the ad item.
     */
    public int marginTop;
    public SplashAdView mediaView;
    public int marginLeft;
    public TextView companyView;
    public TextView titleView;
    /**
     * Either the RGB_565 copy made in setBitmap or the bitmap delivered by the background
     * download; dismissAd recycles whichever one it holds.
     */
    public Bitmap bigBitmap;
    public TextView headlineView;
    public TextView buttonView;

    public NativeAdView2(@NonNull Context context, @NonNull NativeAd nativeAd) {
        super(context, nativeAd);
    }

    @Override
    public String getAdType() {
        return StringDecryptor.decode(new byte[]{}, 152);
    }

    @Override
    public void setBitmap(Bitmap bmp) {
        // Wraps the bitmap in a centered view that normally fills the media view; if either side
        // is below 150 px the view keeps the bitmap's own size, so a 120x400 bitmap gets 120x400
        // params instead of being stretched.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bmp);
        imageView.setId(R.id.sh3);
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        if (width < 150 || height < 150) {
            lp.width = width;
            lp.height = height;
        }
        Logger.logDebug(StringDecryptor.decode(new byte[]{}, 254),
                StringDecryptor.decode(new byte[]{}, 13) + templateType
                + StringDecryptor.decode(new byte[]{}, 119) + mediaView.getMediaId());
        // The copy is a separate mutable bitmap used as the background, so recycling it in
        // dismissAd leaves the caller's bitmap alone.
        bigBitmap = bmp.copy(Bitmap.Config.RGB_565, true);

        // The background and shadow are added before the content image, so the content is drawn
        // above them.
        bindBackground(mediaView, bigBitmap);
        mediaView.addView(imageView, lp);

        // mediaView and bottomLayout are only set by initialize, so this method must run after it.
        addAdInfo(bottomLayout);
    }

    @Override
    public void dismissAd() {
        Logger.logDebugLine(StringDecryptor.decode(new byte[]{}, 57),
                StringDecoder.decode(new byte[]{}, 38) + adItem.getAdId());

        // The parent's dismissal runs first; the bitmap is then recycled and cleared so a second
        // dismiss finds null and skips it.
        super.dismissAd();
        // 释放背景大图
        if (bigBitmap != null && !bigBitmap.isRecycled()) {
            bigBitmap.recycle();
            bigBitmap = null;
        }
    }

    /**
     * 初始化listeners
     */
    public final void setupListeners() {
        // An empty listener still makes this view clickable, so taps on the popup are consumed
        // here and do not reach views beneath it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAd();
            }
        });
        // Some layouts have no button view, so the download listener is bound only when one was
        // found.
        if (buttonView != null) {
            bindDownloadListener(buttonView);
        }
    }

    /**
     * 根据传入的值,选择使用的模板
     */
    public final void selectLayout() {
        // Types 0 to 6 each map to their own layout; an unknown value such as 9 becomes type 0
        // with type 0's layout, so later template checks in hasContent see 0.
        switch (templateType = adItem.getTemplateType()) {

            case 0:
                layoutId = R.layout.o5j;
                break;
            case 1:
                layoutId = R.layout.eek;
                break;
            case 2:
                layoutId = R.layout.fwn;
                break;
            case 3:
                layoutId = R.layout.io;
                break;
            case 4:
                layoutId = R.layout.noq;
                break;
            case 5:
                layoutId = R.layout.mkz;
                break;
            case 6:
                layoutId = R.layout.a35;
                break;

            default:
                templateType = 0;
                layoutId = R.layout.o5j;
                break;
        }
    }

    @Override
    public void initialize() {
        //选择布局
        selectLayout();
        // Screen size comes from the default display's metrics and is kept in fields for the
        // clamping in hasContent and the full-screen case of template 1.
        WindowManager mWindowManager = (WindowManager) getContext().getSystemService(StringDecoder.decode(new byte[]{}, 253));
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Must follow selectLayout, which sets layoutId. Inflating with no parent drops the root's
        // XML layout params, so the root is given MATCH_PARENT params when it is added at the end.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutId, null);
        closeView = rootView.findViewById(R.id.close_view);
        mediaView = rootView.findViewById(R.id.ajz);
        headlineView = rootView.findViewById(R.id.cbh);
        buttonView = rootView.findViewById(R.id.te1);

        iconView = rootView.findViewById(R.id.duo);
        titleView = rootView.findViewById(R.id.title_text);
        bottomLayout = rootView.findViewById(R.id.s54);

        // This container, the media view and, when present, the button make up the addedViews
        // list.
        View box = rootView.findViewById(R.id.cgb);

        //绑定广告信息
        bindAdInfo();

        AdViewHolder.Builder holder = new AdViewHolder.Builder(rootView);
        holder.setBodyId(R.id.ajz);//媒体
        holder.setLayoutId(R.id.s54);
        // adData is the parent's holder; the title, headline and button ids are registered on it
        // further down, only for views the layout contains.
        adData = holder;
        if (iconView != null) {
            holder.setIconId(iconView.getId());
        }
        mediaView.setShowMode(1);
        addedViews.add(box);
        addedViews.add(mediaView);
        if (iconView != null && !TextUtils.isEmpty(adConfig.getIconUrl())) {
            loadImage(adConfig.getIconUrl(), new ImageLoader.LoadCallback() {
                @Override
                public void onSuccess(String originalUrl, Bitmap iconBitmap) {
                    // A null adItem means the ad was released before the icon arrived, so the
                    // bitmap is not applied.
                    if (adItem == null) {
                        Logger.logDebugLine(StringDecoder.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 205));
                        return;
                    }
                    bitmap = iconBitmap;
                    iconView.setImageBitmap(bitmap);
                }

                @Override
                public void onFailure(String url, String reason) {
                }
            });
        }

        String title;
        String desc;
        String buttonText;
        // Title and button text fall back to built-in defaults when the config value is empty, and
        // an empty description stays empty.
        if (!TextUtils.isEmpty(adConfig.getTitle())) {
            title = adConfig.getTitle();
        } else {
            title = StringDecryptor.decode(new byte[]{}, 177);
        }

        if (!TextUtils.isEmpty(adConfig.getDesc())) {
            desc = adConfig.getDesc();
        } else {
            desc = "";
        }

        if (!TextUtils.isEmpty(adConfig.getButtonText())) {
            buttonText = adConfig.getButtonText();
        } else {
            buttonText = StringDecryptor.decode(new byte[]{}, 41);
        }

        if (titleView != null) {
            titleView.setText(title);
            adData.setTitleId(titleView.getId());
        }
        // The headline shows the description when there is one and otherwise the title; for
        // example, title "A" with an empty description shows "A".
        if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(desc)) {
                title = desc;
            }
            if (headlineView != null) {
                headlineView.setVisibility(View.VISIBLE);
                headlineView.setText(title);
                adData.setCallToActionId(headlineView.getId());
            }
        }

        if (buttonView != null) {
            addedViews.add(buttonView);
            buttonView.setText(buttonText);
            adData.setAdvertiserId(R.id.te1);
        }

        // The close view stays hidden until loadAd reveals it, immediately or after the timeout.
        closeView.setVisibility(INVISIBLE);
        setupListeners();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        // The inflated root is added last, once its views are bound and their listeners set.
        addView(rootView, lp);
    }

    @Override
    public void attachView(View bodyView) {
        // The body view fills the media view's width, keeps its own height and is centered.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        // Passes the config's large bitmap; when that is null, bindBackground falls back to
        // downloading the image URL or to a solid color.
        bindBackground(mediaView, adConfig.getBigBitmap());

        mediaView.addView(bodyView, lp);

        addAdInfo(bottomLayout);
    }

    @Override
    public boolean hasContent() {
        // Every param is parsed with Integer.parseInt, so a missing or non-numeric value throws
        // into the catch below, which reports the failure and returns false.
        try {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 139) + adItem.getAdId());
            // These locals hide the screenWidth and screenHeight fields; they set the percentage
            // steps and the default square size, while the clamping below uses the fields.
            android.util.Pair<Integer, Integer> screen = ViewUtils.getScreenSize(AdLayoutManager.getInstance().getApplication());
        android.util.Size size = new android.util.Size(screen.first, screen.second);
            int screenWidth = size.getWidth();
            int screenHeight = size.getHeight();

            int x = Integer.parseInt(adItem.getParam(StringDecoder.decode(new byte[]{}, 205)));
            int y = Integer.parseInt(adItem.getParam(StringDecryptor.decode(new byte[]{}, 69)));
            boolean isHorizontal = false;
            // x and y only decide whether orientation is checked: if either is 0, isHorizontal
            // follows the device's landscape state, otherwise it stays false.
            if (x == 0 || y == 0) {//没配置x,y则判断是否横竖屏
                isHorizontal = DeviceOrientationChecker.isLandscape(SdkCore.getInstance().getContext());
            }

            // The first value of the picked pair is used as the horizontal percentage and the
            // second as the vertical one; -1 marks an unset axis in the layout listener below.
            Pair pair = WeightedPicker.pickWeighted(adItem.getParam(StringDecryptor.decode(new byte[]{}, 216)));
            int firstPos = (int) pair.first;
            int secondPos = (int) pair.second;

            // One percent of the screen in pixels; a 1080x1920 screen gives xStep 10.8 and yStep
            // 19.2.
            float xStep = ((float) screenWidth) / 100;
            float yStep = ((float) screenHeight) / 100;

            int leftValue = Integer.parseInt(adItem.getParam(StringDecoder.decode(new byte[]{}, 13)));
            int topValue = Integer.parseInt(adItem.getParam(StringDecryptor.decode(new byte[]{}, 221)));
            adWidth = Integer.parseInt(adItem.getParam(StringDecryptor.decode(new byte[]{}, 87)));
            FrameLayout.LayoutParams lp;
            marginLeft = Integer.parseInt(adItem.getParam(StringDecoder.decode(new byte[]{}, 197)));
            marginTop = Integer.parseInt(adItem.getParam(StringDecryptor.decode(new byte[]{}, 138)));
            // A top margin beyond the screen height reports an event, clears ready and rejects the
            // ad.
            if (marginTop > this.screenHeight) {
                adItem.reportEvent(StringDecryptor.decode(new byte[]{}, 169), StringDecryptor.decode(new byte[]{}, 146), "", "");
                ready = false;
                return false;
            } else if (marginTop + adWidth > this.screenHeight) {
                adWidth = this.screenHeight - marginTop;
                marginLeft = (this.screenWidth - adWidth) / 2;
            }

            int height = adHeight = adWidth;
            // With no configured width the square takes the screen width in landscape or the
            // screen height otherwise, and its position is set by the layout listener below rather
            // than by the configured margins.
            if (adWidth == 0 || height == 0) {//没配置广告宽高则按默认处理:横竖屏展示

                if (isHorizontal) {//横屏,宽对齐
                    lp = new FrameLayout.LayoutParams(screenWidth, screenWidth);
                } else {//竖屏,高对齐
                    lp = new FrameLayout.LayoutParams(screenHeight, screenHeight);
                }
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public int lastHeight = 0;
                    public int lastWidth = 0;
                    public int topMargin;
                    public int leftMargin;

                    @Override
                    public void onGlobalLayout() {
                        // setLayoutParams below triggers another layout pass, so the listener does
                        // nothing until the view's size actually changes again.
                        if (lastHeight == getHeight() && lastWidth == getWidth()) {
                            return;
                        }
                        //有上下左右显示,以它为准,没有的话以中心点为准
                        int h = secondPos;
                        int w = firstPos;
                        lastHeight = getHeight();
                        lastWidth = getWidth();
                        Logger.logTrace(StringDecoder.decode(new byte[]{}, 5),
                                StringDecryptor.decode(new byte[]{}, 39) + adItem.getPosition() + this);
                        Logger.logTrace(StringDecryptor.decode(new byte[]{}, 128),
                                StringDecryptor.decode(new byte[]{}, 72) + screenWidth);
                        Logger.logTrace(StringDecryptor.decode(new byte[]{}, 2),
                                StringDecryptor.decode(new byte[]{}, 75) + screenHeight);
                        Logger.logTrace(StringDecoder.decode(new byte[]{}, 242),
                                StringDecoder.decode(new byte[]{}, 72) + w);
                        Logger.logTrace(StringDecryptor.decode(new byte[]{}, 123),
                                StringDecoder.decode(new byte[]{}, 215) + h);
                        Logger.logTrace(StringDecoder.decode(new byte[]{}, 167),
                                StringDecoder.decode(new byte[]{}, 66) + lastWidth);
                        Logger.logTrace(StringDecoder.decode(new byte[]{}, 187),
                                StringDecryptor.decode(new byte[]{}, 133) + lastHeight);
                        // When neither axis is set, the position string picks a preset center
                        // point; if it matches neither preset, the margins keep their last values,
                        // which start at 0.
                        if (h == -1 && w == -1) {
                            if (StringDecryptor.decode(new byte[]{}, 42).equals(adItem.getPosition())) {
                                if (screenHeight > screenWidth) {//竖屏
                                    h = 20;
                                    w = 50;
                                } else {
                                    h = 50;
                                    w = 20;
                                }

                                // The margin places the view's center on the percentage point: on
                                // a 1920 px tall portrait screen with h = 20 and a 600 px tall
                                // view, topMargin = 384 - 300 = 84.
                                topMargin = (int) (h * yStep) - lastHeight / 2;
                                leftMargin = (int) (w * xStep) - lastWidth / 2;

                            } else if (StringDecoder.decode(new byte[]{}, 145).equals(adItem.getPosition())) {
                                if (screenHeight > screenWidth) {//竖屏
                                    h = 80;
                                    w = 50;
                                } else {
                                    h = 50;
                                    w = 80;
                                }
                                topMargin = (int) (h * yStep) - lastHeight / 2;
                                leftMargin = (int) (w * xStep) - lastWidth / 2;
                            }
                        } else {
                            // An unset axis alone defaults to 50, which centers the view on that
                            // axis.
                            if (h == -1) {
                                h = 50;
                            }
                            if (w == -1) {
                                w = 50;
                            }
                            // The vertical percentage counts up from the bottom: h = 30 on a 1920
                            // px screen with a 600 px view gives (70 * 19.2) - 300 = 1044.
                            topMargin = (int) ((100 - h) * yStep) - lastHeight / 2;//上下以百分比为准
                            leftMargin = (int) (w * xStep) - lastWidth / 2;//左右表示距离左边的大小,以百分比为准
                        }
                        ViewGroup.LayoutParams lp = getLayoutParams();
                        // Margins are applied only when the parent supplied FrameLayout params;
                        // the same params object is reapplied either way to request a new layout.
                        if (lp instanceof FrameLayout.LayoutParams) {
                            FrameLayout.LayoutParams frameLayout = (FrameLayout.
                                    LayoutParams) lp;
                            frameLayout.topMargin = topMargin;
                            frameLayout.leftMargin = leftMargin;
                        }
                        setLayoutParams(lp);
                    }
                });
            } else {
                lp = new FrameLayout.LayoutParams(this.adWidth, adHeight);
            }
            lp.topMargin = marginTop;
            lp.leftMargin = marginLeft;
            // Templates 4 to 6 use buttonView and headlineView without null checks, so those
            // layouts must contain both; a missing view throws into the outer catch and the ad is
            // rejected.
            if (templateType > 3 && templateType < 7) {
                ViewGroup.LayoutParams buttonLp = buttonView.getLayoutParams();
                int h = buttonLp.height, w = buttonLp.width;
                if (templateType == 4) {
                    // For adWidth 700 the button becomes 300 px wide and up to 133 px high.
                    w = (adWidth * 3) / 7;
                    h = w * 4 / 9;
                } else if (templateType == 5) {
                    h = adHeight / 6;
                } else if (templateType == 6) {
                    try {
                        // Gives the media view a top margin of one twentieth of the ad height; if
                        // its params are not RelativeLayout params, the cast fails and only this
                        // step is skipped.
                        RelativeLayout.LayoutParams headlineLp = (RelativeLayout.LayoutParams) mediaView.getLayoutParams();
                        headlineLp.topMargin = adHeight / 20;
                        mediaView.setLayoutParams(headlineLp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    w = (adWidth * 3) / 7;
                    h = w * 4 / 9;
                }
                // The button height is only ever reduced toward h, never enlarged, while its width
                // is always set to w.
                if (buttonLp.height > h) {
                    buttonLp.height = h;
                }
                buttonLp.width = w;
                // The text size is two fifths of the button height converted to sp; the button
                // caps it at 18, the headline uses it uncapped and the title uses it plus 5.
                float textSize = DensityUtil2.pxToSp(getContext(), buttonLp.height * 2 / 5);
                buttonView.setTextSize(textSize > 18 ? 18 : textSize);
                buttonView.setLayoutParams(buttonLp);

                headlineView.setTextSize(textSize);
                TextView titleText = rootView.findViewById(R.id.title_text);
                if (titleText != null) {
                    titleText.setTextSize(textSize + 5);
                }
            } else if (templateType == 1) {
                // Template 1 fills the parent with no margins, and the recorded size becomes the
                // screen size so the values written back match what is shown.
                lp.width = -1;
                lp.height = -1;
                lp.topMargin = 0;
                lp.leftMargin = 0;
                adWidth = this.screenWidth;
                adHeight = this.screenHeight;
                marginLeft = 0;
                marginTop = 0;
                mediaView.setAspectRatio(16.0f / 9);
            } else if (templateType == 2) {
                // 此模板无需额外调整
            } else if (templateType == 3) {
                // The height becomes three quarters of the width; with a 640 px square it becomes
                // 480.
                lp.height = adHeight = lp.width * 3 / 4;
                if (titleView != null) {
                    // Text sizes scale from a 720 px reference width: at adWidth 640 the title is
                    // 640*40/720 = 35 px.
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (adWidth * 40) / 720);
                }

                if (headlineView != null) {
                    headlineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (adWidth * 33) / 720);
                }
                if (buttonView != null) {
                    ViewGroup.LayoutParams buttonLp = buttonView.getLayoutParams();
                    buttonLp.width = adWidth / 2;
                    // At adWidth 640 the button is 320 px wide and 117 px high, with text at 40%
                    // of that height converted to sp.
                    buttonLp.height = (adWidth * 110) / 598;
                    buttonView.setTextSize(DensityUtil2.pxToSp(getContext(), adWidth * 110f / 598) * 4 / 10);
                    buttonView.setLayoutParams(buttonLp);
                }
                ImageView imageView = rootView.findViewById(R.id.ozn);
                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(imageView);
            } else {
                // Reached only by template 0, since every other type is handled above; the title,
                // headline and icon scale from the same 720 px reference, so a 720 px ad gets a 54
                // px icon.
                if (titleView != null) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (adWidth * 30) / 720);
                }
                if (headlineView != null) {
                    headlineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (adWidth * 33) / 720);
                }
                if (iconView != null) {
                    ViewGroup.LayoutParams iconLp = iconView.getLayoutParams();
                    iconLp.width = iconLp.height = (adWidth * 18 * 3) / 720;
                    iconView.setLayoutParams(iconLp);
                }
                if (buttonView != null) {
                    ViewGroup.LayoutParams buttonLp = buttonView.getLayoutParams();
                    buttonLp.width = adWidth / 2;
                    buttonLp.height = (adWidth * 110) / 598;
                    buttonView.setTextSize(DensityUtil2.pxToSp(getContext(), adWidth * 110f / 598) * 4 / 10);
                    buttonView.setLayoutParams(buttonLp);
                }
                ImageView imageView = rootView.findViewById(R.id.ozn);
                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(imageView);
            }

            // Applied again because template 1 zeroed marginLeft and marginTop after they were
            // first set.
            lp.topMargin = marginTop;
            lp.leftMargin = marginLeft;
            setLayoutParams(lp);

            // The final size and margins are written back as decimal strings, so the ad item
            // records where the ad was actually placed.
            adItem.putParam(StringDecryptor.decode(new byte[]{}, 106), "" + adWidth);
            adItem.putParam(StringDecoder.decode(new byte[]{}, 236), "" + adHeight);
            adItem.putParam(StringDecryptor.decode(new byte[]{}, 217), "" + marginLeft);
            adItem.putParam(StringDecryptor.decode(new byte[]{}, 108), "" + marginTop);
        } catch (Exception e) {
            // Covers parse failures and missing views alike: the failure is reported and logged
            // and the ad is rejected.
            adItem.reportEvent(StringDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 80), "", "");
            Logger.logDebugException(StringDecoder.decode(new byte[]{}, 86),
                    StringDecoder.decode(new byte[]{}, 186) + adItem.getAdId() + StringDecoder.decode(new byte[]{}, 123), e);
            return false;
        }
        return true;
    }

    public final void bindAdInfo() {
        try {
            String appName = adConfig.getAdName();
            // Without an app name the disclosure block is left as the layout defines it, and its
            // view fields stay null.
            if (TextUtils.isEmpty(appName)) {
                Logger.logDebugLine(StringDecryptor.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 47));
                return;
            }

            // Any missing view here throws a NullPointerException, which the Throwable catch logs
            // and swallows so that initialize goes on.
            RelativeLayout adInfoLayout = rootView.findViewById(R.id.smz);
            appNameView = rootView.findViewById(R.id.ad_app_name);
            companyView = rootView.findViewById(R.id.ad_company);
            appVersionView = rootView.findViewById(R.id.ad_app_version);
            privacyView = rootView.findViewById(R.id.ad_privacy);
            permissionView = rootView.findViewById(R.id.ad_permission);
            introduceView = rootView.findViewById(R.id.ad_introduce);

            adInfoLayout.setVisibility(View.VISIBLE);

            //填充广告信息
            String company = adConfig.getAdCompany();
            String version = adConfig.getAdVersion();

            appNameView.setText(appName);
            companyView.setText(company);
            appVersionView.setText(version);
            Logger.logDebugLine(StringDecryptor.decode(new byte[]{}, 104),
                    StringDecryptor.decode(new byte[]{}, 87) + appName + StringDecoder.decode(new byte[]{}, 151) + company
                    + StringDecoder.decode(new byte[]{}, 4) + version);
            privacyView.setText(StringDecryptor.decode(new byte[]{}, 72));
            // Each disclosure link passes its own click area to adConfig, which handles the click.
            privacyView.setOnClickListener(v -> onPrivacyClick(v));
            permissionView.setText(StringDecryptor.decode(new byte[]{}, 0));
            permissionView.setOnClickListener(v -> onPermissionClick(v));
            introduceView.setText(StringDecoder.decode(new byte[]{}, 123));
            introduceView.setOnClickListener(v -> onIntroduceClick(v));
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 86) + e);
        }

    }

    private void onIntroduceClick(View view) {
        adConfig.onViewClick(AdData.ClickType.ClickArea.INTRODUCE, view);
    }

    private void onPermissionClick(View view) {
        adConfig.onViewClick(AdData.ClickType.ClickArea.PERMISSION, view);
    }

    private void onPrivacyClick(View view) {
        adConfig.onViewClick(AdData.ClickType.ClickArea.PRIVACY, view);
    }

    public final void bindBackground(SplashAdView mediaView, Bitmap imageBitmap) {
        // Two paths lead to the same stack of a background image and a stretched shadow overlay: a
        // given bitmap is center-cropped at once, otherwise an empty image view is added and
        // filled when the download finishes.
        if (imageBitmap != null) {
            imageBitmap.getWidth();
            imageBitmap.getHeight();
            ImageView bgView = createImageView(getContext(), imageBitmap);
            bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            mediaView.addView(bgView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView shadowView = new ImageView(getContext());
            shadowView.setScaleType(ImageView.ScaleType.FIT_XY);
            shadowView.setImageResource(R.drawable.g5a);
            mediaView.addView(shadowView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            String backgroundUrl = getImageUrl();
            if (!TextUtils.isEmpty(backgroundUrl)) {
                ImageView bgView = createImageView(getContext(), null);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.CENTER;
                mediaView.addView(bgView, lp);
                ImageView shadowView = new ImageView(getContext());
                shadowView.setScaleType(ImageView.ScaleType.FIT_XY);
                shadowView.setImageResource(R.drawable.g5a);
                mediaView.addView(shadowView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The background and shadow views are added before the download starts, so the
                // shadow already sits above the background image when it arrives.
                loadImage(backgroundUrl, new ImageLoader.LoadCallback() {
                    @Override
                    public void onFailure(String url, String reason) {
                        // A null adItem means the ad was released before the callback ran, so the
                        // background is left alone.
                        if (adItem == null) {
                            Logger.logDebugLine(StringDecoder.decode(new byte[]{}, 195), StringDecryptor.decode(new byte[]{}, 149));
                            return;
                        }
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 8) + reason);
                        mediaView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 38)));

                    }

                    @Override
                    public void onSuccess(String originalUrl, Bitmap iconBitmap) {
                        if (adItem == null) {
                            Logger.logDebugLine(StringDecryptor.decode(new byte[]{}, 55), StringDecryptor.decode(new byte[]{}, 4));
                            return;
                        }
                        // A successful load with no bitmap falls back to a solid background color,
                        // as a failure does.
                        if (iconBitmap == null) {
                            Logger.logDebug(StringDecoder.decode(new byte[]{}, 230), StringDecryptor.decode(new byte[]{}, 178));
                            mediaView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 144)));
                            return;
                        }
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 208), StringDecryptor.decode(new byte[]{}, 142));
                        // The downloaded bitmap is kept in bigBitmap so dismissAd recycles it with
                        // the ad.
                        bigBitmap = iconBitmap;
                        bgView.setImageBitmap(bigBitmap);
                    }
                });
            } else {
                // With neither a bitmap nor a URL, the media view gets only a solid color.
                mediaView.setBackgroundColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 67)));
            }

        }
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 197), StringDecryptor.decode(new byte[]{}, 96));

    }

    @Override
    public void loadAd(AdHost param, String systemTag) {
        super.loadAd(param, systemTag);
        // The timeout comes from the ad item and is treated as milliseconds; a value of 0 or less
        // shows the close view at once.
        int delay = getTimeout(adItem);
        if (delay > 0) {
            // A Handler created with no arguments binds to the calling thread's looper, so loadAd
            // must run on a thread that has one, such as the main thread.
            Handler mHandler = new Handler();
            // 延迟后显示关闭按钮(单位毫秒)
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.setVisibility(VISIBLE);
                }
            }, delay);
        } else {
            closeView.setVisibility(VISIBLE);
        }
    }
}
