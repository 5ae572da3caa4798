/*
 * Starts DebugActivity from any context; FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such
 * as the Application, start it.
 */
package app.launch;

import android.content.Context;
import android.content.Intent;

import com.app.debug.DebugActivity;

/** Opens the debug panel; launched is set once its password has been given in this run. */
public class ActivityLauncher {
    /**
     * Static and never reset here, so it lasts as long as the process.
     */
    public static boolean launched = false;

    public static void launchActivity(Context context) {
        Intent intent = new Intent(context, DebugActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
