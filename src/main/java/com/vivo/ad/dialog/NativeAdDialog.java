/*
 * Builds a native ad popup. The constructor sizes the shared root layout. initAdView creates every
 * view up front: a fixed-height content area holding a media container and a full-size background
 * image. The media container holds the main image, an optional shake overlay and a vertical text
 * column. initViews, which uses the views initAdView creates, then picks a card layout or a
 * background-image layout from the dialog config and fills in text and images. Click areas forward
 * to the shared callback, the interaction callbacks tag their requests, and dismiss reports the
 * last click position and distance.
 */
package com.vivo.ad.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ActionConfig;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.view.InteractionHelper;
import com.vivo.ad.view.RatingView;
import com.vivo.ad.view.ShakeView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.constant.AdFieldType;
import com.vivo.mobilead.player.AdRequest;
import com.vivo.mobilead.unified.base.callback.AdInteractionCallback;
import com.vivo.mobilead.unified.base.view.adwidget.AdCallbackClickView;
import com.vivo.mobilead.unified.base.view.adwidget.AdClickCompatView;
import com.vivo.mobilead.unified.base.view.adwidget.AdTwoWayClickView;
import com.vivo.mobilead.unified.base.view.adwidget.NativeAdClickCompatView;
import com.vivo.mobilead.unified.base.view.adwidget.NativeAdClickView;
import com.vivo.mobilead.unified.base.view.adwidget.TouchTrackingClickView;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.AdReportHelper2;
import com.vivo.mobilead.util.AdStateChecker;
import com.vivo.mobilead.util.AssetDrawables;
import com.vivo.mobilead.util.CommonParamsHelper;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.TitleViewHelper;
import com.vivo.mobilead.util.image.cache.ImageLoader;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import app.ad.view.scan.AdViewFinder;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/** 原生弹窗
 * 尺寸260dp x auto
 * */
