/*
 * One eagerly created instance opens ActivityLauncher's activity, using SdkCore's top activity as
 * the context and falling back to SdkCore's stored context when there is none.
 */
package ads.banner;

import android.content.Context;

import app.launch.ActivityLauncher;
import app.net.request.SdkCore;

/** What the game's debug-dialog call opens: the debug panel, from the activity on top (else the app). */
public class ActivityInvoker {
    private static final ActivityInvoker instance = new ActivityInvoker();

    public static ActivityInvoker getInstance() {
        return instance;
    }

    public void invokeActivityMethod() {
        Context context = SdkCore.getInstance().getTopActivity();
        ActivityLauncher.launchActivity(context != null ? context : SdkCore.getInstance().getContext());
    }
}
