/*
 * Checks WindowInsetsHelper on a display without a cutout: the safe rectangle it gives must equal
 * the window's visible display frame.
 */
package app.display.insets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WindowInsetsHelperTest {

    @Test
    public void withoutACutoutTheSafeRectIsTheVisibleFrame() throws Exception {
        // visible() attaches the window, so the decor view has a display frame to read.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        assertFalse(WindowInsetsHelper.hasDisplayCutout(activity));
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        assertEquals(frame, WindowInsetsHelper.getSafeVisibleRect(activity));
    }
}
