/*
 * Implements PluginTracker by forwarding each callback to the AnalyticsManager singleton, with the
 * manager's own method names (onActivityResumed goes to activityOnResume, and so on). init starts
 * AppTimeTracker before the manager initialises, so time tracking is already running when
 * analytics setup begins. Both tracking methods pass their maps on as given.
 */
package analytics.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

import app.ads.callback.PluginTracker;
import app.asset.loader.AppTimeTracker;
import com.plugin.analytics.manager.AnalyticsManager;

/** The analytics plugin of the app's service registry: lifecycle and events go to AnalyticsManager. */
public class AnalyticsServiceImpl implements PluginTracker {
    @Override
    public void init(Context context) {
        // Runs before the manager's init, so the time tracker is set up first.
        AppTimeTracker.getTracker().init();
        AnalyticsManager.getInstance().init(context);
    }

    @Override
    public void onAppAttachBaseContext(Application application, Context base) {
        AnalyticsManager.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void onAppCreated(Application application) {
        AnalyticsManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        AnalyticsManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AnalyticsManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AnalyticsManager.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AnalyticsManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onLifecycleEnd() {
        AnalyticsManager.getInstance();
    }

    @Override
    public void track(Context context, String event, HashMap<String, String> params) {
        // String-valued event maps go through the manager's event path along with the context.
        AnalyticsManager.getInstance().event(context, event, params);
    }

    @Override
    public void trackEvent(String event, HashMap<String, Object> params) {
        // Object-valued params go to realTimeUpload rather than event, unlike track.
        AnalyticsManager.getInstance().realTimeUpload(event, params);
    }
}
