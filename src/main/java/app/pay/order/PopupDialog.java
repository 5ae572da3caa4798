/*
 * Builds a full-screen, transparent popup from a layout found by resource name, then places its
 * panels, image and close button in code. initViews does all the work in one pass: it looks up
 * each view by name, orders the two panels by a stored mode and sizes the content for landscape or
 * portrait. Only after that does it set the content view and clear the window's dim, padding and
 * background. Callers attach behaviour afterwards through the three listener setters, which the
 * button click handlers read when clicked.
 */
package app.pay.order;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;
import app.ui.autotext.ViewUtils;
import app.asset.loader.Logger;
import app.asset.loader.PrefixedPrefs;

public class PopupDialog extends Dialog {
    
    /**
     * Clicking this view runs primaryListener, if one is set, and then dismisses the dialog.
     */
    public ImageView closeButton;
    /**
     * Clicking this view forwards to closeListener, and setCloseListener shows or hides it.
     */
    public View primaryButton;
    public View secondaryButton;

    public ImageView imageView;
    public LinearLayout panelBottom;
    public LinearLayout panelTop;
    public LinearLayout contentPanel;
    /**
     * All three listeners start null, and each click handler checks for null before calling, so an
     * unset listener makes that click do nothing.
     */
    public View.OnClickListener closeListener = null;
    public View.OnClickListener secondaryListener = null;
    public View.OnClickListener primaryListener = null;

    /**
     * These ids are kept in fields because the panels are anchored to each other by id in the
     * layout rules below.
     */
    public int panelTopId;
    public int panelBottomId;
    public int layoutMode;

    public PopupDialog(Context context) {
        super(context);
        initViews(context);
    }

