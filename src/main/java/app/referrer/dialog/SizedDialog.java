/*
 * Builds a themed dialog from a layout and resizes its window each time it starts. The width is
 * converted from dp to pixels with the display density. The height is passed through unchanged, so
 * it can be a pixel count or a LayoutParams constant.
 */
package app.referrer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Window;

/**
 * A dialog of the given theme and layout whose window is the given width (in dp) and height (in px or a
 * LayoutParams constant).
 */
public class SizedDialog extends Dialog {
    private final int widthDp;
    private final int height;

    public SizedDialog(Context context, int widthDp, int height, int layout, int theme) {
        super(context, theme);
        this.widthDp = widthDp;
        this.height = height;
        setContentView(layout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // Runs on every start, so a dialog shown again is resized again; 300 dp at density 2.0
            // becomes 600 px.
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp,
                    getContext().getResources().getDisplayMetrics());
            window.setLayout(width, height);
        }
    }
}
