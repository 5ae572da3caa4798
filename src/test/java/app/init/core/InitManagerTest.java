/*
 * Checks that StartupServiceImpl calls the ExitCallback registered with handleEvent once init has
 * run and the main looper has worked off its pending tasks.
 */
package app.init.core;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.log.services.callbacks.ExitCallback;

/** The startup plugin reports, through its callback, that the module start is done. */
@RunWith(RobolectricTestRunner.class)
public class InitManagerTest {

    @Test
    public void startupPluginReportsTheModuleStart() {
        final boolean[] finished = new boolean[1];
        StartupServiceImpl startup = new StartupServiceImpl();
        // Registered before init so the callback is in place when the start finishes.
        startup.handleEvent(new ExitCallback() {
            @Override
            public void onFinish() {
                finished[0] = true;
            }
        });
        startup.init(RuntimeEnvironment.getApplication());
        // The callback may be posted to the main looper, so the looper is drained before the
        // check.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(finished[0]);
    }
}
