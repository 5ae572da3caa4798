/*
 * Forwards activity callbacks into a LifecycleRegistry so that the owner passed in reports
 * matching lifecycle states, and passes create, resume, pause, new-intent and activity-result
 * callbacks on to SdkManager. On a new intent and on every resume, the intent's extras and URI
 * query parameters are collected into a string map and handed to AdManager. This happens only when
 * the intent's component class name contains the target class name from SplashConfig. maybeShowAd
 * lets the caller gate an ad check on that same AdManager's hide flag.
 */
package app.cdkey;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.HashMap;
import java.util.Set;

import ad.banner.layout.AdController;
import app.asset.loader.Logger;
import app.config.remote.SplashConfig;
import app.net.request.EventLogger;
import app.net.request.SdkManager;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * Handles activity lifecycle events, dispatches them to the SDK and
 * collects deeplink parameters from incoming intents.
 */
public class ActivityLifecycleHandler {
    /**
     * Returned by getLifecycle, so observers of the owner see exactly the events sent by the
     * handle methods below.
     */
    public LifecycleRegistry registry;

    /**
     * The registry stays INITIALIZED until handleCreate sends ON_CREATE.
     */
    public ActivityLifecycleHandler(LifecycleOwner provider) {
        registry = new LifecycleRegistry(provider);
    }

    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Dispatch to SDK
        SdkManager.dispatchActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Parameters are taken from the new intent itself, because the activity's getIntent still
     * returns the earlier intent unless the activity replaces it.
     */
    public void handleNewIntent(Activity activity, Intent intent) {
        // Dispatch to SDK
        SdkManager.dispatchNewIntent(activity, intent);

        // Extract deeplink params from new intent
        Logger.logTrace(StringDecryptor.decrypt2(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 68) + intent);
        extractDeeplinkParams(intent);
    }

    /**
     * ON_CREATE goes to the registry first, so observers are created before the SDK hook and
     * SplashConfig.prepare run. prepare also sets up the target class name that
     * extractDeeplinkParams compares against.
     */
    public void handleCreate(Bundle savedInstanceState, Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);

        SdkManager.onStopHook(activity);

        // Set log level
        EventLogger.setLogLevel(4);

        // Prepare splash data
        SplashConfig.getInstance().prepare(activity);
    }

    public void handleStart() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        Logger.logTrace(StringDecoder.decode(new byte[]{}, 58), StringDecryptor.decrypt2(new byte[]{}, 164));
    }

    public void handleResume(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);

        SdkManager.onStartHook(activity);

        Logger.logTrace(StringDecryptor.decrypt2(new byte[]{}, 12), StringDecryptor.decrypt2(new byte[]{}, 210));

        // Get activity's intent
        Intent intent = activity.getIntent();

        // This runs on every resume, so the same launch intent is parsed again each time the
        // activity returns to the foreground.
        extractDeeplinkParams(intent);
    }

    public void maybeShowAd(boolean isValidClass) {
        // Only a flag value of exactly 1 hides ads. Any other value, such as 0 or 2, lets the
        // check run when isValidClass is true.
        boolean hideAd = AdManager.getInstance().getHideAdFlag() == 1;

        if (!hideAd && isValidClass) {
            AdController.obtain().onResumeCheck();
        }
    }

    public void onStop() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void handlePause(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);

        SdkManager.onDestroyHook(activity);
    }

    public void handleDestroy() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    /**
     * Returns early, with nothing sent, for a null intent, an intent with no explicit component, a
     * non-matching class, or no extras.
     */
    public final void extractDeeplinkParams(Intent intent) {
        if (intent == null)
            return;

        // Validate intent component
        ComponentName component = intent.getComponent();
        if (component == null)
            return;

        // Check intent belongs to target activity
        String curActivity = component.getClassName();
        String className = SplashConfig.getInstance().getTargetClassName();
        // This is a substring match, so a component named com.x.MainActivity passes for the target
        // name MainActivity.
        if (!curActivity.contains(className))
            return;

        Bundle extras = intent.getExtras();
        if (extras == null)
            return;

        // Parse parameters from bundle
        HashMap<String, String> deeplinkParams = new HashMap<>();
        for (String key : extras.keySet()) {
            Logger.logTrace(StringDecoder.decode(new byte[]{}, 106), StringDecryptor.decrypt2(new byte[]{}, 90) + key + StringDecoder.decode(new byte[]{}, 41) + extras.get(key));

            Object value = extras.get(key);
            // Keys whose value is null are left out of the map entirely.
            if (value == null)
                continue;

            if (value instanceof String) {
                deeplinkParams.put(key, extras.getString(key));
            } else if (value instanceof Long) {
                deeplinkParams.put(key, String.valueOf(extras.getLong(key)));
            } else if (value instanceof Integer) {
                deeplinkParams.put(key, String.valueOf(extras.getInt(key)));
            } else if (value instanceof Boolean) {
                deeplinkParams.put(key, String.valueOf(extras.getBoolean(key)));
            } else {
                // Other types, such as arrays or Parcelables, are stored in their String.valueOf
                // form.
                deeplinkParams.put(key, String.valueOf(extras.get(key)));
            }
        }

        // Also parse parameters from URI query string
        Uri uri = intent.getData();
        if (uri != null) {
            // Parse parameters from query string
            Set<String> paramNames = uri.getQueryParameterNames();
            // Query parameters are added after the extras, so a query name that matches an extra
            // key overwrites that extra's value. For a repeated name, getQueryParameter gives the
            // first value.
            for (String name : paramNames) {
                String value = uri.getQueryParameter(name);

                deeplinkParams.put(name, value);
                Logger.logTrace(StringDecoder.decode(new byte[]{}, 191), StringDecryptor.decrypt2(new byte[]{}, 188) + name + StringDecryptor.decrypt2(new byte[]{}, 131) + value);
            }
        }

        // An intent that yields no parameters leaves AdManager untouched.
        if (deeplinkParams.size() > 0) {
            AdManager.getInstance().setDeeplinkParams(deeplinkParams);
        }
    }

    public Lifecycle getLifecycle() {
        return registry;
    }

    public void clear() {
    }
}