public class NativeAdDialog extends AdDialog implements DialogInterface.OnShowListener,
        com.vivo.mobilead.unified.base.view.interaction.InteractionCallback {

    /**
     * Vertical column laid over the media image. Its children, in order, are the icon band, the
     * title, the optional title row, the description, the rating, the optional interaction view,
     * the optional app-info block, the download button and the optional detail row. initViews may
     * replace its layout params to pin it to the bottom.
     */
    private LinearLayout contentLayout2;

    /**
     * Fills contentView. It is visible only in the mask / three-elements / slider branch of
     * initViews.
     */
    private TouchTrackingClickView mediaContainer;

    // 背景图
    public AdTwoWayClickView backgroundImage;
    /**
     * 266.67dp tall inside mediaContainer. It is shown only when the material type is not 20.
     */
    private AdTwoWayClickView mainImage; // mediaContainer中的图片
    /**
     * 106.67dp band at the top of contentLayout2 that holds the centred icon and, for style 1, an
     * interaction view.
     */
    public NativeAdClickView videoContainer;

    /**
     * 65.33dp square icon, centred in videoContainer. It gets a static bitmap or a GIF depending
     * on config.isGifIcon().
     */
    public NativeAdClickCompatView roundImage; // 图标
    public TextView titleText; // 标题
    public TextView descText;  // 描述
    /**
     * Made visible only when the ad has both a positive score and a non-empty download count.
     */
    private RatingView ratingView; // 评分
    /**
     * Tagged 9, unlike the other click areas, which use tag 8. It is hidden when the config's
     * button style is 6.
     */
    public AdCallbackClickView downloadButton;

    /**
     * Kept so that initViews can take it back out of contentLayout2 for material type 20.
     */
    private View interactionView;
    /**
     * bottomShakeView is created only in the background branch of initViews, and mediaShakeView
     * only in initAdView. dismiss prefers bottomShakeView's distance when both exist.
     */
    private ShakeView bottomShakeView;
    private ShakeView mediaShakeView;

    /**
     * Reassigned every time a style-1 block runs, so dismiss reads click coordinates from the most
     * recently created helper.
     */
    private InteractionHelper interactionHelper;

    /**
     * Width is 260dp by default, or 276dp (16dp wider) when the ad carries extra app info. Height
     * wraps the content.
     */
    public NativeAdDialog(Context context, AdInfo adInfo, AppAdInfo cacheConfig, DialogConfig data, String posId, AdInteractionCallback
            listener, AdRequest adRequest, int style) {
        super(context, adInfo, cacheConfig, data, posId, listener, adRequest, style);
        int width = DensityUtil2.dp2px(getContext(), 260);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (AdInfoUtils.hasExtraInfo(adInfo)) {
            width = DensityUtil2.dp2px(getContext(), 276f);
        }

        // rootLayout comes from the base class, so this call must follow super.
        setContentView(rootLayout, new ViewGroup.LayoutParams(width, height));
    }

    /**
     * 四角圆角
     */
    private Drawable createRoundedBackground(int color) {
        // Uses the same 3.33dp corner value that initAdView passes to the image views, so the card
        // background and the images round alike.
        int corner = DensityUtil2.dp2px(getContext(), 3.33f);
        // RoundRectShape takes x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, so all eight entries get the same value.
        float[] fArr = new float[8];
        fArr[0] = corner;
        fArr[1] = corner;
        fArr[2] = corner;
        fArr[3] = corner;
        fArr[4] = corner;
        fArr[5] = corner;
        fArr[6] = corner;
        fArr[7] = corner;
        // Null inner rect and inner radii give a solid shape with no hole. FILL paints the whole
        // rounded rect in the given colour.
        RoundRectShape roundRectShape = new RoundRectShape(fArr, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(color);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        return shapeDrawable;
    }

    /**
     * textView1 and textView4 exist only after addAdInfoRows, so the null checks make this a no-op
     * when the ad has no extra info.
     */
    private void setTopRowVisibility(int visibility) {
        if (textView1 != null) {
            textView1.setVisibility(visibility);
        }

        if (textView4 != null) {
            textView4.setVisibility(visibility);
        }
    }

    /**
     * textView5 comes from addDetailRow and textView7 from addTitleRow, which are both created
     * only when extra info exists. Hence the null checks.
     */
    private void setBottomRowVisibility(int visibility) {
        if (textView5 != null) {
            textView5.setVisibility(visibility);
        }

        if (textView7 != null) {
            textView7.setVisibility(visibility);
        }
    }

    //添加AdInfo条目，用于展示应用信息
    private void addAdInfoRows() {
        // 第一行
        AdClickCompatView layout = new AdClickCompatView(getContext());
        // Wrap-content params used when the whole two-line block is added to contentLayout2.
        final LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        // Vertical, so the horizontal row of textView1–textView3 sits above textView4.
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        // In the image-only branch of initViews it receives the app name, capped at 7 ems and
        // ellipsized at the end.
        this.textView1 = new TextView(getContext());
        this.textView1.setGravity(Gravity.CENTER);
        // The colour string is produced at run time. Color.parseColor throws
        // IllegalArgumentException if the result is not a recognised colour format.
        this.textView1.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 74)));
        // Shadow with a 1dp blur radius, offset 0 horizontally and 1dp downward. The same pattern
        // is used on each text of this block.
        this.textView1.setShadowLayer(DensityUtil2.dp2px(getContext(), 1), 0,
                DensityUtil2.dp2px(getContext(), 1), Color.parseColor(StringDecoder.decode(new byte[]{}, 7)));
        this.textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
        this.textView1.setSingleLine();
        this.textView1.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams layoutParams2 =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.rightMargin = DensityUtil2.dip2px(getContext(), 3);
        linearLayout.addView(this.textView1, layoutParams2);

        // Receives a prefix plus the version name in the image-only branch.
        this.textView2 = new TextView(getContext());
        this.textView2.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 241)));
        this.textView2.setShadowLayer(DensityUtil2.dp2px(getContext(), 1), 0,
                DensityUtil2.dp2px(getContext(), 1), Color.parseColor(StringDecoder.decode(new byte[]{}, 15)));
        this.textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
        this.textView2.setSingleLine();
        this.textView2.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        LinearLayout.LayoutParams layoutParams3 =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.rightMargin = DensityUtil2.dip2px(getContext(), 3);
        linearLayout.addView(this.textView2, layoutParams3);

        // Receives getTime() / 1024 plus a suffix in the image-only branch.
        this.textView3 = new TextView(getContext());
        this.textView3.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 100)));
        this.textView3.setShadowLayer(DensityUtil2.dp2px(getContext(), 1), 0,
                DensityUtil2.dp2px(getContext(), 1), Color.parseColor(StringDecoder.decode(new byte[]{}, 18)));
        this.textView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
        this.textView3.setSingleLine();
        this.textView3.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        linearLayout.addView(this.textView3);

        // 第二行
        this.textView4 = new TextView(getContext());
        // Second line of the block. It gets the button text in the image-only branch and is hidden
        // by setTopRowVisibility in the material-20 branch.
        this.textView4.setGravity(Gravity.CENTER);
        this.textView4.setEllipsize(TextUtils.TruncateAt.END);
        this.textView4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
        this.textView4.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 152)));
        this.textView4.setShadowLayer(DensityUtil2.dp2px(getContext(), 1), 0,
                DensityUtil2.dp2px(getContext(), 1), Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 18)));

        // The order of these addView calls sets the vertical order: the horizontal row first, then
        // textView4.
        layout.addView(linearLayout);
        layout.addView(this.textView4);
        // Tag 8 is the same tag the media and text click areas use. Only the download button is
        // tagged 9.
        layout.setTag(8);
        layout.setOnADWidgetClickListener(callback);
        // initAdView calls this after the interaction view and before the download button, so the
        // block lands between them.
        contentLayout2.addView(layout, layoutParams);
    }

    //添加信息行
    private void addDetailRow() {
        // Horizontal row of textView5 and textView6, centred with a 13dp top margin and a 10dp
        // bottom margin.
        AdClickCompatView clickCompatView = new AdClickCompatView(getContext());
        clickCompatView.setOrientation(LinearLayout.HORIZONTAL);
        // In the material-20 branch this gets button text + separator + getTime() / 1024 + suffix.
        // In the image-only branch it is hidden.
        this.textView5 = new TextView(getContext());
        this.textView5.setEllipsize(TextUtils.TruncateAt.END);
        this.textView5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
        this.textView5.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 31)));

        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = DensityUtil2.dp2px(getContext(), 13);
        layoutParams.bottomMargin = DensityUtil2.dp2px(getContext(), 10);
        clickCompatView.addView(textView5);

        this.textView6 = new TextView(getContext());
        this.textView6.setEllipsize(TextUtils.TruncateAt.END);
        this.textView6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
        this.textView6.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 172)));
        clickCompatView.addView(textView6);

        clickCompatView.setTag(8);
        clickCompatView.setOnADWidgetClickListener(callback);

        // initAdView calls this after adding the download button, so the row sits below the
        // button.
        contentLayout2.addView(clickCompatView, layoutParams);
    }

    //添加标题行
    private void addTitleRow() {
        // Horizontal row, centred, of the name (textView7) and the version (textView8), both at
        // 20dp. initAdView inserts it right after titleText, and the material-20 branch hides
        // titleText so this row takes its place.
        AdClickCompatView layout = new AdClickCompatView(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        this.textView7 = new TextView(getContext());
        this.textView7.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 240)));
        this.textView7.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
        this.textView7.setSingleLine();
        this.textView7.setEllipsize(TextUtils.TruncateAt.END);
        // 3dp right padding keeps the name from touching the version text.
        this.textView7.setPadding(0, 0, DensityUtil2.dp2px(getContext(), 3), 0);
        this.textView7.setGravity(Gravity.CENTER);
        layout.addView(this.textView7);

        this.textView8 = new TextView(getContext());
        this.textView8.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 1)));
        this.textView8.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
        this.textView8.setSingleLine();
        this.textView8.setEllipsize(TextUtils.TruncateAt.END);
        this.textView8.setGravity(Gravity.CENTER);
        layout.addView(this.textView8);

        layout.setTag(8);
        layout.setOnADWidgetClickListener(callback);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtil2.dip2px(getContext(), 10);
        layoutParams.bottomMargin = DensityUtil2.dip2px(getContext(), 10);
        contentLayout2.addView(layout, layoutParams);
    }

    /**
     * Callers check that getReportConfig() is non-null before calling, because this method
     * dereferences it directly.
     */
    private ShakeView createShakeView() {
        ShakeView shakeView = new ShakeView(getContext());
        // Uses the action config's base padding as the distance threshold, and falls back to 10f
        // when no action config is present.
        ActionConfig actionConfig = adModel.getReportConfig().getConfig();
        if (actionConfig != null) {
            shakeView.setDistanceThreshold(actionConfig.getBasePadding());
        } else {
            shakeView.setDistanceThreshold(10f);
        }
        return shakeView;
    }

    @Override
    public void onInteractionTrigger(final AdRequestParams adRequestParams) {
        if (callback != null) {
            if (adRequestParams != null) {
                adRequestParams.setDownX(-999).setDownY(-999).setUpX(-999).setUpY(-999)
                        .setFromInteraction(true).setClickScene(3).setFieldType(AdFieldType.TRIGGER);
            }
            callback.onAdClick(null, adRequestParams);
        }
    }

    @Override
    public void onInteractionClick(final View view, final AdRequestParams adRequestParams) {
        if (callback != null) {
            if (adRequestParams != null) {
                adRequestParams.setDownX(-999).setDownY(-999).setUpX(-999).setUpY(-999)
                        .setRawX(0.0).setRawY(0.0).setFromInteraction(true).setClickScene(2)
                        .setFieldType(AdFieldType.CLICK);
            }
            callback.onAdClick(view, adRequestParams);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // These defaults (0, 0 and distance 0) are reported when no InteractionHelper was created,
        // which is whenever style is not 1.
        double clickXY[] = new double[]{0, 0};
        double distance = 0;
        if (interactionHelper != null) {
            clickXY[0] = interactionHelper.getClickX();
            clickXY[1] = interactionHelper.getClickY();
            distance = interactionHelper.getDistance();
        }
        // When shake is enabled, a shake view's distance replaces the helper's. For example, a
        // helper distance of 12 and a bottomShakeView distance of 30 report 30. mediaShakeView is
        // consulted only when there is no bottomShakeView.
        if (adModel != null && adModel.getReportConfig() != null && adModel.getReportConfig().isShakeEnabled()) {
            if (bottomShakeView != null) {
                distance = bottomShakeView.getDistance();
            } else if (mediaShakeView != null) {
                distance = mediaShakeView.getDistance();
            }
        }

        //上报位置坐标信息
        AdReportHelper2.reportAdLocation(adModel, posId, clickXY[0], clickXY[1], distance);

        // Runs after the location report, so the report still sees adModel as it was at dismissal.
        com.vivo.mobilead.util.dismiss.DismissHelper.onDismiss(adModel);
    }

    @Override
    public void initAdView() {
        // Builds the whole view tree whatever the config says. initViews later decides what is
        // visible and fills in the content.
        final int mainContentHeight = DensityUtil2.dp2px(getContext(), 266.67f);

        // Added to contentLayout from the base class at a fixed height of 266.67dp. The background
        // colour set here is replaced by initViews with a rounded drawable.
        contentView = new TouchTrackingClickView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mainContentHeight);
        contentView.setLayoutParams(lp);
        contentView.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 156)));
        contentLayout.addView(contentView);

        // Added to contentView before backgroundImage, so the background image draws above it.
        // initViews shows only one of the two.
        mediaContainer = new TouchTrackingClickView(getContext());
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mediaContainer.setLayoutParams(contentLayoutParams);
        contentView.addView(mediaContainer);

        // The 3.33dp value matches createRoundedBackground's corners. FIT_CENTER keeps the whole
        // image visible without cropping.
        mainImage = new AdTwoWayClickView(getContext(), DensityUtil2.dp2px(getContext(), 3.33f));
        mainImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

        final int mainHeight = DensityUtil2.dp2px(getContext(), 266.67f);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mainHeight);
        mainImage.setLayoutParams(lp2);
        mediaContainer.addView(mainImage);

        //摇一摇
        if (adModel != null && adModel.getReportConfig() != null && adModel.getReportConfig().isShakeEnabled()) {
            mediaShakeView = createShakeView();
            mediaContainer.addView(mediaShakeView, new RelativeLayout.LayoutParams(lp2));
        }

        //contentLayout2即为大图上的区域，用于添加文字内容等
        contentLayout2 = new LinearLayout(getContext());
        contentLayout2.setOrientation(LinearLayout.VERTICAL);
        contentLayout2.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams contentLayout2Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout2.setLayoutParams(contentLayout2Params);
        mediaContainer.addView(contentLayout2);


        // Lives directly in contentView rather than mediaContainer, because the background branch
        // hides mediaContainer entirely.
        backgroundImage = new AdTwoWayClickView(getContext(), DensityUtil2.dp2px(getContext(), 3.33f));
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        backgroundImage.setLayoutParams(params);
        contentView.addView(backgroundImage);

        // The band's background drawable is loaded from assets by a name produced at run time.
        videoContainer = new NativeAdClickView(getContext());
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(getContext(), 106.67f));
        videoContainer.setLayoutParams(lp);
        videoContainer.setBackgroundDrawable(AssetDrawables.loadDrawable(getContext(), StringDecoder.decode(new byte[]{}, 62)));

        final int bitmapWidth = DensityUtil2.dp2px(getContext(), 65.33f);
        final int bitmapHeight = DensityUtil2.dp2px(getContext(), 65.33f);
        // The icon is centred in the band through CENTER_IN_PARENT. Its size is 65.33dp on both
        // sides.
        roundImage = new NativeAdClickCompatView(getContext(), DensityUtil2.dp2px(getContext(), 11));

        RelativeLayout.LayoutParams cp2 = new RelativeLayout.LayoutParams(bitmapWidth, bitmapHeight);
        cp2.addRule(RelativeLayout.CENTER_IN_PARENT);
        roundImage.setLayoutParams(cp2);
        videoContainer.addView(roundImage);

        //互动视图
        if (style == 1) {
            interactionHelper = new InteractionHelper(getContext(), adModel, callback, this);
            View interaction = interactionHelper.getView();
            if (interaction != null) {
                videoContainer.addView(interaction);
            }
        }
        contentLayout2.addView(videoContainer);

        // Title text is 21.33dp, with a 20dp top margin and a 7dp bottom margin.
        titleText = new TextView(getContext());
        titleText.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 223)));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21.33f);
        titleText.setSingleLine();
        titleText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lllp.setMargins(0, DensityUtil2.dp2px(getContext(), 20f), 0, DensityUtil2.dp2px(getContext(), 7f));
        titleText.setLayoutParams(lllp);
        contentLayout2.addView(titleText);

        // Must run right after titleText is added so the title row takes titleText's place in the
        // column order.
        if (AdInfoUtils.hasExtraInfo(adModel)) {
            addTitleRow();
        }

        descText = new TextView(getContext());
        descText.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 205)));
        descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.67f);
        descText.setSingleLine();
        descText.setGravity(Gravity.CENTER);
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        descText.setLayoutParams(lp);
        contentLayout2.addView(descText);

        // Starts with a 5dp top margin. initViews resets it to 14dp in portrait or 9dp otherwise
        // when the rating is shown.
        ratingView = new RatingView(getContext());
        lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lllp.setMargins(0, DensityUtil2.dp2px(getContext(), 5), 0, 0);
        contentLayout2.addView(ratingView, lllp);

        //互动视图
        if (style == 1) {
            // A second helper replaces the field, so interactionView and dismiss both use this
            // instance.
            interactionHelper = new InteractionHelper(getContext(), adModel, callback, this);
            interactionView = interactionHelper.getView();
            if (interactionView != null) {
                contentLayout2.addView(interactionView);
                // The binder returns an id that is then looked up in contentView. When no view
                // with that id is found, nothing further is changed.
                int id = com.vivo.mobilead.unified.base.view.interaction.InteractionViewBinder.addInteractionView(this, -1, adModel, getContext(), this.contentView, interactionHelper);
                View shakeClickView = contentView.findViewById(id);
                if (shakeClickView != null) {
                    shakeClickView.setTag(8);
                    // Copies lp2 (full width, 266.67dp high) and adds a 56.33dp bottom margin, so
                    // this click view covers the image above the bottom strip.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(lp2);
                    layoutParams.bottomMargin = DensityUtil2.dip2px(getContext(), 56.33f);
                    shakeClickView.setLayoutParams(layoutParams);
                }
            }
        }

        //appinfo
        if (AdInfoUtils.hasExtraInfo(adModel)) {
            addAdInfoRows();
        }

        downloadButton = new AdCallbackClickView(getContext());
        AdViewFinder.setAdView(downloadButton);
        // initStyle runs before setText, so the text is applied to an already styled button.
        downloadButton.initStyle();
        downloadButton.setText(adModel);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, DensityUtil2.dp2px(getContext(), 6.0f), 0, 0);
        layoutParams.gravity = Gravity.CENTER;
        downloadButton.setLayoutParams(layoutParams);
        contentLayout2.addView(downloadButton);

        //添加说明文本
        if (AdInfoUtils.hasExtraInfo(adModel)) {
            addDetailRow();
        }

        // The button uses setOnAWClickListener with tag 9, separate from the tag-8 widget listener
        // the content areas use.
        downloadButton.setTag(9);
        downloadButton.setOnAWClickListener(callback);

        // The image and icon areas get tag 8 and the widget click listener only when
        // checkTypeEight accepts the ad. Otherwise only the text rows and the button react to
        // clicks.
        if (AdStateChecker.checkTypeEight(adModel)) {
            if (mediaContainer != null) {
                mediaContainer.setTag(8);
                mediaContainer.setOnADWidgetClickListener(callback);
            }
            if (mainImage != null) {
                mainImage.setTag(8);
                mainImage.setOnADWidgetClickListener(callback);
            }
            if (backgroundImage != null) {
                backgroundImage.setTag(8);
                backgroundImage.setOnADWidgetClickListener(callback);
            }

            if (bottomShakeView != null) {
                bottomShakeView.setTag(8);
                bottomShakeView.setOnADWidgetClickListener(callback);
            }

            if (mediaShakeView != null) {
                mediaShakeView.setTag(8);
                mediaShakeView.setOnADWidgetClickListener(callback);
            }

            if (videoContainer != null) {
                if (videoContainer != null) {
                    videoContainer.setTag(8);
                    videoContainer.setOnADWidgetClickListener(callback);
                }
            }

            if (roundImage != null) {
                roundImage.setTag(8);
                roundImage.setOnADWidgetClickListener(callback);
            }

        }
    }

    @Override
    public void initViews() {
        if (config == null) {
            return;
        }

        // 关闭按钮
        updateCloseLayout();
        // 弹窗区域
        if (config.hasMask() || config.hasThreeElements() || config.hasSlider()) {
            contentView.setBackgroundDrawable(createRoundedBackground(Color.WHITE));
            mediaContainer.setVisibility(View.VISIBLE);
            backgroundImage.setVisibility(View.GONE);

            // Material type 20 shows the icon-and-text card and hides the main image. Any other
            // type shows the main image with only the button or the info rows at the bottom.
            if (config.getMaterialType() == 20) {
                videoContainer.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                descText.setVisibility(View.VISIBLE);
                mainImage.setVisibility(View.GONE);

                // A static icon is set directly. A GIF icon is loaded asynchronously, and only the
                // byte-data success callback acts, so a failed or bitmap-only load leaves the icon
                // empty.
                if (!config.isGifIcon()) {
                    roundImage.setImageBitmap(config.getIcon());
                } else {
                    // gif图标
                    ImageLoader.getInstance().loadImage(config.getIconUrl(), new com.vivo.mobilead.util.image.cache.listener.ImageLoadListener() {

                        @Override
                        public void onSuccess(String url, android.graphics.Bitmap bitmap) {
                        }

                        @Override
                        public void onFail(com.vivo.mobilead.model.VivoAdError error) {
                        }

                        @Override
                        public void onSuccess(String url, byte[] data, File imageFile) {
                            // Posting to roundImage moves the GIF update onto the UI thread,
                            // because the loader's callback may arrive on another thread.
                            roundImage.post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    // The overlay colour is set before the GIF data is supplied.
                                    roundImage.setGifRoundWithOverlayColor(Color.WHITE);
                                    roundImage.setGifImage(data, imageFile);
                                }
                            });
                        }
                    });
                }

                // 标题
                CommonParamsHelper.setAdText(getContext(), adModel, titleText, config.getTitle());
                descText.setText(config.getDescription()); // 描述

                // 评分或下载量
                if (adData.getScore() > 0f && !TextUtils.isEmpty(
                        adData.getDownloadCount())) {
                    ratingView.setDownloadStr(adData.getDownloadCount() + StringDecryptor.decrypt2(new byte[]{}, 98));
                    ratingView.setRating(adData.getScore());
                    int orientation = getContext().getResources().getConfiguration().orientation;
                    // The cast holds because ratingView was added to the LinearLayout
                    // contentLayout2 in initAdView.
                    LinearLayout.LayoutParams ratingViewLayoutParams = (LinearLayout.LayoutParams) ratingView.getLayoutParams();
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        ratingViewLayoutParams.setMargins(0, DensityUtil2.dp2px(getContext(), 14f), 0, 0);
                    } else {
                        ratingViewLayoutParams.setMargins(0, DensityUtil2.dp2px(getContext(), 9f), 0, 0);
                    }
                    ratingView.setLayoutParams(ratingViewLayoutParams);
                    ratingView.setVisibility(View.VISIBLE);
                } else {
                    ratingView.setVisibility(View.INVISIBLE);
                }

                //展示AppInfo
                if (AdInfoUtils.hasExtraInfo(adModel) && textView4 != null) {
                    AppAdInfo appAdInfo = adModel.getCacheConfig();
                    ratingView.setVisibility(View.GONE);
                    titleText.setVisibility(View.GONE);

                    this.textView7.setMaxLines(1);
                    // Caps the app name at 6 ems with an end ellipsis, so the version text keeps
                    // room on the same line.
                    this.textView7.setMaxEms(6);
                    this.textView7.setEllipsize(TextUtils.TruncateAt.END);
                    CommonParamsHelper.setAdText(getContext(), adModel, this.textView7, appAdInfo.getAppName());

                    this.textView8.setMaxLines(1);
                    this.textView8.setEllipsize(TextUtils.TruncateAt.END);
                    // Version text is a run-time prefix followed by the version name.
                    this.textView8.setText(StringDecoder.decode(new byte[]{}, 58) + appAdInfo.getVersionName());

                    // The size is long division by 1024. For example, getTime() = 3,145,728 gives
                    // 3072.
                    this.textView5.setText(adModel.getCacheConfig().getButtonText() + StringDecoder.decode(new byte[]{}, 252)
                            + adModel.getCacheConfig().getTime() / 1024L + StringDecoder.decode(new byte[]{}, 186));

                    // Hides textView1 and textView4 of the overlay block, because this branch
                    // shows the app info through the title and detail rows.
                    setTopRowVisibility(View.GONE);
                }

                // 判断点击互动区域是否已添加到视图
                if (style == 1 && contentLayout2.indexOfChild(interactionView) >= 0) {
                    contentLayout2.removeView(interactionView);
                }

            } else {
                // Image-only card: the text views are hidden, and the main image (plus the media
                // shake overlay, if present) shows config.getImage().
                videoContainer.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
                descText.setVisibility(View.GONE);
                ratingView.setVisibility(View.GONE);
                mainImage.setVisibility(View.VISIBLE);
                mainImage.setImageBitmap(config.getImage());
                if (mediaShakeView != null) {
                    mediaShakeView.setImageBitmap(config.getImage());
                }

                // The column becomes wrap-content, pinned to the bottom centre of mediaContainer,
                // so only the button or info rows sit over the lower edge of the image.
                final RelativeLayout.LayoutParams updateRelativeLayoutParams =
                        new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                updateRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                updateRelativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                LinearLayout.LayoutParams linearLayoutParams =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);

                // The 8dp top and 23.33dp bottom margins apply to the button only when there is no
                // extra info.
                linearLayoutParams.setMargins(0, DensityUtil2.dip2px(getContext(), 8.0f), 0,
                        DensityUtil2.dip2px(getContext(), 23.33f));
                linearLayoutParams.gravity = Gravity.CENTER;
                // With extra info, the overlay rows carry the app name (7 ems max), the version,
                // the size and the button text, and the detail and title rows are hidden.
                if (AdInfoUtils.hasExtraInfo(adModel)) {
                    AppAdInfo appAdInfo = adModel.getCacheConfig();
                    this.textView1.setMaxLines(1);
                    this.textView1.setMaxEms(7);
                    this.textView1.setEllipsize(TextUtils.TruncateAt.END);
                    CommonParamsHelper.setAdText(getContext(), adModel, this.textView1, appAdInfo.getAppName());

                    this.textView2.setMaxLines(1);
                    this.textView2.setEllipsize(TextUtils.TruncateAt.END);
                    this.textView2.setText(StringDecoder.decode(new byte[]{}, 198) + appAdInfo.getVersionName());
                    // The same integer division applies here: getTime() = 5,242,880 gives 5120,
                    // followed by a run-time suffix.
                    this.textView3.setText(appAdInfo.getTime() / 1024L + StringDecoder.decode(new byte[]{}, 83));

                    this.textView4.setText(appAdInfo.getButtonText());

                    setBottomRowVisibility(View.GONE);
                } else {
                    downloadButton.setLayoutParams(linearLayoutParams);
                }
                contentLayout2.setLayoutParams(updateRelativeLayoutParams);
            }

            // Button style 6 removes the button in either material type.
            if (6 == config.getButtonStyle()) { // 无按钮
                downloadButton.setVisibility(View.GONE);
            }

        } else {
            // 背景色
            contentView.setBackgroundDrawable(createRoundedBackground(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 223))));
            // The background branch: the media container is hidden, and the full-size background
            // image shows config.getImage().
            mediaContainer.setVisibility(View.GONE);
            backgroundImage.setVisibility(View.VISIBLE);

            backgroundImage.setImageBitmap(config.getImage());
            // The shake view shares backgroundImage's layout params and is added after it, so it
            // covers the image exactly and draws on top.
            if (adModel != null && adModel.getReportConfig() != null && adModel.getReportConfig().isShakeEnabled()) {
                bottomShakeView = createShakeView();
                contentView.addView(bottomShakeView, backgroundImage.getLayoutParams());
            }
            if (bottomShakeView != null) {
                bottomShakeView.setImageBitmap(config.getImage());
            }

            //底部互动视图
            if (style == 1) {
                interactionHelper = new InteractionHelper(getContext(), adModel, callback, this);
                View interaction = interactionHelper.getView();
                if (interaction != null && interaction.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) interaction.getLayoutParams()).addRule(
                            RelativeLayout.ALIGN_PARENT_BOTTOM);
                    contentView.addView(interaction);

                    int id = com.vivo.mobilead.unified.base.view.interaction.InteractionViewBinder.addInteractionView(this, -1, adModel, getContext(),
                            this.contentView,
                            interactionHelper);

                    View shakeClickView = contentView.findViewById(id);
                    if (shakeClickView != null) {
                        shakeClickView.setTag(8);
                        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(backgroundImage.getLayoutParams());

                        shakeClickView.setLayoutParams(relativeLayoutParams);
                    }

                }
            }

        }
        // Runs in both branches and always targets mediaContainer, even when the background branch
        // has hidden it. The previous titleView is passed in, and its return value replaces the
        // field.
        titleView = TitleViewHelper.addTitleView(getContext(), mediaContainer, adModel, titleView, callback);
    }
}
