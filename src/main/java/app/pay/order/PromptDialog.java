/*
 * Builds a full-screen prompt dialog that shows an amount given in hundredths, a scrolling message
 * and two actions, and picks one of three layouts when it is constructed. The constructor calls
 * initLayout, which reads layoutMode from PrefixedPrefs and checks which layout resources exist by
 * name, then hands off to buildAlternateLayout, buildRelativeLayout or buildDefaultLayout. Each
 * builder inflates its layout, stores the views it finds in the public fields and wires their
 * clicks. Button handlers read primaryListener and secondaryListener only when clicked, so callers
 * attach them after construction through setPrimaryListener and setSecondaryListener. The static
 * accessors give the anonymous handlers access to that shared state.
 */
package app.pay.order;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xd.xm.tgxxl.vivo.R;

import java.text.DecimalFormat;

import app.asset.loader.Logger;
import app.asset.loader.PrefixedPrefs;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;
import app.ui.autotext.ViewUtils;

/**
 * A Dialog whose view fields are filled by whichever builder initLayout picks. Fields a builder
 * never looks up stay null: titleText, progressText and progressIcon are set only by
 * buildDefaultLayout, and actionIcon only by buildAlternateLayout.
 */
public class PromptDialog extends Dialog{

    public TextView amountText;
    public TextView messageText;
    public View primaryButton;
    public View secondaryButton;
    /**
     * Both listeners start as null. Every handler checks for null when the click happens, so a
     * click with no listener attached does nothing.
     */
    public View.OnClickListener primaryListener = null;
    public View.OnClickListener secondaryListener = null;
    public TextView titleText;
    public ImageView closeIcon;
    public ImageView actionIcon;
    public ImageView progressIcon;
    public ImageView banner;
    public TextView progressText;

    /**
     * Read from PrefixedPrefs in initLayout, with 0 as the default. Values 0 and 1 set the row
     * order in buildRelativeLayout and the first selection in buildAlternateLayout. Any other
     * value leaves both as inflated.
     */
    public int layoutMode;
    public LinearLayout contentLayout;
    public LinearLayout buttonsLayout;
    public LinearLayout secondRowLayout;

    /**
     * Resource ids of the two row layouts, resolved in buildRelativeLayout. They are used both to
     * find the rows and as anchors for the BELOW rule.
     */
    public int topRowId;
    public int bottomRowId;
    /**
     * Records which of the two rows is chosen in the alternate layout. The actionIcon handler
     * reads it to decide which listener to call.
     */
    public boolean isPrimarySelected = true;


    /**
     * The content is built here, so the layout is fixed for the dialog's lifetime. paramString
     * must not be null: buildRelativeLayout and buildDefaultLayout call length() on it directly,
     * while buildAlternateLayout tests it with the null-tolerant TextUtils.isEmpty.
     */
    public PromptDialog(Context paramContext, int paramInt,
                        String paramString)
    {
        super(paramContext);
        initLayout(paramContext, paramInt, paramString);
    }

    /**
     * Builds the full-screen variant from the layout paramChatId. It sizes the content panel,
     * banner and close icon from the screen size and orientation, and its buttons forward straight
     * to the listeners.
     */
    public final void buildRelativeLayout(Context paramContext, int paramInt,
                                     String proCase, int paramChatId) {

        // The layout is inflated with no parent, so its root's XML layout params are not applied.
        // The dialog gives the root match-parent size later, in setContentView.
        RelativeLayout view = (RelativeLayout)
                LayoutInflater.from(getContext()).inflate(paramChatId, null);

        // Ids are resolved by name at runtime through getIdentifier against the app package.
        // monthlyCardId also serves as the anchor for the banner's ABOVE rule, and boardImage as
        // the anchor for the close icon's RIGHT_OF rule.
        int monthlyCardId = getContext().getResources().
                getIdentifier(StringDecryptor.decode(new byte[]{}, 79), StringDecryptor.decode(new byte[]{}, 135), getContext().getPackageName());
        int boardImage = getContext().getResources().
                getIdentifier(StringDecryptor.decode(new byte[]{}, 77), StringDecryptor.decode(new byte[]{}, 122), getContext().getPackageName());

        this.contentLayout = ((LinearLayout) view.findViewById(monthlyCardId));
        this.banner = ((ImageView) view.findViewById(boardImage));


        this.messageText = ((TextView)view.findViewById(getContext().getResources()
                .getIdentifier(StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 34), getContext().getPackageName())));

