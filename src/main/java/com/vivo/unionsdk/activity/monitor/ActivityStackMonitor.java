/*
 * Tracks which activity is in front so other code can fetch it, and turns activity lifecycle
 * changes into state updates on the shared StateDispatcher. Lifecycle events arrive through the
 * inherited tracker, which keeps the activities map keyed by each activity's hashCode.
 * onActivityStateChanged records the foreground or fallback id before calling super, and pushes
 * dispatcher states after the map is updated. restoreActivities seeds the map from an earlier map
 * and subscribes to the dispatcher; onStateChanged unsubscribes when the dispatcher reaches state
 * 2 and replays states 3 and 4.
 */
package com.vivo.unionsdk.activity.monitor;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.login.state.ActivityListener;
import com.vivo.unionsdk.login.state.StateDispatcher;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class ActivityStackMonitor extends ActivityTracker implements ActivityListener {
    /**
     * hashCode of the last resumed activity that ActivityFilter accepted, or of a restored resumed
     * entry; it starts at 0 before any resume or restore.
     */
    private int foregroundActivityId;
    /**
     * hashCode of the last resumed activity the filter rejected, which getForegroundActivity uses
     * when the foreground entry is gone.
     */
    private int fallbackActivityId;

    public void restoreActivities(SparseArray<ActivityInfo> prevActivities) {
        for (int i = 0; i < prevActivities.size(); i++) {
            int activityId = prevActivities.keyAt(i);
            LOG.d(StringDecoder.decode(new byte[]{}, 87), StringDecryptor.decrypt(new byte[]{}, 115) + activityId);
            // An entry already tracked keeps its own state over a restored one with the same id.
            if (this.activities.get(activityId) == null) {
                this.activities.put(activityId, prevActivities.valueAt(i));
                // Restored entries in state 3 (resumed) become the foreground id; SparseArray
                // iterates keys in ascending order, so with several the highest key wins.
                if (prevActivities.valueAt(i).mState == 3) {
                    this.foregroundActivityId = activityId;
                }
            }
        }
        // Subscribes so that onStateChanged can replay the restored activities once the dispatcher
        // reaches state 2.
        StateDispatcher.getInstance().addListener(this);
    }

    /**
     * Prefers the foreground entry, then the fallback entry; returns null when neither id is still
     * in the map, for example after both activities were destroyed and removed.
     */
    public Activity getForegroundActivity() {
        ActivityInfo activityInfo = this.activities.get(this.foregroundActivityId);
        LOG.d(StringDecryptor.decrypt(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 98) + this.foregroundActivityId + StringDecoder.decode(new byte[]{}, 68) + activityInfo);
        if (activityInfo != null) {
            return activityInfo.mActivity;
        }
        ActivityInfo activityInfo2 = this.activities.get(this.fallbackActivityId);
        if (activityInfo2 != null) {
            return activityInfo2.mActivity;
        }
        return null;
    }

    @Override // com.vivo.unionsdk.activity.monitor.ActivityTracker
    public void onActivityStateChanged(Activity activity, int state) {
        int activityId = activity.hashCode();
        // Measured before super updates the map, so it is true only for an event that arrives
        // while nothing is tracked.
        boolean isFirstActivity = this.activities.size() == 0;
        boolean isForegroundStopped = false;
        boolean isForegroundPaused = false;
        if (state == 3) {
            // Resuming a filtered activity makes it the foreground; resuming any other activity
            // only moves the fallback.
            if (ActivityFilter.isFiltered(activity.getClass().getCanonicalName())) {
                LOG.d(StringDecryptor.decrypt(new byte[]{}, 133), StringDecryptor.decrypt(new byte[]{}, 158));
                this.foregroundActivityId = activityId;
            } else {
                LOG.d(StringDecryptor.decrypt(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 36));
                this.fallbackActivityId = activityId;
            }
        } else if (this.foregroundActivityId == activityId && state == 5) {
            LOG.d(StringDecryptor.decrypt(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 236));
            isForegroundStopped = true;
        } else if (this.foregroundActivityId == activityId && state == 4) {
            LOG.d(StringDecryptor.decrypt(new byte[]{}, 114), StringDecryptor.decrypt(new byte[]{}, 14));
            isForegroundPaused = true;
        }
        LOG.i(StringDecoder.decode(new byte[]{}, 39), StringDecryptor.decrypt(new byte[]{}, 172) + activityId + StringDecoder.decode(new byte[]{}, 82) + state);
        // super adds, updates or removes the entry, and the size check at the end depends on that
        // having happened.
        super.onActivityStateChanged(activity, state);
        // While the dispatcher is in state 1 the map is still updated but no state is pushed.
        if (StateDispatcher.getInstance().getState() == 1) {
            return;
        }
        if (isFirstActivity) {
            StateDispatcher.getInstance().setState(3);
        }
        if (isForegroundStopped) {
            StateDispatcher.getInstance().setState(7);
        }
        // A foreground pause takes precedence; otherwise resuming a filtered activity pushes 4, so
        // the first filtered resume pushes 3 and then 4.
        if (isForegroundPaused) {
            StateDispatcher.getInstance().setState(5);
        } else if (state == 3 && ActivityFilter.isFiltered(activity.getClass().getCanonicalName())) {
            StateDispatcher.getInstance().setState(4);
        }
        // The map is empty only after the last tracked activity is destroyed, so state 6 is pushed
        // after any earlier update in this call.
        if (this.activities.size() == 0) {
            StateDispatcher.getInstance().setState(6);
        }
    }

    @Override // com.vivo.unionsdk.login.state.ActivityListener
    public void onStateChanged(int state) {
        if (state == 2) {
            // The listener is removed on the first state 2, so later dispatcher changes no longer
            // reach this monitor.
            StateDispatcher.getInstance().removeListener(this);
            if (this.activities.size() > 0) {
                StateDispatcher.getInstance().setState(3);
            }
            if (this.activities.get(this.foregroundActivityId) != null) {
                StateDispatcher.getInstance().setState(4);
            }
        }
    }
}
