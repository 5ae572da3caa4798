/*
 * An ImageView that rounds its corners by clipping the canvas to a round-rect path on every draw,
 * and that is its own click listener. Subclasses implement onClick using the last touch point
 * recorded in onTouchEvent. They may turn clipCorners off and use roundPath to draw the corners
 * themselves.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener;

/**
 * An ad image with rounded corners (one radius, or the eight radii of a round rect), clicked as a whole; keeps
 * where the last touch fell.
 */
public abstract class BaseRatioClickView extends ImageView implements View.OnClickListener {
    protected int clickRawX;
    protected int clickRawY;
    protected int clickX;
    protected int clickY;
    protected OnADWidgetClickListener clickListener;
    protected final float[] radii;
    private final Path clipPath = new Path();
    protected boolean clipCorners = true;

    public BaseRatioClickView(Context context, int radius) {
        // One radius fills all eight values, an x and a y radius for each of the four corners; a
        // radius of 12 gives 12 on every corner.
        this(context, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
    }

    public BaseRatioClickView(Context context, float[] radii) {
        super(context);
        this.radii = radii;
        setOnClickListener(this);
    }

    /**
     * The same Path object is reset and refilled on each call at the view's current size, so a
     * caller must finish with it before the next call.
     */
    protected Path roundPath() {
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        return clipPath;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring keeps the clip from affecting anything drawn after this view's
        // content.
        canvas.save();
        if (clipCorners) {
            canvas.clipPath(roundPath());
        }
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Recording before super handles the event means the up point is already stored when the
        // click is performed.
        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_UP) {
            clickRawX = (int) ev.getRawX();
            clickRawY = (int) ev.getRawY();
            clickX = (int) ev.getX();
            clickY = (int) ev.getY();
        }
        return super.onTouchEvent(ev);
    }

    public void setOnADWidgetClickListener(OnADWidgetClickListener listener) {
        this.clickListener = listener;
    }
}
