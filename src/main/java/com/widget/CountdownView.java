/*
 * Draws a circular countdown: a filled disc, an arc that grows clockwise from the top, and text in
 * the middle. start() runs a CountDownTimer that ticks every 50 ms, updates the angle and the
 * seconds text, redraws, and finally reports onFinish to the listener. Colours, stroke, text and
 * size come from XML attributes, with the defaults below. totalMillis, 5000 unless setTotalMillis
 * changes it, is the full span in every angle calculation.
 */
package com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.xd.xm.tgxxl.vivo.R;

import app.asset.loader.Logger;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class CountdownView extends View
{
    private static final String TAG = CountdownView.class.getSimpleName();

    private static final float DEFAULT_TEXT_SIZE = 50f;
    private static final float DEFAULT_STROKE_WIDTH = 5f;
    private static final int DEFAULT_PROGRESS_COLOR = 0x50555555;
    private static final int DEFAULT_TRACK_COLOR = 0xff6adbfe;
    private static final int DEFAULT_TEXT_COLOR = 0xffffffff;

    private int    progressColor;
    private float  strokeWidth;
    private int    trackColor;
    private float  textSize;
    private int    textColor;

    private String text;
    private String defaultText = "";

    private Paint circlePaint;
    private Paint arcPaint;
    private TextPaint textPaint;

    /**
     * The arc length in degrees, from 0 up to 360.
     */
    private float   sweepAngle      = 0;
    private long    totalMillis     = 5000; // 旋转时间

    /**
     * Kept so that start() and stop() can cancel the running timer before a new one replaces it.
     */
    public CountDownTimer countDownTimer = null;

    private StaticLayout layout;

    private TimerCallback listener;

    public interface TimerCallback {
        void onStart();

        void onFinish();
    }

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indices passed to the getters below are positions in this attribute array
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                new int[]{R.attr.hj6, R.attr.z1, R.attr.jam, R.attr.szt, R.attr.zcm, R.attr.ap1});
        // In the array, index 0 is the progress colour, 1 the track colour, 2 the stroke width, 3
        // the text, 4 the text colour and 5 the text size.
        progressColor = typedArray.getColor(0, DEFAULT_PROGRESS_COLOR);
        strokeWidth = typedArray.getDimension(2, DEFAULT_STROKE_WIDTH);
        trackColor = typedArray.getColor(1, DEFAULT_TRACK_COLOR);
        text = typedArray.getString(3);

        if (text == null) {
            text = defaultText;
        }

        textSize = typedArray.getDimension(5, DEFAULT_TEXT_SIZE);
        textColor = typedArray.getColor(4, DEFAULT_TEXT_COLOR);
        typedArray.recycle();
        initPaints();
    }

    private void initPaints() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setColor(this.progressColor);
        circlePaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setColor(trackColor);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);

        // The layout is sized once from the initial text; onMeasure takes its width and height
        // whenever the parent does not fix the size.
        float textWidth = textPaint.measureText(text);
        layout = new StaticLayout(text, textPaint, (int) textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0F, false);
    }

    public void start(long millis) {
        // The listener hears onStart first, even when millis is zero or negative.
        if (listener != null) {
            listener.onStart();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // The timer runs for totalMillis minus millis, so 5000 and 2000 give 3000 ms. Zero or less
        // clears the arc and runs the full span.
        if (millis > 0) {
            sweepAngle = ((float) (totalMillis - millis) / totalMillis) * 360f;
            text = String.valueOf(millis / 1000);
            // When the seconds text equals one decoded string and millis is at least 50, a second
            // decoded string replaces it.
            if (text.equals(StringDecryptor.decode(new byte[]{}, 3)) && millis / 50 > 0) {
                text = StringDecryptor.decode(new byte[]{}, 35);
            }
            invalidate();
        } else {
            sweepAngle = 0;
            millis = 0;
        }

        Logger.logDebug(TAG, StringDecoder.decode(new byte[]{}, 219) + totalMillis
                + StringDecryptor.decode(new byte[]{}, 50) + millis);

        countDownTimer = new CountDownTimer(totalMillis - millis, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The angle comes from the time elapsed: with totalMillis 5000 and 1500 ms left it
                // is 3500/5000 of 360, which is 252 degrees. The text shows whole seconds left, so
                // 1500 gives "1".
                sweepAngle = ((float) (totalMillis - millisUntilFinished) / totalMillis) * 360f;
                text = String.valueOf(millisUntilFinished / 1000);
                if (text.equals(StringDecoder.decode(new byte[]{}, 233)) && millisUntilFinished / 50 > 0) {
                    text = StringDecryptor.decode(new byte[]{}, 109);
                }
                invalidate();
            }

            @Override
            public void onFinish() {
                // Set to a full circle explicitly, because the last tick stops short of 360.
                sweepAngle = 360;
                invalidate();
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }.start();
    }

    public void stop() {
        // Cancelling sends no onFinish, so the listener is not told about a stop.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void setListener(TimerCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int radius = Math.min(width, height);

        int x = width / 2;
        int y = height / 2;

        canvas.drawCircle(x, y, radius / 2, circlePaint);

        RectF rectF;
        // The arc's box is a square of the shorter side, centred on the longer axis and inset by
        // half the stroke so the stroke stays inside the view. A 200x100 view with a 5-pixel
        // stroke gives x from 52.5 to 147.5 and y from 2.5 to 97.5.
        if (width > height) {
            rectF = new RectF(x - radius / 2 + strokeWidth / 2, 0 + strokeWidth / 2, x + radius / 2 - strokeWidth / 2, height - strokeWidth / 2);
        } else {
            rectF = new RectF(strokeWidth / 2, y - radius / 2 + strokeWidth / 2, width - strokeWidth / 2, y - strokeWidth / 2 + radius / 2);
        }

        // -90 starts the arc at twelve o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(rectF, -90, sweepAngle, false, arcPaint);

        canvas.drawText(text, x, y - textPaint.descent() + textPaint.getTextSize() / 2f, textPaint);
        canvas.translate(x, y - layout.getHeight() / 2);
        layout.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int measuredWidth = width;
        int measuredHeight = height;
        // AT_MOST and UNSPECIFIED both take the layout's size, whatever upper bound the parent
        // gave.
        if (widthSpecMode != MeasureSpec.EXACTLY) {
            measuredWidth = layout.getWidth();
        }

        if (heightSpecMode != MeasureSpec.EXACTLY) {
            measuredHeight = layout.getHeight();
        }

        this.setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Also resets the shown text to whole seconds (5000 gives "5"); the arc angle is left as it
     * is.
     */
    public void setTotalMillis(long totalMillis) {
        this.totalMillis = totalMillis;
        this.text = String.valueOf(totalMillis / 1000);
        invalidate();
    }

    public void setDisplayText(String text) {
        this.text = text;
        if (textPaint != null && !TextUtils.isEmpty(text)) {
            // Only text equal to one decoded string shrinks the text size to 35 pixels, and other
            // texts do not restore it.
            if (text.equals(StringDecryptor.decode(new byte[]{}, 218))) {
                textPaint.setTextSize(35);
            }
        }
        invalidate();
    }

}
