/*
 * Forwards each lifecycle callback it receives to the shared AdController instance returned by
 * AdController.obtain(), and holds no state of its own. The class is marked @ServiceImpl and
 * implements PluginResultC.
 */
package app.lifecycle2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import ad.banner.layout.AdController;
import app.ads.callback.PluginResultC;

@ServiceImpl
public class LifecycleService implements PluginResultC {

    @Override
    public void init(Context application) {
        // Runs the controller's own setup; the context passed in is not forwarded to it.
        AdController.obtain().init();
    }

    @Override
    public void onAppCreated(Application application) {
        AdController.obtain().applicationOnCreate(application);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AdController.obtain().activityOnResume(activity);

    }

    @Override
    public void onActivityCreated(Activity activity) {
        AdController.obtain().activityOnCreate(activity);

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destruction maps to destroyActivity, while the other activity callbacks map to the
        // activityOn... methods.
        AdController.obtain().destroyActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AdController.obtain().activityOnPause(activity);
    }

    @Override
    public void onLifecycleEnd() {
        // Only makes sure the controller instance exists.
        AdController.obtain();
    }

    @Override
    public void onAppAttachBaseContext(Application application, Context context) {

        // Both the application and its base context are handed over unchanged.
        AdController.obtain().applicationAttachBaseContext(application, context);
    }
}
