/*
 * Mirrors the lifecycle of the application's activities into a SparseArray keyed by each
 * activity's hashCode, holding its latest lifecycle state. registerCallbacks hooks an anonymous
 * callback set into the Application, and each callback calls onActivityStateChanged with a fixed
 * state number, which subclasses override while calling super. unregisterCallbacks removes that
 * same callback set.
 */
package com.vivo.unionsdk.activity.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import app.security.strings.StringDecoder;

public class ActivityTracker {
    /**
     * Public and returned as-is by getActivities, so callers share and can change the live map; an
     * entry leaves it only on destroy.
     */
    public SparseArray<ActivityInfo> activities = new SparseArray<>();

    /**
     * The context's application context is cast to Application, so it must be one.
     */
    public void registerCallbacks(Context appContext) {
        ((Application) appContext.getApplicationContext()).registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    public void unregisterCallbacks(Context appContext) {
        ((Application) appContext.getApplicationContext()).unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    // States: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed
    public void onActivityStateChanged(Activity activity, int state) {
        // The hashCode is the key, so two activities with the same hashCode share one entry.
        int hashCode = activity.hashCode();
        LOG.d(StringDecoder.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 63) + hashCode + StringDecoder.decode(new byte[]{}, 33) + state);
        // Destroy removes the entry instead of storing 6, so a stored state is never 6.
        if (state == 6) {
            this.activities.remove(hashCode);
        } else if (this.activities.get(hashCode) != null) {
            this.activities.get(hashCode).mState = state;
        } else {
            // The first event seen for an activity creates its entry, whatever that state is.
            this.activities.put(hashCode, new ActivityInfo(activity, state));
        }
    }

    public SparseArray<ActivityInfo> getActivities() {
        return this.activities;
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStopped(Activity activity) {
            ActivityTracker.this.onActivityStateChanged(activity, 5);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            ActivityTracker.this.onActivityStateChanged(activity, 2);
        }

        // Saving instance state maps to no tracked state and is ignored.
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            ActivityTracker.this.onActivityStateChanged(activity, 3);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            ActivityTracker.this.onActivityStateChanged(activity, 4);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ActivityTracker.this.onActivityStateChanged(activity, 6);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ActivityTracker.this.onActivityStateChanged(activity, 1);
        }
    };
}
