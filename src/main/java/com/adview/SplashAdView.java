/*
 * A FrameLayout whose onMeasure can scale the width offered by its parent by widthRatio, then
 * derive an exact height from aspectRatio plus the top padding. Both ratio setters request layout,
 * so a change takes effect at once. setTopInset is stored as top padding, which is why the height
 * adds it. The four int setters only feed getMediaId's string and never affect layout.
 */
package com.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame an ad's picture or media sits in: it keeps its width (or the width ratio of its parent's) and takes the
 * height that the aspect ratio (width / height) gives, below a top inset. A ratio of 0 leaves the size as laid out.
 */
public class SplashAdView extends FrameLayout {
    private float aspectRatio;
    private float widthRatio;
    private int orientation;
    private int showMode;
    private int layoutType;
    private int displayMode;

    public SplashAdView(Context context) {
        super(context);
    }

    public SplashAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
        requestLayout();
    }

    public void setTopInset(int topInset) {
        setPadding(getPaddingLeft(), topInset, getPaddingRight(), getPaddingBottom());
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /** What the frame shows, for the logs: orientation, show mode, layout type and display mode. */
    public String getMediaId() {
        // Orientation 1, show mode 0, layout type 2 and display mode 3 give "1/0/2/3".
        return orientation + "/" + showMode + "/" + layoutType + "/" + displayMode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is taken whatever the spec's mode is. An UNSPECIFIED spec of size 0 therefore
        // skips both ratios.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (widthRatio > 0 && width > 0) {
            // A parent offering 1080 px with widthRatio 0.8 gives 864, which is then forced as
            // EXACTLY.
            width = (int) (width * widthRatio);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        if (aspectRatio > 0 && width > 0) {
            // Width 864, aspect ratio 1.6 and top inset 40 give 864 / 1.6 = 540 plus 40, so 580
            // px; the cast truncates any fraction.
            int height = (int) (width / aspectRatio) + getPaddingTop();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        // With no ratio set, both specs pass through unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