    public void initViews(Context context) {
        // The layout and every view id are resolved by name at run time, so each lookup depends on
        // the resource existing in this package.
        int layoutId = context
                .getResources()
                .getIdentifier(
                        StringDecoder
                                .decode(new byte[] {}, 251),
                        StringDecryptor
                                .decrypt2(new byte[] {}, 224),
                context.getPackageName());
        // The stored mode falls back to 0 when the preference has no value.
        layoutMode = PrefixedPrefs.getInt(
                StringDecryptor
                        .decrypt2(new byte[] {}, 177),
                StringDecoder
                        .decode(new byte[] {}, 3), 0);
        if (layoutId == -1) {
            return;
        }
        RelativeLayout popupLayout = (RelativeLayout) LayoutInflater
                .from(context)
                .inflate(layoutId, null);
        int contentPanelId = context
                .getResources()
                .getIdentifier(
                        StringDecryptor
                                .decrypt2(new byte[] {}, 171),
                        StringDecryptor.decrypt2(new byte[] {}, 157),
                context.getPackageName());
        int imageId = context
                .getResources()
                .getIdentifier(
                        StringDecryptor
                                .decrypt2(new byte[] {}, 207),
                        StringDecoder
                                .decode(new byte[] {}, 183),
                context.getPackageName());

        // Views are found on the inflated layout itself, because setContentView is only called at
        // the end of this method.
        contentPanel = popupLayout.findViewById(contentPanelId);
        imageView = popupLayout.findViewById(imageId);
        primaryButton = popupLayout
                .findViewById(context.getResources().getIdentifier(
                        StringDecoder.decode(new byte[] {}, 144),
                        StringDecoder.decode(new byte[] {}, 133),
                        context.getPackageName()));
        secondaryButton = popupLayout.findViewById(
                context.getResources().getIdentifier(
                        StringDecoder.decode(new byte[] {}, 122),
                        StringDecryptor.decrypt2(new byte[] {}, 123),
                        context.getPackageName()));
        closeButton = (ImageView) popupLayout.findViewById(context.getResources().getIdentifier(
                StringDecryptor.decrypt2(new byte[] {}, 89),
                StringDecoder.decode(new byte[] {}, 63),
                context.getPackageName()));

        panelBottomId = getContext().getResources().getIdentifier(
                StringDecoder.decode(new byte[] {}, 255),
                StringDecryptor.decrypt2(new byte[] {}, 152),
                getContext().getPackageName());
        panelTopId = getContext().getResources().getIdentifier(
                StringDecryptor.decrypt2(new byte[] {}, 6),
                StringDecryptor.decrypt2(new byte[] {}, 219),
                getContext().getPackageName());

        panelBottom = (LinearLayout) popupLayout.findViewById(panelBottomId);
        panelTop = (LinearLayout) popupLayout.findViewById(panelTopId);

        // The stored mode decides which panel is placed below the other
        if (layoutMode == 0) {
            // Rule 3 is RelativeLayout.BELOW, so in mode 0 the top panel goes under the bottom
            // panel with a 20 dp gap; -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(-1, -2);
            topParams.addRule(3, panelBottomId);
            topParams.topMargin = ViewUtils.dpToPx(context, 20.0f);
            panelTop.setLayoutParams(topParams);
        } else if (layoutMode == 1) {
            // Mode 1 does the reverse and puts the bottom panel under the top one; any other mode
            // keeps both panels as the layout file places them.
            RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(-1, -2);
            bottomParams.addRule(3, panelTopId);
            bottomParams.topMargin = ViewUtils.dpToPx(context, 20.0f);
            panelBottom.setLayoutParams(bottomParams);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fades the clicked view from transparent to opaque over 300 ms; the dismiss call
                // below runs straight away, without waiting for the fade.
                ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f)
                        .setDuration(300L)
                        .start();
                if (PopupDialog.getPrimaryListener(PopupDialog.this) != null) {
                    PopupDialog.getPrimaryListener(PopupDialog.this).onClick(view);
                }
                PopupDialog.this.dismiss();
            }
        });

        // This button calls closeListener, not primaryListener; the listener pairing is the one
        // set up here and in the setters.
        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PopupDialog.getCloseListener(PopupDialog.this) != null) {
                    PopupDialog.getCloseListener(PopupDialog.this).onClick(view);
                }
            }
        });

        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PopupDialog.getSecondaryListener(PopupDialog.this) != null) {
                    PopupDialog.getSecondaryListener(PopupDialog.this).onClick(view);
                }
            }
        });

        // The display's pixel size decides the branch below: wider than tall counts as landscape.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow()
                .getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        // diaTinHeight is both the image's height and the amount by which the content panel is
        // pulled down in landscape.
        int diaTinHeight = ViewUtils.dpToPx(context, 60.0f);
        int totalHeight = ViewUtils.dpToPx(context, 340.0f);

        StringBuilder logStr = new StringBuilder();
        logStr.append(StringDecoder
                .decode(new byte[] {}, 120));
        logStr.append(totalHeight);
        logStr.append(StringDecoder
                .decode(new byte[] {}, 64));
        logStr.append(screenWidth);
        logStr.append(StringDecryptor
                .decrypt2(new byte[] {}, 75));
        logStr.append(screenHeight);
        Logger.logDebugLine(
                StringDecryptor
                        .decrypt2(new byte[] {}, 154),
                logStr.toString());

        // Landscape: size the panels from the (capped) screen height
        if (screenWidth > screenHeight) {
            // The usable height is capped by the screen. For example, with totalHeight 1020,
            // screenHeight 900 and diaTinHeight 180, videoHeight is 900, so the content panel is
            // 720 wide and 720 minus 10 dp tall.
            int videoHeight = Math.min(totalHeight, screenHeight);
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                    videoHeight - diaTinHeight,
                    (videoHeight - diaTinHeight) - ViewUtils.dpToPx(context, 10.0f));

            // The negative bottom margin of diaTinHeight extends the centred panel downward; rule
            // 13 is CENTER_IN_PARENT.
            contentParams.bottomMargin = diaTinHeight * (-1);
            contentParams.addRule(13);

            contentPanel.setLayoutParams(contentParams);

            StringBuilder debugStr1 = new StringBuilder();
            debugStr1.append(StringDecoder
                    .decode(new byte[] {}, 21));
            debugStr1.append(videoHeight);
            Logger.logDebugLine(
                    StringDecryptor
                            .decrypt2(new byte[] {}, 30),
                    debugStr1.toString());
            StringBuilder debugStr2 = new StringBuilder();
            debugStr2.append(StringDecoder
                    .decode(new byte[] {}, 231));
            debugStr2.append(diaTinHeight);
            Logger.logDebugLine(
                    StringDecoder
                            .decode(new byte[] {}, 31),
                    debugStr2.toString());
            // The image is 70 dp narrower than videoHeight on each side: with videoHeight 900 and
            // iconSize 210, it is 480 wide and diaTinHeight tall.
            int iconSize = ViewUtils.dpToPx(context, 70.0f);
            RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(
                    (videoHeight - iconSize) - iconSize, diaTinHeight);

            videoParams.bottomMargin = ViewUtils.dpToPx(context, -34.0f);
            videoParams.topMargin = ViewUtils.dpToPx(context, 10.0f);

            // Rule 2 (ABOVE) keeps the image over the content panel, and rule 14 centres it
            // horizontally; the -34 dp bottom margin makes it overlap the panel's top edge.
            videoParams.addRule(2, contentPanelId);
            videoParams.addRule(14);

            imageView.setLayoutParams(videoParams);

            int closeButtonSize = ViewUtils.dpToPx(context, 40.0f);
            // Rule 1 is RIGHT_OF, so the square 40 dp close button sits beside the image, 10 dp to
            // its right and 18 dp down.
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeButtonSize, closeButtonSize);
            closeParams.addRule(1, imageId);
            closeParams.leftMargin = ViewUtils.dpToPx(context, 10.0f);
            closeParams.topMargin = ViewUtils.dpToPx(context, 18.0f);
            closeButton.setLayoutParams(closeParams);
        } else {
            // Portrait fills the width, less 30 dp on each side, and uses the fixed totalHeight
            // for the content panel. The image spans the width less 70 dp on each side and
            // overlaps the panel by 22 dp.
            int marginSize = ViewUtils.dpToPx(context, 30.0f);
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(-1, totalHeight);

            contentParams.rightMargin = marginSize;
            contentParams.leftMargin = marginSize;
            contentParams.addRule(13);
            contentPanel.setLayoutParams(contentParams);
            int videoMargin = ViewUtils.dpToPx(context, 70.0f);
            RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(-1, diaTinHeight);
            videoParams.rightMargin = videoMargin;
            videoParams.leftMargin = videoMargin;
            videoParams.bottomMargin = ViewUtils.dpToPx(context, -22.0f);
            videoParams.addRule(2, contentPanelId);
            videoParams.addRule(14);

            imageView.setLayoutParams(videoParams);
        }
        // FEATURE_NO_TITLE (1) has to be requested before setContentView, which Android requires
        // for window features.
        requestWindowFeature(1);
        setContentView(
                popupLayout,
                new FrameLayout.LayoutParams(
                        -1,
                        -1));

        Window window = getWindow();
        if (window != null) {
            // Clearing flag 2 (FLAG_DIM_BEHIND) together with a zero dim amount leaves whatever is
            // behind the dialog undimmed.
            window.clearFlags(2);

            // Removing the decor padding, using a transparent background and setting a
            // MATCH_PARENT layout let popupLayout cover the whole screen edge to edge.
            window.getDecorView().setPadding(0, 0, 0, 0);

            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(-1, -1);

            window.setDimAmount(0.0f);
        }
    }

    /**
     * These static getters are what the anonymous click handlers use to read the current listener
     * at click time, so a listener set later still takes effect.
     */
    public static View.OnClickListener getCloseListener(PopupDialog dialog) {
        return dialog.closeListener;
    }

    public static View.OnClickListener getSecondaryListener(PopupDialog dialog) {
        return dialog.secondaryListener;
    }

    public static View.OnClickListener getPrimaryListener(PopupDialog dialog) {
        return dialog.primaryListener;
    }

    public void setCloseListener(View.OnClickListener listener) {
        // Visibility 8 is GONE and 0 is VISIBLE, so passing null hides primaryButton. This needs
        // initViews to have found primaryButton.
        int visibility = listener == null ? 8 : 0;
        primaryButton.setVisibility(visibility);
        closeListener = listener;
    }

    public void setSecondaryListener(View.OnClickListener listener) {
        // Passing null hides secondaryButton; setting a listener shows it again.
        int visibility = listener == null ? 8 : 0;
        secondaryButton.setVisibility(visibility);
        secondaryListener = listener;
    }

    public void setPrimaryListener(View.OnClickListener listener) {
        // Unlike the other setters, this leaves all visibility alone, so the close button stays
        // shown whether or not a listener is set.
        primaryListener = listener;
    }
}
