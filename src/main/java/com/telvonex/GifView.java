/*
 * Plays a Movie inside a view, stretched to the size its parent imposes and centred. onMeasure
 * derives scaleX and scaleY and the scaled size from the movie's own size and the measure specs.
 * onLayout turns that scaled size into centring offsets. onDraw picks the frame from elapsed
 * uptime, draws it through the scale and then invalidates, so it keeps redrawing. Frames are drawn
 * only while running is true and movie is set, and the scale only reflects a movie that was
 * present at the last measure pass.
 */
package com.telvonex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

@SuppressLint("AppCompatCustomView")
public class GifView extends View {

    public Movie movie;
    /**
     * A value of 0 means the clock has not started, and the next drawn frame sets it; resetting it
     * to 0 restarts playback from the first frame.
     */
    public long startTime;
    public boolean running;
    public int scaledWidth;
    public int scaledHeight;
    public float offsetX;
    public float offsetY;
    public float scaleX;
    public float scaleY;
    public Paint paint;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);
        if(!this.running) {
            return;
        }
        long time = SystemClock.uptimeMillis();
        if (this.startTime == 0L) {
            this.startTime = time;
        }
        if (this.movie != null) {
            this.paint.setAntiAlias(true);
            int duration = this.movie.duration();
            // A movie reporting zero duration would make the modulo below divide by zero, so a
            // 1000 ms cycle is used instead.
            if (duration == 0) {
                duration = 1000;
            }
            // Frame position loops over the duration, e.g. startTime 5000, time 7300, duration
            // 1000 gives relTime 300.
            int relTime = (int)((time - this.startTime) % (long)duration);
            this.movie.setTime(relTime);
            // The overload without the save-flags argument is used from API 21 on; older levels
            // take the flags form.
            if(Build.VERSION.SDK_INT >= 21) {
                canvas.saveLayer(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight(), this.paint);
            } else {
                canvas.saveLayer(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight(), this.paint, 31);
            }
            canvas.scale(this.scaleX, this.scaleY);
            // The offsets are in view pixels, so they are divided by the scale to land in the
            // scaled canvas, e.g. offsetX 20 with scaleX 2 draws at 10, which the scale maps back
            // to 20.
            this.movie.draw(canvas, this.offsetX / this.scaleX, this.offsetY / this.scaleY);
            canvas.restore();
            // Requests another draw at once, which is what keeps the animation advancing frame by
            // frame.
            invalidate();
        }
    }

    @Override
    public void onLayout(boolean flag, int l, int t, int r, int b) {
        super.onLayout(flag, l, t, r, b);
        // Centres the scaled image, e.g. view width 300 and scaledWidth 200 give offsetX 50; a
        // scaled size wider than the view gives a negative offset.
        this.offsetX = (float)(this.getWidth() - this.scaledWidth) / 2.0F;
        this.offsetY = (float)(this.getHeight() - this.scaledHeight) / 2.0F;
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        int wSpec = MeasureSpec.getMode(widthSpec);
        int hSpec = MeasureSpec.getMode(heightSpec);
        int width;
        int height;
        if (this.movie != null) {
            width = this.movie.width();
            height = this.movie.height();
            // Mode 0 is UNSPECIFIED and keeps the native size; any other mode stretches or shrinks
            // to the spec size, e.g. spec 400 over width 200 gives scaleX 2.0. The two axes are
            // scaled independently, so the aspect ratio is not kept.
            if(wSpec != 0) {
                int specW = MeasureSpec.getSize(widthSpec);
                if(width > specW) {
                    this.scaleX = (float) specW / (float) width;
                } else {
                    this.scaleX = (float) specW / (float) width;
                }
            } else {
                this.scaleX = 1.0F;
            }

            if(hSpec != 0) {
                int specH = MeasureSpec.getSize(heightSpec);
                if(height > specH) {
                    this.scaleY = (float) specH / (float) height;
                } else {
                    this.scaleY = (float) specH / (float) height;
                }
            } else {
                this.scaleY = 1.0F;
            }

            // The cast truncates, so a scaled width of 199.7 is measured as 199.
            width = (int)((float)width * this.scaleX);
            this.scaledWidth = width;
            height = (int)((float)height * this.scaleY);
            this.scaledHeight = height;
        } else {
            // Without a movie the view falls back to the suggested minimum size.
            width = this.getSuggestedMinimumWidth();
            height = this.getSuggestedMinimumHeight();
        }
        this.setMeasuredDimension(width, height);
    }
}
