package app.ads.callback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface ActivityLifecycle {
    void init(Context context);

    void onActivityPaused(Activity activity);

    void onActivityCreated(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityDestroyed(Activity activity);

    void onAppCreated(Application application);

    void onAppAttachBaseContext(Application application, Context context);

    void onLifecycleEnd();
}
