/*
 * Checks that ActivityLauncher.launchActivity, given the Application context, opens DebugActivity.
 */
package app.launch;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.app.debug.DebugActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The splash's hidden taps open the debug panel through the launcher. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLauncherTest {

    @Test
    public void launcherOpensTheDebugPanel() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityLauncher.launchActivity(app);
        // Robolectric records the Intent instead of starting the activity, so its component names
        // what would have been launched.
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), started.getComponent().getClassName());
    }
}
