/*
 * Frame layout that logs a warning when it is attached to a window without hardware acceleration.
 */
package ad.nativead.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.widget.FrameLayout;

import adsdk.client.core.base.util.AdLog;

public final class HardwareAccelFrameLayout extends FrameLayout {
    public HardwareAccelFrameLayout(Context context) {
        super(context);
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onAttachedToWindow() {
        AdLog.d("onAttachedToWindow");
        super.onAttachedToWindow();
        // isHardwareAccelerated exists only from API 11, so older devices skip the check and never
        // warn.
        if (Build.VERSION.SDK_INT < 11 || isHardwareAccelerated()) {
            return;
        }
        AdLog.w("硬件加速未开启");
    }
}
