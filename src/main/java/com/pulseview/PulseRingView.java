/*
 * Draws a pill-shaped button. A filled rounded rectangle sits inset by twice the ring's stroke
 * width, a stroked rounded rectangle goes around it, and a centred white TextView fills the view
 * on top. Both colour setters redraw at once.
 */
package com.pulseview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * An ad's action button: a label on a filled centre, with a ring drawn around it.
 */
public class PulseRingView extends FrameLayout {
    private final TextView label;
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PulseRingView(Context context) {
        this(context, null);
    }

    public PulseRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; without this call neither the centre nor the ring
        // would be painted.
        setWillNotDraw(false);
        centerPaint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
        ringPaint.setColor(Color.rgb(0xA5, 0xD6, 0xA7));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6f);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        // The -1 values are MATCH_PARENT, so the label covers the whole view and its own gravity
        // centres the text.
        addView(label, new LayoutParams(-1, -1, Gravity.CENTER));
    }

    public TextView getLabel() {
        return label;
    }

    public void setCenterColor(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setRingColor(int color) {
        ringPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = ringPaint.getStrokeWidth();
        // The radius is half the height minus both insets, which makes the ends round: a 60 px
        // tall view with the 6 px stroke gets (60 - 12) / 2 = 24.
        float radius = (getHeight() - 2 * inset) / 2f;
        canvas.drawRoundRect(inset * 2, inset * 2, getWidth() - inset * 2, getHeight() - inset * 2, radius, radius, centerPaint);
        // The ring's path is half a stroke in, so its 6 px line spans 0 to 6 px inside the bounds.
        // The centre starts at 12 px, which leaves a 6 px gap.
        canvas.drawRoundRect(inset / 2, inset / 2, getWidth() - inset / 2, getHeight() - inset / 2, radius, radius, ringPaint);
        super.onDraw(canvas);
    }
}
