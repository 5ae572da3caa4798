/*
 * Receives application and activity lifecycle callbacks through the PluginResultB interface and
 * hands them to matching methods on the AnalyticsAgent singleton. The class holds no state of its
 * own: each callback fetches the agent through getInstance at the moment it runs, so the order of
 * events is whatever the caller delivers. The @ServiceImpl annotation marks the class for the
 * razerdp annotations module.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.ads.callback.PluginResultB;

@ServiceImpl
public class LifecycleServiceImpl implements PluginResultB {
    @Override
    public void onActivityCreated(Activity activity) {
        AnalyticsAgent.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AnalyticsAgent.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void onAppAttachBaseContext(Application application, Context base) {
        AnalyticsAgent.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void init(Context base) {
        // The Context argument is not passed on, because the agent's init takes no parameters.
        AnalyticsAgent.getInstance().init();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AnalyticsAgent.getInstance().activityOnResume(activity);
    }

    @Override
    public void onAppCreated(Application application) {
        AnalyticsAgent.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AnalyticsAgent.getInstance().activityOnPause(activity);
    }

    @Override
    public void onLifecycleEnd() {
        AnalyticsAgent.getInstance();
    }
}
