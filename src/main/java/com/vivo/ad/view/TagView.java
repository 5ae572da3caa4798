/*
 * Builds the ad tag as a horizontal, vertically centred row: a small icon followed by a
 * single-line text. Callers set the background and text style, then setContent fills the row and
 * hides the icon when none is given.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.util.DensityUtil2;

/**
 * The ad's tag: the advertiser's icon, brand and title on a background, in one line.
 */
public class TagView extends LinearLayout {
    private final ImageView iconView;
    private final TextView textView;

    public TagView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 3 dp on every side, converted to pixels for this display.
        int padding = DensityUtil2.dp2px(context, 3);
        setPadding(padding, padding, padding, padding);
        iconView = new ImageView(context);
        // The icon is a fixed 14 dp square whatever the bitmap's size.
        int size = DensityUtil2.dp2px(context, 14);
        addView(iconView, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setSingleLine();
        addView(textView);
    }

    public void setTagBackground(Drawable background) {
        setBackground(background);
    }

    public void setTextStyle(int sizeDp, int color) {
        // The size is in dp, so it does not follow the user's font scale as sp would.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        textView.setTextColor(color);
    }

    /** Shows the icon (when there is one), then the brand and the title; tagOnly leaves the title out. */
    public void setContent(Bitmap icon, String brand, String title, boolean tagOnly) {
        iconView.setImageBitmap(icon);
        iconView.setVisibility(icon != null ? VISIBLE : GONE);
        // A null brand counts as no text, so the title alone can still be shown.
        String text = brand == null ? "" : brand;
        if (!tagOnly && !TextUtils.isEmpty(title)) {
            // Example: brand "A" and title "B" give "A B"; an empty brand gives just "B", with no
            // leading space.
            text = text.isEmpty() ? title : text + " " + title;
        }
        textView.setText(text);
    }
}
