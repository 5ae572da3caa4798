/*
 * Builds an ad dialog in code and leaves the ad body to subclasses. The constructor first builds
 * the shared frame, then lets the subclass fill it, then attaches an AdView into contentView. The
 * frame is a root RelativeLayout holding a vertical contentLayout. Inside it sit a small corner
 * close control, the subclass content and a large close button, with an optional column of three
 * option labels on the left. The option labels record a selection, report the ad and open an
 * AdOptionDialog. setCloseMode chooses which close control shows for the current orientation and
 * moves the option column to match.
 */
package com.vivo.ad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.list.AdView;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.view.AdOptionDialog;
import com.vivo.mobilead.listener.ShowListenerProxy;
import com.vivo.mobilead.player.AdRequest;
import com.vivo.mobilead.unified.base.callback.AdInteractionCallback;
import com.vivo.mobilead.unified.base.view.adwidget.TouchTrackingClickView;
import com.vivo.mobilead.util.AdCheckUtils;
import com.vivo.mobilead.util.AdReportHelper2;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.AssetDrawables;
import com.vivo.mobilead.util.DensityUtil2;

import app.ad.view.scan.AdViewFinder;
import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public abstract class AdDialog extends Dialog implements DialogInterface.OnShowListener {
    public AdInfo adModel;
    public AppAdInfo adData;
    public DialogConfig config;
    public String posId;
    public AdInteractionCallback callback;
    public AdRequest request;
    public LinearLayout contentLayout;
    public Button closeButton;
    private Button closeIconButton;
    private FrameLayout closeContainer;
    /**
     * Set by the subclass; bindAdView adds the AdView into it, so it must be non-null by the time
     * the constructor calls bindAdView.
     */
    public TouchTrackingClickView contentView;
    public AdView adView;
    public TextView titleView;
    public TextView textView1;
    public TextView textView2;
    public TextView textView3;
    public TextView textView4;
    public TextView textView5;
    public TextView textView6;
    public TextView textView7;
    public TextView textView8;
    public RelativeLayout rootLayout;
    public int style;
    /**
     * Index of the option label last tapped (0, 1 or 2), handed to AdOptionDialog.show by
     * showPopup.
     */
    public int selection;
    /**
     * 0 picks the close control by orientation, 1 always uses the large button; updateCloseLayout
     * changes nothing for other values.
     */
    private int closeMode  = 0;
    /**
     * Values in dp, converted by setOptionsTopMargin; the larger one is used when the corner close
     * control is showing in landscape.
     */
    private float topMarginNormal = 20;
    private float topMarginSmall = 45;
    private LinearLayout optionsLayout;
    public PositionListener positionListener;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnShowListener showListener;
    /**
     * Shared by the large close button and the corner container, so both dismiss the dialog the
     * same way.
     */
    public View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * Order matters: initLayout builds contentLayout and calls initAdView, then initViews runs,
     * and only then does bindAdView need contentView to exist.
     */
    public AdDialog(Context context, AdInfo adModel, AppAdInfo adData, DialogConfig config, String posId, AdInteractionCallback callback, AdRequest request, int style) {
        super(context, android.R.style.Theme_Dialog);
        this.style = style;
        this.request = request;
        this.adModel = adModel;
        this.posId = posId;
        this.adData = adData;
        this.config = config;
        this.callback = callback;
        // A tap outside the dialog does not dismiss it; only the close controls do.
        setCanceledOnTouchOutside(false);
        if (context instanceof Activity) {
            setOwnerActivity((Activity)context);
        }
        // Transparent window background so only the views drawn in code are visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setFeatureDrawableAlpha(0, 0);
        // Requested here, before any content view is set, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initLayout();
        initViews();
        bindAdView(adModel, context);
    }

    /**
     * Static entry point so the option listeners can reach the private showPopup on a given
     * dialog.
     */
    public static void showPopupFor(AdDialog av) {
        av.showPopup();
    }

    /**
     * Builds a 16dp-wide vertical column of three labels, adds it to rootLayout and returns it so
     * initLayout can place contentLayout to its right by id.
     */
    private View createOptionsView() {
        int margin = DensityUtil2.dp2px(getContext(), 20.0f);
        int marginTop;
        // Orientation value 2 is landscape, where the column starts 10dp from the top instead of
        // 20dp.
        if (2 == DensityUtil2.getOrientation(getContext())) {
            marginTop = DensityUtil2.dp2px(getContext(), 10.0f);
        } else {
            marginTop = margin;
        }
        optionsLayout = new LinearLayout(getContext());
        optionsLayout.setOrientation(LinearLayout.VERTICAL);
        final RelativeLayout.LayoutParams opLP = new RelativeLayout.LayoutParams(DensityUtil2.dp2px(getContext(), 16.0f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        opLP.topMargin = marginTop;
        optionsLayout.setLayoutParams(opLP);
        optionsLayout.setId(AdUtils.generateViewId());
        float radius = DensityUtil2.dp2px(getContext(), 3f);
        // rounded on the left corners only
        float[] leftRadii = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
        int padding = DensityUtil2.dp2px(getContext(), 3f);
        final TextView opCorrect = new TextView(getContext());
        opCorrect.setText(StringDecoder.decode(new byte[]{}, 235));
        opCorrect.setId(AdUtils.generateViewId());
        opCorrect.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 166)));
        opCorrect.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        opCorrect.setPadding(padding, padding, padding, padding);
        opCorrect.setBackground(createBackground(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 222)),leftRadii));

        final LinearLayout.LayoutParams corrLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView opInncorrect = new TextView(getContext());
        opInncorrect.setText(StringDecoder.decode(new byte[]{}, 135));
        opInncorrect.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 168)));
        opInncorrect.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        opInncorrect.setPadding(padding, padding, padding, padding);
        opInncorrect.setBackground( createBackground(Color.parseColor(StringDecoder.decode(new byte[]{}, 222)), leftRadii));

        final LinearLayout.LayoutParams incorrLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The second and third labels get a 4dp gap above them; the first sits flush at the column
        // top.
        incorrLP.topMargin = DensityUtil2.dp2px(getContext(), 4f);

        TextView opDoubt = new TextView(getContext());
        opDoubt.setText(StringDecoder.decode(new byte[]{}, 208));
        opDoubt.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 169)));
        opDoubt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        opDoubt.setPadding(padding, padding, padding, padding);
        opDoubt.setBackground( createBackground(Color.parseColor(StringDecoder.decode(new byte[]{}, 175)), leftRadii));

        final LinearLayout.LayoutParams doubtLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        doubtLP.topMargin = DensityUtil2.dp2px(getContext(), 4f);
        optionsLayout.addView(opCorrect, corrLP);
        optionsLayout.addView(opInncorrect, incorrLP);
        optionsLayout.addView(opDoubt, doubtLP);
        rootLayout.addView(optionsLayout);

        // each option reports the ad and opens the popup with its own selection
        opInncorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each label records its own index before reporting, so showPopup passes 1 here, 0
                // for opCorrect and 2 for opDoubt.
                selection = 1;
                AdReportHelper2.reportAdInfo(adModel, posId);
                AdDialog.showPopupFor(AdDialog.this);
            }
        });

        opCorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selection = 0;
                AdReportHelper2.reportAdInfo(adModel, posId);
                AdDialog.showPopupFor(AdDialog.this);
            }
        });

        opDoubt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selection = 2;
                AdReportHelper2.reportAdInfo(adModel, posId);
                AdDialog.showPopupFor(AdDialog.this);
            }
        });
        return optionsLayout;

    }


    /**
     * The width is fixed at 266.67dp and the height wraps. Children are added to contentLayout in
     * call order: the corner container first, whatever initAdView adds next, and the large close
     * button last.
     */
    private void initLayout() {
        rootLayout = new RelativeLayout(getContext());

        int width = DensityUtil2.dp2px(getContext(), 266.67f);

        RelativeLayout.LayoutParams rootLP = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        // The option column and the positioning rules exist only when options are enabled for this
        // ad; otherwise contentLayout is placed with no rules.
        if (AdCheckUtils.isOptionsEnabled(adModel)) {
            View optionView = createOptionsView();
            rootLP.addRule(RelativeLayout.ALIGN_LEFT, RelativeLayout.TRUE);
            rootLP.addRule(RelativeLayout.ALIGN_TOP, RelativeLayout.TRUE);
            rootLP.addRule(RelativeLayout.RIGHT_OF, optionView.getId());
        }

        rootLayout.addView(contentLayout, rootLP);

        initCornerButton();

        initAdView();

        initCloseButton();

    }

    /**
     * Each call builds a fresh AdOptionDialog. Its dismiss and show events both go to
     * onPopupResult, false for dismiss and true for show.
     */
    private void showPopup() {
        AdOptionDialog dialog = new AdOptionDialog(getContext(), adModel, posId);
        dialog.setAdDialogListener(new AdOptionDialog.AdDialogListener() {

            @Override
            public void dismiss() {
                onPopupResult(false);
            }

            @Override
            public void onShow() {
                onPopupResult(true);
            }
        });

        dialog.show(selection);
    }

    /**
     * Hook that does nothing here; subclasses override it to react to the option popup opening or
     * closing.
     */
    public void onPopupResult(boolean show) {
    }


    /**
     * Called from initLayout between the corner button and the close button, so views added here
     * land in the middle of contentLayout.
     */
    public abstract void initAdView();

    public abstract void initViews();

    /**
     * A 33dp square button centred under the content with a 27dp top margin; updateCloseLayout
     * later replaces these layout params.
     */
    public void initCloseButton() {
        closeButton = new Button(getContext());
        closeButton.setBackgroundDrawable(AssetDrawables.loadDrawable(getContext(), StringDecryptor.decrypt2(new byte[]{}, 253)));
        int buttonSize = DensityUtil2.dp2px(getContext(), 33f);

        LinearLayout.LayoutParams buttonLP = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        buttonLP.topMargin = DensityUtil2.dp2px(getContext(), 27f);
        buttonLP.gravity = Gravity.CENTER_HORIZONTAL;
        closeButton.setLayoutParams(buttonLP);
        contentLayout.addView(closeButton);

        AdViewFinder.bindActivityButton(closeButton, this);
        closeButton.setOnClickListener(closeClickListener);
    }

    /**
     * A 25dp right-aligned container holds a 15.33dp icon. The container takes the click, so the
     * tappable area is larger than the icon.
     */
    public void initCornerButton() {
        final FrameLayout.LayoutParams cornerLP = new FrameLayout.LayoutParams(DensityUtil2.dp2px(getContext(), 15.33f),
                DensityUtil2.dp2px(getContext(), 15.33f));
        cornerLP.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;

        closeContainer = new FrameLayout(getContext());
        int containSize = DensityUtil2.dp2px(getContext(), 25f);
        LinearLayout.LayoutParams frameLP = new LinearLayout.LayoutParams(containSize, containSize);
        frameLP.gravity = Gravity.RIGHT;

        closeContainer.setLayoutParams(frameLP);
        closeIconButton = new Button(getContext());
        // The icon does not take clicks itself; taps reach the container, which holds
        // closeClickListener.
        closeIconButton.setClickable(false);
        closeIconButton.setBackgroundDrawable(AssetDrawables.loadDrawable(getContext(), StringDecryptor.decrypt2(new byte[]{}, 112)));
        closeIconButton.setLayoutParams(cornerLP);
        closeContainer.addView(closeIconButton);
        contentLayout.addView(closeContainer);

        closeContainer.setOnClickListener(closeClickListener);
    }

    /**
     * Only setCloseMode calls this, so both close controls stay visible until a mode is set.
     */
    public void updateCloseLayout() {
        int buttonSize = DensityUtil2.dp2px(getContext(), 33f);
        LinearLayout.LayoutParams buttonLP = new LinearLayout.LayoutParams(buttonSize, buttonSize);

        int ori = DensityUtil2.getOrientation(getContext());

        // Mode 0, portrait: large button with a 27dp margin, corner hidden, options at 20dp. Mode
        // 0, landscape: corner shown, large button gone, options at 45dp, since the corner control
        // sits at the top.
        if (closeMode == 0) {
            if (ori == Configuration.ORIENTATION_PORTRAIT) {
                buttonLP.topMargin = DensityUtil2.dp2px(getContext(), 27f);
                buttonLP.gravity = Gravity.CENTER_HORIZONTAL;
                closeButton.setLayoutParams(buttonLP);
                closeButton.setVisibility(View.VISIBLE);
                closeContainer.setVisibility(View.GONE);
                setOptionsTopMargin(topMarginNormal);
            } else {
                closeContainer.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
                setOptionsTopMargin(topMarginSmall);
            }
        } else if (closeMode == 1) {
            closeButton.setVisibility(View.VISIBLE);
            closeContainer.setVisibility(View.GONE);
            if (ori == Configuration.ORIENTATION_PORTRAIT) {
                buttonLP.topMargin = DensityUtil2.dp2px(getContext(), 27f);
            } else {
                buttonLP.topMargin = DensityUtil2.dp2px(getContext(), 13f);
            }
            buttonLP.gravity = Gravity.CENTER_HORIZONTAL;
            closeButton.setLayoutParams(buttonLP);
            setOptionsTopMargin(topMarginNormal);
        }
    }

    /**
     * Reports the content's on-screen rectangle as start plus visible size. For example, start
     * {100, 200} with visible size {300, 150} gives (100, 200, 400, 350). Nothing is reported when
     * either array is null or shorter than two.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        if (positionListener != null && contentView != null) {
            int[] start = com.vivo.mobilead.util.DeviceInfo2.getViewScreenLocation(contentView);
            int[] visiableSize = com.vivo.mobilead.util.DeviceInfo2.getViewVisibleBottomRight(contentView);
            if (start != null && start.length > 1 && visiableSize != null && visiableSize.length > 1) {
                positionListener.onPosition(dialog, start[0], start[1], start[0] + visiableSize[0],
                        start[1] + visiableSize[1]);
            }
        }
    }

    /**
     * The first call creates the AdView, adds it to contentView aligned to the right and gives it
     * a fresh id. Later calls rebind the existing view with a new builder carrying the current
     * listeners.
     */
    public void bindAdView(AdInfo adInfo, Context context) {
        AdView.Builder builder = new AdView.Builder(context, adInfo, posId);
        builder.setShowListener(showListener);
        builder.setDismissListener(dismissListener);
        if (adView == null) {
            RelativeLayout.LayoutParams adLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            adLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            adView = builder.build();
            adView.setId(AdUtils.generateViewId());
            contentView.addView(adView, adLP);
        } else {
            adView.bind(builder);
        }
    }

    /**
     * Rebinding makes the new listener reach the already-built AdView.
     */
    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        bindAdView(adModel, getContext());
    }

    /**
     * This listener goes to the AdView builder; it is separate from the Dialog show listener
     * installed by setPositionListener.
     */
    public void setShowListener(DialogInterface.OnShowListener showListener) {
        this.showListener = showListener;
        bindAdView(adModel, getContext());
    }

    /**
     * Stores the mode and immediately re-lays out the close controls for the current orientation.
     */
    public void setCloseMode(int mode) {
        closeMode = mode;
        updateCloseLayout();
    }

    /**
     * Replaces the Dialog's show listener with a ShowListenerProxy around this dialog;
     * positionListener is read in this class's onShow.
     */
    public void setPositionListener(PositionListener listener) {
        this.positionListener = listener;
        setOnShowListener(  new ShowListenerProxy<>(  this  )  );
    }

    /**
     * The radii array holds eight values, an x/y pair per corner starting top-left and going
     * clockwise, as GradientDrawable expects.
     */
    public Drawable createBackground(int color, float[] allRadii) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadii(allRadii);
        return gradientDrawable;
    }

    /**
     * Takes dp and converts it. It does nothing when options are disabled or the column was never
     * built, and it relies on the column having RelativeLayout params from createOptionsView.
     */
    public void setOptionsTopMargin(float mar) {
        if (!AdCheckUtils.isOptionsEnabled(adModel)) return;
        if (optionsLayout != null) {
            RelativeLayout.LayoutParams optionLP = (RelativeLayout.LayoutParams) optionsLayout.getLayoutParams();
            optionLP.topMargin = DensityUtil2.dp2px(getContext(), mar);
            optionsLayout.setLayoutParams(optionLP);
        }
    }

    /**
     * Hook that does nothing here, left for subclasses to override.
     */
    public void onAdEnabled(boolean enabled) {
    }

    /**
     * Receives the screen rectangle computed in onShow as left, top, right and bottom coordinates.
     */
    public interface PositionListener {
        void onPosition(DialogInterface dialog, int startX, int startY, int endX, int endY);


    }
}