        this.amountText = ((TextView)view.findViewById(getContext().getResources()
                .getIdentifier(StringDecoder.decode(new byte[]{}, 192), StringDecryptor.decode(new byte[]{}, 218), getContext().getPackageName())));

        this.primaryButton = view.findViewById(getContext().getResources().
                getIdentifier(StringDecryptor.decode(new byte[]{}, 84), StringDecryptor.decode(new byte[]{}, 219), getContext().getPackageName()));

        this.secondaryButton = view.findViewById(getContext().getResources().
                getIdentifier(StringDecryptor.decode(new byte[]{}, 162), StringDecryptor.decode(new byte[]{}, 170), getContext().getPackageName()));

        this.closeIcon = ((ImageView)view.findViewById(getContext().getResources().
                getIdentifier(StringDecoder.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 252), getContext().getPackageName())));


        topRowId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 142), StringDecryptor.decode(new byte[]{}, 122), getContext().getPackageName());

        bottomRowId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 188), getContext().getPackageName());


        this.secondRowLayout = ((LinearLayout)view.findViewById(topRowId));

        this.buttonsLayout = ((LinearLayout)view.findViewById(bottomRowId));


        // Rule 3 is RelativeLayout.BELOW. Mode 0 places buttonsLayout below the topRowId row, and
        // mode 1 places secondRowLayout below the bottomRowId row, which swaps the two rows'
        // vertical order. Either way there is a 10dp gap.
        if (this.layoutMode == 0)
        {
            RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-1, -2);
            localLayoutParams1.addRule(3, topRowId);
            localLayoutParams1.topMargin = ViewUtils.dpToPx(paramContext, 10.0F);
            this.buttonsLayout.setLayoutParams(localLayoutParams1);
        }
        else if (this.layoutMode == 1) {

            RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-1, -2);

            localLayoutParams2.addRule(3, bottomRowId);
            localLayoutParams2.topMargin = ViewUtils.dpToPx(paramContext, 10.0F);
            this.secondRowLayout.setLayoutParams(localLayoutParams2);

        }

        // An amount of zero or less sets nothing and leaves the XML text. For example, 1250 is
        // formatted as 12.5 with the decoded pattern, and a decoded suffix is appended.
        if (paramInt > 0) {
            DecimalFormat localDecimalFormat = new DecimalFormat(StringDecryptor.decode(new byte[]{}, 237));
            if (this.amountText != null) {
                String str = localDecimalFormat.format(paramInt / 100.0D) + StringDecryptor.decode(new byte[]{}, 140);

                this.amountText.setText(str);
            }
        }

        // The message is kept on a single line, marquee repeats are unlimited (-1), and the view
        // takes focus, which TextView needs for marquee scrolling.
        if (proCase.length() > 0 && this.messageText != null) {
            this.messageText.setText(proCase);
            this.messageText.setHorizontallyScrolling(true);
            this.messageText.setMarqueeRepeatLimit(-1);
            this.messageText.setClickable(true);
            this.messageText.setFocusableInTouchMode(true);
            this.messageText.requestFocus();
            // Tapping the message requests focus again, so it regains focus after another view has
            // taken it.
            this.messageText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramView) {
                    PromptDialog.getMessageText(PromptDialog.this).setClickable(true);
                    PromptDialog.getMessageText(PromptDialog.this).setFocusableInTouchMode(true);
                    PromptDialog.getMessageText(PromptDialog.this).requestFocus();
                }
            });
        }
        this.closeIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                PromptDialog.this.dismiss();
            }
        });

        // The listener is looked up when the click happens, so one set after construction still
        // fires.
        this.primaryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                if (PromptDialog.getPrimaryListener(PromptDialog.this) != null)
                    PromptDialog.getPrimaryListener(PromptDialog.this).onClick(paramView);
            }
        });
        this.secondaryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                if (PromptDialog.getSecondaryListener(PromptDialog.this) != null)
                    PromptDialog.getSecondaryListener(PromptDialog.this).onClick(paramView);
            }
        });

        // Sizes come from the default display in pixels. The constants 60dp and 350dp are
        // converted with ViewUtils.dpToPx for the current density.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayWidth = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;
        int dpToPx1 = ViewUtils.dpToPx(getContext(), 60.0F);
        int dpToPx2 = ViewUtils.dpToPx(getContext(), 350.0F);

        Logger.logDebugLine(StringDecryptor.decode(new byte[]{}, 135), StringDecryptor.decode(new byte[]{}, 18) + dpToPx2
                + StringDecryptor.decode(new byte[]{}, 196) + displayWidth
                + StringDecoder.decode(new byte[]{}, 15) + displayHeight);

        int marginPx;

        // Landscape branch: the panel is sized from the shorter screen side.
        if (displayWidth > displayHeight) {

            // Clamps the 350dp panel size to the screen height so the panel fits vertically.
            if (dpToPx2 > displayHeight) {

                dpToPx2 = displayHeight;

            }

            // Panel width is the clamped size minus 60dp, and its height is 10dp less than that.
            // At density 2 on a 1920x1080 screen: 700-120=580 wide and 560 high. On a 1280x600
            // screen, 600-120=480 wide and 460 high.
            int dpToPx3 = dpToPx2 - dpToPx1;

            RelativeLayout.LayoutParams localLayoutParams4 = new RelativeLayout.LayoutParams(dpToPx3,  dpToPx3 - ViewUtils.dpToPx(getContext(), 10.0F));

            localLayoutParams4.bottomMargin = (-1 * dpToPx1);
            // Rule 13 is CENTER_IN_PARENT.
            localLayoutParams4.addRule(13);
            this.contentLayout.setLayoutParams(localLayoutParams4);

            Logger.logDebugLine(StringDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 221) + dpToPx2);
            Logger.logDebugLine(StringDecryptor.decode(new byte[]{}, 8), StringDecryptor.decode(new byte[]{}, 116) + dpToPx1);

            // Banner width is the clamped size minus 140dp (700-280=420px at density 2) and its
            // height is 60dp. Rule 2 (ABOVE) anchors it to the panel, and rule 14 centers it
            // horizontally. The -34dp bottom margin pushes its bottom edge 34dp past the panel's
            // top, so the two overlap.
            marginPx = ViewUtils.dpToPx(getContext(), 70.0F);
            RelativeLayout.LayoutParams localLayoutParams5 = new RelativeLayout.LayoutParams(dpToPx2 - marginPx * 2, dpToPx1);
            localLayoutParams5.bottomMargin = ViewUtils.dpToPx(getContext(), -34.0F);
            localLayoutParams5.topMargin = ViewUtils.dpToPx(getContext(), 10.0F);
            localLayoutParams5.addRule(2, monthlyCardId);
            localLayoutParams5.addRule(14);
            this.banner.setLayoutParams(localLayoutParams5);
            // The close icon is 40dp square. Rule 1 (RIGHT_OF) places it beside the banner, inset
            // 10dp from the left and 18dp from the top.
            int dpToPx = ViewUtils.dpToPx(getContext(), 40.0F);
            RelativeLayout.LayoutParams localLayoutParams6 = new RelativeLayout.LayoutParams(dpToPx, dpToPx);
            localLayoutParams6.addRule(1, boardImage);
            localLayoutParams6.leftMargin = ViewUtils.dpToPx(getContext(), 10.0F);
            localLayoutParams6.topMargin = ViewUtils.dpToPx(getContext(), 18.0F);
            this.closeIcon.setLayoutParams(localLayoutParams6);

        } else {

            // Portrait: the panel fills the width minus 30dp on each side and is a fixed 350dp
            // high, with no clamping. It is centered in the parent.
            marginPx = ViewUtils.dpToPx(getContext(), 30.0F);
            RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-1, dpToPx2);
            localLayoutParams2.rightMargin = marginPx;
            localLayoutParams2.leftMargin = marginPx;
            localLayoutParams2.addRule(13);
            this.contentLayout.setLayoutParams(localLayoutParams2);
            // In portrait the banner spans the width minus 70dp on each side and is 60dp high. It
            // sits above the panel and overlaps it by 22dp through the negative margin.
            int localLayoutParams3 = ViewUtils.dpToPx(getContext(), 70.0F);
            RelativeLayout.LayoutParams localObject2 = new RelativeLayout.LayoutParams(-1, dpToPx1);
            ((RelativeLayout.LayoutParams)localObject2).rightMargin = localLayoutParams3;
            ((RelativeLayout.LayoutParams)localObject2).leftMargin = localLayoutParams3;
            ((RelativeLayout.LayoutParams)localObject2).bottomMargin = ViewUtils.dpToPx(getContext(), -22.0F);
            ((RelativeLayout.LayoutParams)localObject2).addRule(2, monthlyCardId);
            ((RelativeLayout.LayoutParams)localObject2).addRule(14);
            this.banner.setLayoutParams((ViewGroup.LayoutParams)localObject2);

        }

        // FEATURE_NO_TITLE (1) must be requested before setContentView; Android throws if content
        // has already been added.
        requestWindowFeature(1);
        setContentView(view, new FrameLayout.LayoutParams(-1, -1));
        applyWindowStyle();
    }

    /**
     * Stores the selection and returns the same value. Only the buttonsLayout handlers in
     * buildAlternateLayout call it.
     */
    public static boolean setPrimarySelected(PromptDialog paramPromptDialog, boolean paramBoolean)
    {
        paramPromptDialog.isPrimarySelected = paramBoolean;
        return paramBoolean;
    }

    /**
     * Each static accessor reads the field at call time, so handlers see values set after they
     * were created.
     */
    public static TextView getMessageText(PromptDialog paramPromptDialog)
    {
        return paramPromptDialog.messageText;
    }

    public static View.OnClickListener getPrimaryListener(PromptDialog paramPromptDialog)
    {
        return paramPromptDialog.primaryListener;
    }

    public static boolean isPrimarySelectedOf(PromptDialog paramPromptDialog)
    {
        return paramPromptDialog.isPrimarySelected;
    }

    public static View.OnClickListener getSecondaryListener(PromptDialog paramPromptDialog)
    {
        return paramPromptDialog.secondaryListener;
    }

    /**
     * 1026 is FLAG_FULLSCREEN (1024) plus FLAG_DIM_BEHIND (2). Zero decor padding, a transparent
     * ColorDrawable and a match-parent layout let the inflated root cover the whole screen, while
     * 0.5 dims what lies behind. If there is no window, nothing is styled.
     */
    public final void applyWindowStyle()
    {
        Window localWindow = getWindow();
        if (localWindow != null)
        {
            localWindow.addFlags(1026);
            localWindow.getDecorView().setPadding(0, 0, 0, 0);
            localWindow.setBackgroundDrawable(new ColorDrawable(0));
            localWindow.setLayout(-1, -1);
            localWindow.setDimAmount(0.5F);
        }
    }

    /**
     * Builds a two-option variant. The two buttons only select a row and recolor both rows, and
     * actionIcon then fires the listener of the selected row.
     */
    public final void buildAlternateLayout(Context paramContext, int paramInt, String proCase, int paramBoardId)
    {
        RelativeLayout view = (RelativeLayout)
                LayoutInflater.from(getContext()).inflate(paramBoardId, null);

        this.contentLayout = ((LinearLayout)view.
                findViewById(getContext().getResources().
                        getIdentifier(StringDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 117), getContext().getPackageName())));

        this.messageText = ((TextView)view.findViewById(getContext().getResources()
                .getIdentifier(StringDecoder.decode(new byte[]{}, 188), StringDecryptor.decode(new byte[]{}, 55), getContext().getPackageName())));

        this.amountText = ((TextView)view.findViewById(getContext().getResources()
                .getIdentifier(StringDecryptor.decode(new byte[]{}, 190), StringDecryptor.decode(new byte[]{}, 226), getContext().getPackageName())));

        this.primaryButton = view.findViewById(getContext().getResources().
                getIdentifier(StringDecryptor.decode(new byte[]{}, 25), StringDecryptor.decode(new byte[]{}, 54), getContext().getPackageName()));

        this.secondaryButton = view.findViewById(getContext().getResources().
                getIdentifier(StringDecryptor.decode(new byte[]{}, 12), StringDecryptor.decode(new byte[]{}, 15), getContext().getPackageName()));

        this.closeIcon = ((ImageView)view.findViewById(getContext().getResources().
                getIdentifier(StringDecryptor.decode(new byte[]{}, 128), StringDecryptor.decode(new byte[]{}, 55), getContext().getPackageName())));

        this.actionIcon = ((ImageView)view.findViewById(getContext().getResources().
                getIdentifier(StringDecoder.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 16), getContext().getPackageName())));

        // Two background drawables: the selected row always gets layoutBackgroundId and the other
        // row gets primarySelectedId, both here and in the button handlers.
        int layoutBackgroundId = getContext().getResources().
                getIdentifier(StringDecryptor.decode(new byte[]{}, 155), StringDecryptor.decode(new byte[]{}, 187), getContext().getPackageName());

        int primarySelectedId = getContext().getResources().
                getIdentifier(StringDecoder.decode(new byte[]{}, 159), StringDecryptor.decode(new byte[]{}, 98), getContext().getPackageName());

        int r2IdentifierId = getContext().getResources().
                getIdentifier(StringDecryptor.decode(new byte[]{}, 209), StringDecryptor.decode(new byte[]{}, 16), getContext().getPackageName());

        int r3IdentifierId = getContext().getResources().
                getIdentifier(StringDecryptor.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 178), getContext().getPackageName());

        // Both rows are captured by the click handlers below, so they must stay effectively final.
        LinearLayout firstRow = (LinearLayout)view.findViewById(r2IdentifierId);
        LinearLayout secondRow = (LinearLayout)view.findViewById(r3IdentifierId);

        // Mode 0 selects the first row and mode 1 the second. Any other value keeps
        // isPrimarySelected as it is (true unless changed) and leaves both backgrounds as
        // inflated.
        if (this.layoutMode == 0)
        {
            this.isPrimarySelected = true;
            firstRow.setBackgroundResource(layoutBackgroundId);
            secondRow.setBackgroundResource(primarySelectedId);

        } else if (this.layoutMode == 1)
        {

            this.isPrimarySelected = false;
            secondRow.setBackgroundResource(layoutBackgroundId);
            firstRow.setBackgroundResource(primarySelectedId);

        }

        // Unlike the other builders, the decoded text goes before the number. For example, 1250
        // becomes that prefix followed by 12.5 formatted with the pattern.
        if (paramInt > 0)
        {
            DecimalFormat localObject2 = new DecimalFormat(StringDecoder.decode(new byte[]{}, 212));
            if (this.amountText != null)
            {
                String str = ((DecimalFormat)localObject2).format(paramInt / 100.0D);

                this.amountText.setText(StringDecryptor.decode(new byte[]{}, 219) + str);
            }

        }

        // TextUtils.isEmpty accepts null, so a null message is simply skipped in this variant.
        if (!TextUtils.isEmpty(proCase) && (this.messageText != null))
        {
            this.messageText.setText(proCase);
            this.messageText.setHorizontallyScrolling(true);
            this.messageText.setMarqueeRepeatLimit(-1);
            this.messageText.setClickable(true);
            this.messageText.setFocusableInTouchMode(true);
            this.messageText.requestFocus();
            this.messageText.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View paramView)
                {
                    PromptDialog.getMessageText(PromptDialog.this).setClickable(true);
                    PromptDialog.getMessageText(PromptDialog.this).setFocusableInTouchMode(true);
                    PromptDialog.getMessageText(PromptDialog.this).requestFocus();
                }
            });
        }
        this.closeIcon.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramView)
            {
                PromptDialog.this.dismiss();
            }
        });
        // In this variant the primary button never calls primaryListener. It only marks the first
        // row selected and swaps the two backgrounds; secondaryButton does the reverse.
        this.primaryButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramView)
            {
                PromptDialog.setPrimarySelected(PromptDialog.this, true);
                firstRow.setBackgroundResource(layoutBackgroundId);
                secondRow.setBackgroundResource(primarySelectedId);
            }
        });
        this.secondaryButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramView)
            {
                PromptDialog.setPrimarySelected(PromptDialog.this, false);

                secondRow.setBackgroundResource(layoutBackgroundId);
                firstRow.setBackgroundResource(primarySelectedId);
            }
        });
        // Confirms the current choice. For example, after the secondary button is tapped,
        // isPrimarySelected is false and secondaryListener.onClick receives the actionIcon view.
        // If the chosen listener is null, the tap is ignored.
        this.actionIcon.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramView)
            {
                String msg1 = StringDecoder.decode(new byte[]{}, 127) + PromptDialog.isPrimarySelectedOf(PromptDialog.this);

                Logger.logTrace(StringDecryptor.decode(new byte[]{}, 24), msg1);

                View.OnClickListener localOnClickListener;

                if (PromptDialog.isPrimarySelectedOf(PromptDialog.this))
                {
                    if (PromptDialog.getPrimaryListener(PromptDialog.this) == null) {
                        return;
                    }

                    localOnClickListener = PromptDialog.getPrimaryListener(PromptDialog.this);
                }
                else
                {

                    if (PromptDialog.getSecondaryListener(PromptDialog.this) == null) {
                        return;
                    }

                    localOnClickListener = PromptDialog.getSecondaryListener(PromptDialog.this);

                }

                localOnClickListener.onClick(paramView);
            }
        });

        // The screen size and the 60dp and 350dp sizes are measured and sent to the trace log.
        // Only the width and height affect the layout below.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int displayWidth = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;
        int length = ViewUtils.dpToPx(getContext(), 60.0f);
        int pxToDp2 = ViewUtils.dpToPx(getContext(), 350.0f);
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(StringDecoder.decode(new byte[]{}, 151)).append(pxToDp2);
        stringBuilder.append(StringDecryptor.decode(new byte[]{}, 117)).append(displayHeight);
        stringBuilder.append(StringDecoder.decode(new byte[]{}, 247)).append(displayWidth);
        stringBuilder.append(StringDecoder.decode(new byte[]{}, 12)).append(length);

        Logger.logTrace(StringDecryptor.decode(new byte[]{}, 31), stringBuilder.toString());


        // Landscape only: two labels are shrunk to 12, which setTextSize(float) reads as scaled
        // pixels. This happens only when both labels exist.
        if (displayWidth > displayHeight)
        {
            TextView localTextView = (TextView)view.findViewById(this.getContext().getResources().
                    getIdentifier(StringDecoder.decode(new byte[]{}, 125), StringDecryptor.decode(new byte[]{}, 249), this.getContext().getPackageName()));
            TextView localObject2 = (TextView)view.findViewById(this.getContext().getResources().
                    getIdentifier(StringDecoder.decode(new byte[]{}, 86), StringDecryptor.decode(new byte[]{}, 176), this.getContext().getPackageName()));
            if ((localTextView != null) && (localObject2 != null)) {

                localTextView.setTextSize(12.0F);
                ((TextView)localObject2).setTextSize(12.0F);
                Logger.logTrace(StringDecryptor.decode(new byte[]{}, 127), StringDecryptor.decode(new byte[]{}, 93));
            }
            // Computed as the larger of 70% of the screen height and 280dp. A 1080px height gives
            // 756, but at density 3, 280dp is 840, so 840 is used. The value is only written to
            // the trace log.
            int pxMaxHeight = (int)(displayHeight * 0.7D);
            int pxMinHeight = ViewUtils.dpToPx(getContext(), 280.0F);
            if (pxMaxHeight < pxMinHeight)
                pxMaxHeight = pxMinHeight;
            int pxWidth = ViewUtils.dpToPx(getContext(), 320.0F);

            Logger.logTrace(StringDecoder.decode(new byte[]{}, 29), StringDecryptor.decode(new byte[]{}, 41) + pxWidth
                    + StringDecryptor.decode(new byte[]{}, 140) + pxMaxHeight);

            // In landscape the panel is 320dp wide, wraps its height and is centered. Portrait
            // keeps the panel's XML layout params unchanged.
            RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(pxWidth, -2);
            localLayoutParams1.addRule(13);
            this.contentLayout.setLayoutParams(localLayoutParams1);
        }
        requestWindowFeature(1);
        setContentView(view, new FrameLayout.LayoutParams(-1, -1));
        applyWindowStyle();
    }

    /**
     * Builds a compact variant: a centered, wrap-content window instead of a full-screen one.
     * Views are found through Dialog.findViewById, so every lookup must come after setContentView.
     */
    public final void buildDefaultLayout(Context context, int totalFee, String proCase)
    {
        String packageName = context.getPackageName();

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();


        // Gravity 17 is Gravity.CENTER, and -2 is WRAP_CONTENT in both directions.
        window.setGravity(17);
        layoutParams.width = -2;
        layoutParams.height = -2;
        window.setAttributes(layoutParams);

        int layoutId = context.getResources().getIdentifier(StringDecryptor.decode(new byte[]{}, 39), StringDecryptor.decode(new byte[]{}, 96), context.getPackageName());

        ViewGroup contentView = (ViewGroup)LayoutInflater.from(context).inflate(layoutId, null);

        ((TextView)contentView.findViewById(R.id.txt_kfdh)).setText(StringDecryptor.decode(new byte[]{}, 51));
        // From here on, findViewById searches this inflated view.
        setContentView(contentView);

        int drawableId = context.getResources().getIdentifier(StringDecryptor.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 175), packageName);

        // The window background is replaced by a drawable resolved by name.
        getWindow().setBackgroundDrawableResource(drawableId);


        // For example, 1250 becomes 12.5 formatted with the pattern plus a suffix. An amount of
        // zero or less keeps the XML text.
        if (totalFee > 0)
        {
            DecimalFormat localDecimalFormat = new DecimalFormat(StringDecryptor.decode(new byte[]{}, 75));
            TextView localTextView = (TextView)findViewById(context.
                    getResources().getIdentifier(StringDecryptor.decode(new byte[]{}, 154), StringDecryptor.decode(new byte[]{}, 176), context.getPackageName()));

            if (localTextView != null)
            {
                String str = localDecimalFormat.format(totalFee / 100.0D);
                localTextView.setText(str + StringDecoder.decode(new byte[]{}, 57));
            }

        }

        // The view is prepared for marquee scrolling before its text is set, and it requests
        // focus.
        if (proCase.length() > 0)
        {
            TextView localTextView = (TextView)findViewById(context.
                    getResources().getIdentifier(StringDecryptor.decode(new byte[]{}, 132), StringDecryptor.decode(new byte[]{}, 175), context.getPackageName()));
            if (localTextView != null)
            {
                localTextView.setHorizontallyScrolling(true);
                localTextView.setMarqueeRepeatLimit(-1);
                localTextView.setClickable(true);
                localTextView.setFocusableInTouchMode(true);
                localTextView.requestFocus();
                localTextView.setText(proCase);
            }
        }
        // Stored for setProgress. Only this builder assigns progressText and progressIcon.
        this.progressText =
                ((TextView)findViewById(context.getResources().getIdentifier(StringDecryptor.decode(new byte[]{}, 160), StringDecryptor.decode(new byte[]{}, 199), context.getPackageName())));

        this.progressIcon =
                ((ImageView)findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 44), StringDecryptor.decode(new byte[]{}, 121), context.getPackageName())));

        ImageView iconView =
                ((ImageView)findViewById(context.getResources().getIdentifier(StringDecryptor.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 123), context.getPackageName())));
        if (iconView != null)
        {
            iconView.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view) {
                    PromptDialog.this.dismiss();
                }
            });
        }
        // The button is wired and then hidden (8 is GONE) whatever its listener. Calling
        // setPrimaryListener with a non-null listener shows it again.
        this.primaryButton = findViewById(context.getResources().getIdentifier(StringDecryptor.decode(new byte[]{}, 240), StringDecryptor.decode(new byte[]{}, 249), context.getPackageName()));
        if (this.primaryButton != null)
        {
            this.primaryButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view) {
                    if (PromptDialog.getPrimaryListener(PromptDialog.this) != null)
                        PromptDialog.getPrimaryListener(PromptDialog.this).onClick(view);
                }
            });
        }
        this.primaryButton.setVisibility(8);

        this.secondaryButton = findViewById(context.getResources().getIdentifier(StringDecryptor.decode(new byte[]{}, 239), StringDecryptor.decode(new byte[]{}, 106), context.getPackageName()));


        if (this.secondaryButton != null)
        {
            this.secondaryButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View paramView)
                {
                    if (PromptDialog.getSecondaryListener(PromptDialog.this) != null)
                        PromptDialog.getSecondaryListener(PromptDialog.this).onClick(paramView);
                }
            });
        }
        // The secondary button starts hidden as well, and setSecondaryListener controls when it
        // reappears.
        this.secondaryButton.setVisibility(8);


        // titleText is assigned only here, so setTitle has an effect only with this layout.
        this.titleText =
                ((TextView)findViewById(context.getResources().getIdentifier(StringDecryptor.decode(new byte[]{}, 47), StringDecryptor.decode(new byte[]{}, 139), context.getPackageName())));

    }

    /**
     * Resolves two candidate layout names. getIdentifier returns 0 when no resource matches, so a
     * positive id means the layout exists.
     */
    public void initLayout(Context paramContext, int paramInt, String paramString)
    {

        int custom_id = getContext().getResources().
                getIdentifier(StringDecoder.decode(new byte[]{}, 239), StringDecryptor.decode(new byte[]{}, 253), getContext().getPackageName());

        int monthly_card_id = getContext().getResources().
                getIdentifier(StringDecryptor.decode(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 3), getContext().getPackageName());

        // Read before any builder runs, because the builders branch on layoutMode.
        this.layoutMode = PrefixedPrefs.getInt(StringDecoder.decode(new byte[]{}, 96), StringDecryptor.decode(new byte[]{}, 122), 0);


        StringBuilder durationInfo = new StringBuilder();

        durationInfo.append(StringDecryptor.decode(new byte[]{}, 3)).append(this.layoutMode);
        durationInfo.append(StringDecryptor.decode(new byte[]{}, 254)).append(paramInt);
        durationInfo.append(StringDecryptor.decode(new byte[]{}, 159)).append(custom_id);
        durationInfo.append(StringDecoder.decode(new byte[]{}, 145)).append(monthly_card_id);

        // Logs the mode, the amount and both resolved ids.
        Logger.logDebugLine(StringDecryptor.decode(new byte[]{}, 90), durationInfo.toString());


        // Prefer the alternate layout, then the custom one, else the built-in layout.
        if (monthly_card_id > 0)
        {
            // The resolved id is passed as the layout to inflate.
            buildAlternateLayout(paramContext, paramInt, paramString, monthly_card_id);
            return;
        }

        if (custom_id > 0)
        {
            buildRelativeLayout(paramContext, paramInt, paramString, custom_id);
            return;
        }

        buildDefaultLayout(paramContext, paramInt, paramString);

    }

    /**
     * Only positive values change anything. The percentage is truncated, so 0.456 shows 45 and 1.0
     * shows 100. Values of zero or less never hide the views again.
     */
    public void setProgress(float paramFloat)
    {
        if (paramFloat > 0.0F) {
            this.progressText.setText(StringDecoder.decode(new byte[]{}, 239) +
                    (int)(100.0F * paramFloat) + StringDecryptor.decode(new byte[]{}, 213));
            this.progressText.setVisibility(0);
            this.progressIcon.setVisibility(0);
        }
    }


    /**
     * A null listener hides the button (GONE) and any other listener shows it (VISIBLE). The new
     * listener takes effect on the next click, because handlers read the field when clicked.
     */
    public void setPrimaryListener(View.OnClickListener paramOnClickListener)
    {

        int vISIBLE;

        if (paramOnClickListener == null)
            vISIBLE = 8;
        else
            vISIBLE = 0;

        this.primaryButton.setVisibility(vISIBLE);
        this.primaryListener = paramOnClickListener;
    }

    /**
     * Same rule as setPrimaryListener, applied to the secondary button and its listener.
     */
    public void setSecondaryListener(View.OnClickListener paramOnClickListener)
    {
        int i;
        if (paramOnClickListener == null)
            i = 8;
        else
            i = 0;

        this.secondaryButton.setVisibility(i);
        this.secondaryListener = paramOnClickListener;
    }

    /**
     * Replaces Dialog.setTitle without calling the superclass. Empty text does nothing, and so
     * does any layout where titleText was not found.
     */
    @Override
    public void setTitle(CharSequence paramCharSequence)
    {
        if (paramCharSequence.length() > 0) {

            TextView localTextView;

            if (this.titleText != null) {

                localTextView = this.titleText;

            }
            else
            {

                return;

            }

            localTextView.setText(paramCharSequence);
        }
    }



}
