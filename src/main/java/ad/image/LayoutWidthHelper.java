/*
 * Registers a one-shot global-layout listener on a view. On the first layout pass the listener
 * unregisters itself, and if the view came out zero wide inside a View parent, it copies the
 * parent's current width into the view's layout params.
 */
package ad.image;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/** Watches a media view put into an ad frame: laid out without a width, it takes its parent's. */
public final class LayoutWidthHelper {
    private LayoutWidthHelper() {
    }

    public static void watchLayoutWidth(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so that the relayout caused by setLayoutParams below does not run
                // this listener again.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (view.getWidth() == 0 && view.getParent() instanceof View) {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    params.width = ((View) view.getParent()).getWidth();
                    view.setLayoutParams(params);
                }
            }
        });
    }
}
