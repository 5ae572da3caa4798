package app.asset.loader;

import android.app.Application;
import android.content.Context;

/**
 * Tells whether the code runs in the app's main process (the one named after the application's process name).
 */
public class ProcessChecker {
    public static boolean isMainProcess(Context context) {
        return context != null && context.getApplicationInfo().processName.equals(Application.getProcessName());
    }
}
