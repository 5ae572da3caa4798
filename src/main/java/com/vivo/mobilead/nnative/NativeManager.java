/*
 * A stateless singleton; getArea's result drives handlerJump, so any view with a nonzero area
 * counts as handled by the SDK.
 */
package com.vivo.mobilead.nnative;

import android.view.View;

import com.vivo.mobilead.nnative.viewcallback.S14View;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.nnative.viewcallback.S6View;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.nnative.viewcallback.S9View;

/**
 * Tells, for a clicked view of a native ad, which click area it is (its Integer tag, else the S*View marker it carries) and whether the
 * SDK handles the jump for it (a view the SDK marked) or the app's own view was clicked.
 */
public class NativeManager {
    private static final NativeManager instance = new NativeManager();

    public static NativeManager getInstance() {
        return instance;
    }

    public int getArea(View view) {
        // The tag wins over the marker type, e.g. an S3View tagged 7 gives 7. A tag of 0 gives 0
        // even on a marker view, and a tag that is not an Integer is ignored.
        if (view.getTag() instanceof Integer) return (Integer) view.getTag();
        if (view instanceof S1View) return 1;
        if (view instanceof S2View) return 2;
        if (view instanceof S3View) return 3;
        if (view instanceof S4View) return 4;
        if (view instanceof S5View) return 5;
        if (view instanceof S6View) return 6;
        if (view instanceof S7View) return 7;
        if (view instanceof S8View) return 8;
        if (view instanceof S9View) return 9;
        // S14View maps to 14; no marker types between 9 and 14 are checked.
        if (view instanceof S14View) return 14;
        return 0;
    }

    /**
     * A null view throws NullPointerException in getArea, since getTag is called first.
     */
    public boolean handlerJump(View view) {
        return getArea(view) != 0;
    }
}
