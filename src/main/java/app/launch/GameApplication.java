/*
 * Sets up the app in two stages. When the base context is attached, it starts the SDK core,
 * registers four service registries and collects the non-null lifecycle plugins from
 * ServiceLocator. At creation it installs WorkManager, subscribes itself to activity callbacks and
 * tells each plugin the app was created. After that it forwards activity created, resumed, paused
 * and destroyed to every collected plugin, in collection order; started, stopped and save-state
 * arrive but are not forwarded.
 */
package app.launch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.components.ComponentRegistry;
import com.seltalor.ServiceRegistry;
import com.torlaro.BindingRegistry;
import com.valnelix.ProviderRegistry;

import java.util.ArrayList;
import java.util.List;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.ads.callback.ActivityLifecycle;
import app.log.services.ServiceLocator;
import app.net.request.EventLogger;
import app.net.request.SdkCore;

/**
 * The app: fills the service table from the four plugin registries and hands the app's and activities' lifecycle
 * to the ActivityLifecycle plugins, each moment to the plugin method named for it.
 */
public class GameApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Filled in attachBaseContext; the order here is the order in which every later callback
     * reaches the plugins.
     */
    private final List<ActivityLifecycle> plugins = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The SDK core is started before any registry or plugin runs, so they can use it during
        // their own setup.
        SdkCore.getInstance().init(this);
        app.log.services.ServiceRegistry.instance.register(new ComponentRegistry());
        app.log.services.ServiceRegistry.instance.register(new BindingRegistry());
        app.log.services.ServiceRegistry.instance.register(new ProviderRegistry());
        app.log.services.ServiceRegistry.instance.register(new ServiceRegistry());
        // Cleared before filling, so the list holds only this pass's plugins and none twice.
        plugins.clear();
        for (ActivityLifecycle plugin : new ActivityLifecycle[]{ServiceLocator.resultC, ServiceLocator.resultB, ServiceLocator.tracker}) {
            // A ServiceLocator field that is still null is skipped, so the list holds zero to
            // three plugins.
            if (plugin != null) {
                plugins.add(plugin);
            }
        }
        for (ActivityLifecycle plugin : plugins) {
            // Each plugin gets both calls before the next plugin starts.
            plugin.onAppAttachBaseContext(this, base);
            plugin.init(base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // WorkManager, as androidx.startup's provider starts it from a merged manifest; WorkManager.initialize
        // reads work-runtime's own resource flag (false: no test database), which this build's resources lack
        Configuration workConfig = new Configuration.Builder().build();
        // Installed before the plugins' onAppCreated below, so work they schedule there finds this
        // WorkManager instance.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(this, workConfig,
                new WorkManagerTaskExecutor(workConfig.getTaskExecutor()), false));
        // Registered before the plugin loop, so activities created from here on are forwarded.
        registerActivityLifecycleCallbacks(this);
        for (ActivityLifecycle plugin : plugins) {
            plugin.onAppCreated(this);
            // onLifecycleEnd follows each plugin's onAppCreated directly, one plugin at a time.
            plugin.onLifecycleEnd();
        }
        EventLogger.setLogLevel(1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (ActivityLifecycle plugin : plugins) {
            plugin.onActivityCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (ActivityLifecycle plugin : plugins) {
            plugin.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ActivityLifecycle plugin : plugins) {
            plugin.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (ActivityLifecycle plugin : plugins) {
            plugin.onActivityDestroyed(activity);
        }
    }
}
