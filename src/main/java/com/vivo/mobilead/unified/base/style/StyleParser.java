/*
 * Turns virtual-view style values into pixel geometry and picks scaling for native express ads.
 * parseRect reads a four-part rectangle string, converting each part through one of three unit
 * paths, and toPixels is one of those paths. getScaleRatio uses getSizeTable's minimum width and
 * the screen height in dp to get a width ratio. getActionParamString reads a single field out of a
 * view's JSON action parameter.
 */
package com.vivo.mobilead.unified.base.style;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdLayout;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.util.VVLog;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.unified.base.AdParams;
import app.ui.toast.DensityUtil2;
import com.vivo.mobilead.util.DeviceInfo2;

import app.security.strings.o0OO0o0_2;
import app.security.strings.ooO0O0oo_2;

import org.json.JSONObject;

public final class StyleParser {
    // Parses a bracketed list of four values; returns null if any value can't be parsed.
    public static AdLayout parseRect(final VafContext vafContext, final String s) {
        if (s != null) {
            final String trim = s.trim();
            if (trim.startsWith(o0OO0o0_2.o0OO0o0(new byte[]{}, 137))
                    && trim.endsWith(o0OO0o0_2.o0OO0o0(new byte[]{}, 0))) {
                // Strips exactly one character from each end before splitting, so the opening and
                // closing markers are each taken to be one character long.
                final String[] split = trim.substring(1, trim.length() - 1).split(ooO0O0oo_2.o0OO0o0(new byte[]{}, 210));
                if (split.length == 4) {
                    final float[] array = new float[split.length];
                    int i = 0;
                    while (i < split.length) {
                        try {
                            // A part with the first suffix keeps its number as is, a part with the
                            // second suffix goes through toPixels, and a bare number is treated as
                            // dp.
                            if (split[i].endsWith(ooO0O0oo_2.o0OO0o0(new byte[]{}, 215))) {
                                array[i] = Float.parseFloat(split[i].substring(0, split[i].length() - ooO0O0oo_2.o0OO0o0(new byte[]{}, 215).length()));
                            }
                            else if (split[i].endsWith(ooO0O0oo_2.o0OO0o0(new byte[]{}, 175))) {
                                array[i] = (float)toPixels(vafContext, Float.parseFloat(split[i].substring(0, split[i].length() - ooO0O0oo_2.o0OO0o0(new byte[]{}, 175).length())));
                            }
                            else {
                                array[i] = Utils.dp2px(Float.parseFloat(split[i]));
                            }
                        }
                        catch (Exception ex) {
                            // A parse failure stops the loop early, leaving i below four, which
                            // makes the method return null below.
                            break;
                        }
                        ++i;
                    }
                    if (i == split.length) {
                        final AdLayout adLayout = new AdLayout();
                        // Parts map in order to width, height, x and y.
                        adLayout.setBaseWidth(array[0]);
                        adLayout.setBaseHeight(array[1]);
                        adLayout.setBaseX(array[2]);
                        adLayout.setBaseY(array[3]);
                        return adLayout;
                    }
                    return null;
                }
                // Reached only when the split does not give exactly four parts; the actual count
                // is logged.
                final StringBuilder sb = new StringBuilder();
                sb.append(ooO0O0oo_2.o0OO0o0(new byte[]{}, 36));
                sb.append(split.length);
                VVLog.e(ooO0O0oo_2.o0OO0o0(new byte[]{}, 249), sb.toString());
            }
            else {
                VVLog.e(ooO0O0oo_2.o0OO0o0(new byte[]{}, 45), ooO0O0oo_2.o0OO0o0(new byte[]{}, 86));
            }
        }
        return null;
    }
    
    public static int toPixels(final VafContext vafContext, final double n) {
        int n2;
        if (vafContext == null) {
            // Without a context or a view manager the value is only truncated, not scaled, so 12.7
            // becomes 12.
            n2 = (int)n;
        }
        else {
            ViewManager viewManager;
            if ((viewManager = vafContext.getViewManager()) == null) {
                n2 = (int)n;
            }
            else {
                n2 = viewManager.rp2px(n);
            }
        }
        return n2;
    }
    
    /**
     * Returns an empty string for a null view, an empty action parameter or JSON that fails to
     * parse; otherwise it returns the value of one key.
     */
    public static String getActionParamString(final ViewBase viewBase) {
        String s;
        if (viewBase == null) {
            s = "";
        }
        else {
            final String actionParam = viewBase.getActionParam();
            if (TextUtils.isEmpty(actionParam) || com.vivo.advv.TextUtils.isEmpty(actionParam)) {
                s = "";
            }
            else {
                try {
                    s = JsonParserUtil.getString(o0OO0o0_2.o0OO0o0(new byte[]{}, 197), new JSONObject(actionParam));
                }
                catch (Exception ex) {
                    s = "";
                }
            }
        }
        return s;
    }
    
    /**
     * Returns a {width, height} pair for a style type, and getScaleRatio uses index 0 as the
     * minimum width. Types 5 and 6 and any unlisted type get 240x210, and types 3 and 4 share
     * 240x100.
     */
    public static int[] getSizeTable(final int n) {
        final int[] array = {
            240, 210
        };
        int[] array2;
        switch (n) {
            default: {
                array2 = array;
                break;
            }
            case 7: {
                array2 = new int[] { 131, 292 };
                break;
            }
            case 6:
            case 5: {
                array2 = array;
                break;
            }
            case 4: {
                array2 = new int[] { 240, 100 };
                break;
            }
            case 3: {
                array2 = new int[] { 240, 100 };
                break;
            }
            case 2: {
                array2 = new int[] { 240, 125 };
                break;
            }
            case 1: {
                array2 = new int[] { 240, 173 };
                break;
            }
        }
        return array2;
    }
    
    public static float getScaleRatio(final AdParams adParams, final Context context, final int n) {
        if (adParams == null || context == null) {
            return 1.0f;
        }
        // c is the screen height in dp and serves as the width's upper bound and the ratio's
        // divisor; a zero height gives ratio 1 instead of dividing by zero.
        final int c = DensityUtil2.px2dp(context, DeviceInfo2.getScreenHeight(context));
        float n2;
        if (c == 0) {
            n2 = 1.0f;
        }
        else {
            final int[] sizeTable = getSizeTable(n);
            // Uses 360 when the params hold -1, which marks the width as not set.
            int nativeExpressWidth = 360;
            if (adParams != null && adParams.getNativeExpressWidth() != -1) {
                nativeExpressWidth = adParams.getNativeExpressWidth();
            }
            // The upper bound is checked first, and only a width at or below c is raised to the
            // table minimum.
            if (nativeExpressWidth > c) {
                nativeExpressWidth = c;
            }
            else if (nativeExpressWidth < sizeTable[0]) {
                nativeExpressWidth = sizeTable[0];
            }
            // Example: a screen height of 800dp, width -1 and type 1 give 360, which is above the
            // minimum of 240, so the ratio is 360/800 = 0.45.
            n2 = nativeExpressWidth / (float)c;
        }
        return n2;
    }
}
