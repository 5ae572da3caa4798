/*
 * Single shared state machine for the login activity, holding an int state that starts at 1 and
 * broadcasting changes to registered listeners. setState notifies synchronously on the caller's
 * thread over a snapshot of the list, while addListener replays the states leading to the current
 * one on the UI thread. init must be called before getCurrentActivity, since it registers the
 * activity stack monitor and restores saved activities.
 */
package com.vivo.unionsdk.login.state;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.activity.monitor.ActivityStackMonitor;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * 登录Activity的状态机
 */
public class StateDispatcher {
    private int state = 1;

    private List<ActivityListener> listeners = new ArrayList<>();

    private ActivityStackMonitor activityHelper;

    /**
     * 内部类holder，等同于StateDispatcher.getInstance()时才初始化
     */
    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first used, and JVM class initialisation guarantees one
         * instance across threads.
         */
        private static final StateDispatcher instance = new StateDispatcher();

        public static StateDispatcher getInstance() {
            return instance;
        }
    }

    public static StateDispatcher getInstance() {
        return InstanceHolder.getInstance();
    }

    public int getState() {
        return state;
    }

    private StateDispatcher() {
        activityHelper = new ActivityStackMonitor();
    }

    /**
     * 语义：要把state->s的一次改变通知给所有listener之后，
     * setState()才返回，即处理一次状态改变的过程是同步的
     */
    public void setState(int s) {
        // Setting the current value again notifies nobody.
        if (state == s) {
            LOG.d(StringDecoder.decode(new byte[]{}, 118), StringDecryptor.decrypt(new byte[]{}, 20) + s);
            return;
        }
        state = s;
        LOG.d(StringDecoder.decode(new byte[]{}, 64), StringDecryptor.decrypt(new byte[]{}, 123) + s);
        // The copy lets a listener add or remove listeners during dispatch without a
        // ConcurrentModificationException.
        List<ActivityListener> tmp = new ArrayList<>(listeners); // for concurrency
        for (ActivityListener listener : tmp) {
            listener.onStateChanged(s);
        }
    }

    /**
     * A duplicate is not added twice, but every call schedules a fresh replay, so re-adding the
     * same listener replays again.
     */
    public void addListener(ActivityListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
        dispatchStateOnUiThread(l);
    }

    public void removeListener(ActivityListener l) {
        listeners.remove(l);
    }

    // 在UI线程中按顺序补发到达当前状态所经过的各个状态
    private void dispatchStateOnUiThread(ActivityListener l) {
        // The state is captured now; if setState changes it before the task runs, the listener may
        // get the new state first and the older replay afterwards.
        final int currentState = state;
        final ActivityListener listener = l;
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // Replay paths: 2 or 6 give 1,2; 3 or 5 give 1,2,3; 4 gives 1,2,3,4; any other
                // value gives only 1. For example, state 5 delivers 1, 2 and 3 but never 5 itself.
                listener.onStateChanged(1);
                if (currentState == 2 || currentState == 6) {
                    listener.onStateChanged(2);
                }
                if (currentState == 3 || currentState == 5) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                }
                if (currentState == 4) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                    listener.onStateChanged(4);
                }
            }
        });
    }

    public void init(Context context, SparseArray<ActivityInfo> activities) {
        // Callbacks are registered before the saved activities are restored into the monitor.
        activityHelper.registerCallbacks(context);
        activityHelper.restoreActivities(activities);
    }

    public Activity getCurrentActivity() {
        return activityHelper.getForegroundActivity();
    }
}
