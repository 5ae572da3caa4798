package app.ads.callback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface ActivityLifecycle {
    void init(Context context);

    void onActivityDestroyed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityStopped(Activity activity);

    void onAppAttached(Application application);

    void onAppCreated(Application application, Context context);

    void onLifecycleEnd();
}
