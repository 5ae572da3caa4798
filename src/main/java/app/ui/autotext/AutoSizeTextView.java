/*
 * A TextView that, each time it draws, rescales its font so the summed glyph width of its text
 * fits the width stored by the last onMeasure, then clamps the size between a minimum and a
 * maximum. The bounds and margin start from dp defaults, may be replaced by XML attributes in
 * init, and may be changed later through the setters. availableWidth stays 0 until onMeasure has
 * run.
 */
package app.ui.autotext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.xd.xm.tgxxl.vivo.R;

import app.asset.loader.Logger;
import app.security.strings.StringDecryptor;


@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {

    private float minTextSize = 4;
    private float maxTextSize= 10;
    private float margin = 6;
    /**
     * Measured width minus margin, in pixels; only onMeasure writes it and only onDraw reads it.
     */
    private int availableWidth;


    /**
     * Each constructor in the chain calls init, so init runs up to three times, and each run
     * derives the same values from the same context and attrs.
     */
    public AutoSizeTextView(Context context) {
        this(context, null);

        init(context, null);
    }


    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        init(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    /**
     * Index 2 of the requested attribute array feeds the minimum, index 1 the maximum and index 0
     * the margin, and any absent attribute keeps its dp default.
     */
    private void init(Context context, AttributeSet attrs) {

        this.minTextSize = ViewUtils.dpToPx(context, 8);
        this.maxTextSize = ViewUtils.dpToPx(context, 14);
        this.margin = ViewUtils.dpToPx(context, 6);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.r3b, R.attr.x4a, R.attr.tmh});
            minTextSize = a.getDimension(2, minTextSize);
            maxTextSize = a.getDimension(1, maxTextSize);
            margin = a.getDimension(0, margin);
            a.recycle();
        }
    }

    /**
     * Each character's width is rounded up to a whole pixel before summing, so widths 3.2 and 4.0
     * give 4 + 4 = 8; null or empty text gives 0.
     */
    public int measureTextWidth(Paint paint, String text) {
        if (text == null || text.length() <= 0)
            return 0;

        int iRet = 0;
        int len = text.length();
        float[] widths = new float[len];
        paint.getTextWidths(text, widths);
        for (int j = 0; j < len; j++) {
            iRet += (int) Math.ceil(widths[j]);
        }
        return iRet;
    }

    public float getmMargin() {
        return margin;
    }

    public float getmMaxTextSize() {
        return maxTextSize;
    }

    public float getmMinTextSize() {
        return minTextSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float textSize = getTextSize();
        float textWidth = measureTextWidth(getPaint(), getText().toString());
        // Shrink the text so that it fits the available width, then clamp to the min/max sizes.
        if (textWidth > this.availableWidth) {
            // For example, size 20, width 200 and available width 100 give 100 / (200 / 20) = 10.
            textSize = availableWidth / (textWidth / textSize);
        }

        // The maximum is applied last, so it wins if the minimum exceeds it; a negative
        // availableWidth gives a negative size, which the minimum then lifts.
        if (textSize < minTextSize)
            textSize = minTextSize;

        if (textSize > maxTextSize)
            textSize = maxTextSize;

        Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 174),StringDecryptor.decrypt2(new byte[]{}, 144)+textSize);

        Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 213), StringDecryptor.decrypt2(new byte[]{}, 191)+maxTextSize);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // The spec size is used whatever its mode and is truncated after the margin is subtracted,
        // so 300 - 6.5 gives 293.
        int widthWithoutPadding = (int) (width - margin);

        this.availableWidth = widthWithoutPadding;
    }

    /**
     * The setters only store values: margin takes effect at the next onMeasure and the sizes at
     * the next onDraw.
     */
    public void setmMargin(float mMargin) {
        this.margin = mMargin;
    }

    public void setmMaxTextSize(float mMaxTextSize) {
        this.maxTextSize = mMaxTextSize;
    }

    public void setmMinTextSize(float mMinTextSize) {
        this.minTextSize = mMinTextSize;
    }
}
