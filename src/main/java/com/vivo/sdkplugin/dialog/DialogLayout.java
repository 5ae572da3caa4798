/*
 * Builds a vertical card in code: a centred title, padded content text and a row of two
 * equal-width buttons, on a white background with rounded corners. Callers fill in the texts and
 * click handlers through the getters. The style only decides whether the left button shows.
 */
package com.vivo.sdkplugin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The SDK dialogs' view, built in code: a title, the content and one or two buttons.
 */
public class DialogLayout extends LinearLayout {
    public enum Style {
        DOUBLE_BUTTON, SINGLE_BUTTON
    }

    private final TextView titleView;
    private final TextView contentView;
    private final TextView leftButton;
    private final TextView rightButton;

    public DialogLayout(Context context) {
        this(context, Style.DOUBLE_BUTTON);
    }

    public DialogLayout(Context context, Style style) {
        super(context);
        setOrientation(VERTICAL);
        // Sizes are in dp so they scale with screen density; at density 2.0 the 16 dp padding is
        // 32 px on each side.
        int padding = dp(16);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        setBackground(background);
        titleView = text(18, Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        contentView = text(15, Color.DKGRAY);
        // The content gets 16 dp above and below, which separates it from the title and the
        // buttons.
        contentView.setPadding(0, padding, 0, padding);
        addView(titleView);
        addView(contentView);
        LinearLayout buttons = new LinearLayout(context);
        leftButton = button(Color.LTGRAY, Color.BLACK);
        rightButton = button(Color.rgb(65, 125, 245), Color.WHITE);
        // Width 0 with weight 1 on each button splits the row evenly between them.
        buttons.addView(leftButton, new LayoutParams(0, dp(40), 1));
        buttons.addView(rightButton, new LayoutParams(0, dp(40), 1));
        if (style == Style.SINGLE_BUTTON) {
            // A GONE view takes no space, so the right button alone gets the whole row width.
            leftButton.setVisibility(View.GONE);
        }
        addView(buttons);
    }

    /**
     * Converts dp to pixels with the display density and truncates the result; at density 1.5, 40
     * dp gives 60 px and 8 dp gives 12 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView text(int sp, int color) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        return view;
    }

    private TextView button(int background, int textColor) {
        TextView view = text(16, textColor);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(background);
        return view;
    }

    /**
     * 300 dp wide with height following the content, for whoever adds this view to a window.
     */
    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(dp(300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }
}
