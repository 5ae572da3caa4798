/*
 * Static relays. Activity results go to activityPlugin and then to activityResult when each is
 * set; new intents go only to activityPlugin. The three hooks keep SdkCore's top activity current.
 */
package app.net.request;

import android.app.Activity;
import android.content.Intent;

import app.log.services.ServiceLocator;

/**
 * Relays the game activity's lifecycle to SdkCore (the top activity) and its results and intents to the
 * activity plugins of ServiceLocator. The hooks are called from create (onStopHook), resume (onStartHook)
 * and pause (onDestroyHook).
 */
public final class SdkManager {

    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Each receiver is checked for null separately, so either one may be absent.
        if (ServiceLocator.activityPlugin != null) {
            ServiceLocator.activityPlugin.onActivityResult(activity, requestCode, resultCode, data);
        }
        if (ServiceLocator.activityResult != null) {
            ServiceLocator.activityResult.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public static void dispatchNewIntent(Activity activity, Intent intent) {
        if (ServiceLocator.activityPlugin != null) {
            ServiceLocator.activityPlugin.onNewIntent(intent);
        }
    }

    public static void onStopHook(Activity activity) {
        // Setting the top activity also releases every listener waiting for one.
        SdkCore.getInstance().setTopActivity(activity);
    }

    public static void onStartHook(Activity activity) {
        // Same effect as onStopHook; calling it on resume makes the activity top again after
        // another activity was in front.
        SdkCore.getInstance().setTopActivity(activity);
    }

    public static void onDestroyHook(Activity activity) {
        // Cleared only when the activity is finishing, so a pause for a dialog or for another app
        // keeps it as the top activity.
        if (activity.isFinishing()) {
            SdkCore.getInstance().clearTopActivity(activity);
        }
    }
}
