/*
 * Process-wide singleton that holds the Application, a weak reference to the current top activity,
 * listeners waiting for an activity, and a few config and attribution values. The top activity is
 * set and cleared from outside. Setting it releases every waiting listener once, and a listener
 * added while an activity is held is called at once. getInstance, get and getActivityHolder return
 * the same object, and the several activity getters all read the same reference.
 */
package app.net.request;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.config.remote.RemoteConfig;
import app.config.remote.XmlConfig;

/**
 * The app's holder of the Application, its context and the activity on top; the Application calls init,
 * SdkManager's lifecycle hooks keep the top activity, and listeners wait here for the first activity.
 */
public class SdkCore {

    /** Told the result of the app's permission request. */
    public interface ResultListener {
        void onResult(int result);
    }

    public interface ActivityReadyListener {
        void onReady(SdkEvent event, SdkStatus status);
    }

    /**
     * Created eagerly; every static accessor returns this one object.
     */
    private static final SdkCore instance = new SdkCore();

    private Application application;
    /**
     * Weak, so an activity that is gone can be collected even if clearTopActivity never runs;
     * getTopActivity may then return null.
     */
    private WeakReference<Activity> topActivity = new WeakReference<>(null);
    /**
     * Its monitor also guards every change to topActivity, so swapping the activity and draining
     * this list happen together.
     */
    private final List<ActivityReadyListener> readyListeners = new ArrayList<>();
    private XmlConfig xmlConfig;
    private ResultListener resultListener;
    private RemoteConfig remoteConfig;
    private boolean cacheEnabled;
    private String attributionChannel;
    private String attributionSource;
    private int attributionType;

    public static SdkCore getInstance() {
        return instance;
    }

    public static SdkCore get() {
        return instance;
    }

    public static SdkCore getActivityHolder() {
        return instance;
    }

    public void init(Application application) {
        // Only stores the reference; getContext, getAppId and getRemoteConfig give null until this
        // has run.
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public String getAppId() {
        // The package name serves as the app id, and it is null before init.
        return application == null ? null : application.getPackageName();
    }

    public Activity getTopActivity() {
        return topActivity.get();
    }

    public Activity getActivity() {
        return getTopActivity();
    }

    public Activity currentActivity() {
        return getTopActivity();
    }

    public static Activity getCurrentActivity() {
        return instance.getTopActivity();
    }

    /** The first activity that comes up releases the listeners that wait for one. */
    public void setTopActivity(Activity activity) {
        List<ActivityReadyListener> ready;
        // The swap and the drain share one lock, so a concurrent addReadyListener either joins
        // this batch or sees the new activity and calls its listener itself.
        synchronized (readyListeners) {
            topActivity = new WeakReference<>(activity);
            ready = new ArrayList<>(readyListeners);
            readyListeners.clear();
        }
        // Listeners are called outside the lock, once each, and are then dropped, so later
        // activity changes do not call them again.
        for (ActivityReadyListener listener : ready) {
            listener.onReady(SdkEvent.READY, SdkStatus.OK);
        }
    }

    public void clearTopActivity(Activity activity) {
        synchronized (readyListeners) {
            // Clears only when the given activity is the one held, so a late clear from an older
            // activity cannot erase a newer one.
            if (topActivity.get() == activity) {
                topActivity = new WeakReference<>(null);
            }
        }
    }

    public void addReadyListener(ActivityReadyListener listener) {
        synchronized (readyListeners) {
            // With no top activity, the listener waits for the next setTopActivity; otherwise it
            // is called right away after the lock is released.
            if (topActivity.get() == null) {
                readyListeners.add(listener);
                return;
            }
        }
        listener.onReady(SdkEvent.READY, SdkStatus.OK);
    }

    public void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }

    /** Whether every permission the manifest asks for is granted. */
    public boolean hasAllPermissionGranted() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        try {
            // GET_PERMISSIONS fills requestedPermissions; an app that requests no permissions
            // counts as fully granted.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Leaves the signed-in session: the game's screens close. */
    public void logout() {
        Activity activity = getTopActivity();
        if (activity != null) {
            // finishAffinity closes the top activity and the activities below it in the same task
            // that share its affinity.
            activity.finishAffinity();
        }
    }

    public XmlConfig getXmlConfig() {
        return xmlConfig;
    }

    public synchronized RemoteConfig getRemoteConfig() {
        // Loaded once and cached; before init it stays null, and a later call tries again.
        if (remoteConfig == null && application != null) {
            remoteConfig = RemoteConfig.loadConfig(application);
        }
        return remoteConfig;
    }

    public void setCacheEnabled(boolean enabled) {
        this.cacheEnabled = enabled;
    }

    public void applyAttribution(String channel, String source, int type) {
        this.attributionChannel = channel;
        this.attributionSource = source;
        this.attributionType = type;
    }

    public String getAttributionChannel() {
        return attributionChannel;
    }

    public String getDebugInfo() {
        // Null fields print as "null"; e.g. channel "a", no source and type 0 give "a/null/0".
        return attributionChannel + "/" + attributionSource + "/" + attributionType;
    }

    public String getDebugDetail() {
        Activity activity = getTopActivity();
        // The top activity's class name, or "null" when none is held, followed by the cache flag.
        return (activity == null ? null : activity.getClass().getName()) + " cache=" + cacheEnabled;
    }
}
