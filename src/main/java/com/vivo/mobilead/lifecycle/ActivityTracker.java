/*
 * Once register() has hooked it into the Application's lifecycle callbacks, this tracker records
 * the resumed activity as the top activity and the time of the last pause. When an activity
 * resumes at least switchThreshold milliseconds after the last pause, the page stored by cachePage
 * is dropped, but only while the tracker is enabled. Because the fields are volatile, they can be
 * read from any thread, while register and unregister are serialized on the instance.
 */
package com.vivo.mobilead.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.vivo.mobilead.manager.AdSdkManager;

/**
 * Follows the app's activities once registered: which one is on top, and the ad page the user was sent to from
 * the app (kept until the app is back on top after at least the switch threshold, while enabled).
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final ActivityTracker instance = new ActivityTracker();

    private volatile boolean registered;
    private volatile boolean enabled = true;
    private volatile long switchThreshold;
    private volatile long pausedAt;
    private volatile String cachedPage;
    /**
     * This is a strong reference, cleared only when that same activity is destroyed.
     */
    private volatile Activity topActivity;

    public static ActivityTracker getInstance() {
        return instance;
    }

    /**
     * Does nothing before AdSdkManager.init has stored a context, or if that context is not an
     * Application. The registered flag stops a double registration, which would deliver every
     * event twice.
     */
    public synchronized void register() {
        Context context = AdSdkManager.getInstance().getContext();
        if (!registered && context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    public synchronized void unregister() {
        Context context = AdSdkManager.getInstance().getContext();
        if (registered && context instanceof Application) {
            ((Application) context).unregisterActivityLifecycleCallbacks(this);
            registered = false;
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSwitchThreshold(long switchThreshold) {
        this.switchThreshold = switchThreshold;
    }

    public void cachePage(String page) {
        cachedPage = page;
    }

    public Activity getTopActivity() {
        return topActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = activity;
        // pausedAt counts a pause of any activity, including moves between the app's own
        // activities. With a threshold of 3000, a resume 5000 ms after the last pause clears the
        // page, while a resume 1000 ms after keeps it. The default threshold is 0, so any resume
        // after a pause clears the page, and pausedAt > 0 skips the first resume.
        if (enabled && pausedAt > 0 && System.currentTimeMillis() - pausedAt >= switchThreshold) {
            cachedPage = null;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        pausedAt = System.currentTimeMillis();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // An identity check, so destroying some other activity leaves the top activity unchanged.
        if (topActivity == activity) {
            topActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
