/*
 * Follows SdkCore's top activity and its ready listeners through SdkManager's onStopHook and
 * onDestroyHook. Listeners added before the first stop hook are held and then released with
 * READY/OK; later listeners are called at once. A destroy hook clears the top activity only once
 * the activity is finishing.
 */
package app.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {

    @Test
    public void lifecycleHooksKeepTheTopActivityAndReleaseReadyListeners() {
        SdkCore core = SdkCore.getInstance();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        SdkManager.onDestroyHook(activity);
        // Clearing first means the stop hook below is the only thing that can set the top
        // activity.
        core.clearTopActivity(activity);
        List<String> calls = new ArrayList<>();
        // Before any stop hook, the listener is held rather than called.
        core.addReadyListener((event, status) -> calls.add(event + "/" + status));
        assertEquals(0, calls.size());

        // The stop hook records the activity as top and releases the queued listener with event
        // READY and status OK.
        SdkManager.onStopHook(activity);
        assertEquals(List.of("READY/OK"), calls);
        assertSame(activity, core.getTopActivity());
        assertSame(activity, SdkCore.getCurrentActivity());

        // Once the core is ready, a newly added listener is called at once.
        core.addReadyListener((event, status) -> calls.add("late"));
        assertEquals(List.of("READY/OK", "late"), calls);

        // A destroy hook on an activity that is not finishing leaves it as top; only after
        // finish() does the next destroy hook clear it.
        SdkManager.onDestroyHook(activity);
        assertSame(activity, core.getTopActivity());
        activity.finish();
        SdkManager.onDestroyHook(activity);
        assertNull(core.getTopActivity());
    }
}
