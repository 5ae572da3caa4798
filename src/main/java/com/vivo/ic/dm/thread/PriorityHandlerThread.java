/*
 * A HandlerThread whose one-argument constructor picks background priority when
 * PriorityThread.priorityEnabled is set, and default priority otherwise.
 */
package com.vivo.ic.dm.thread;

import android.os.HandlerThread;
import android.os.Process;

import com.vivo.ic.VLog;

import app.security.strings.StringDecoder;

public class PriorityHandlerThread extends HandlerThread {
    private static final String TAG = null;

    public PriorityHandlerThread(String name) {
        super(name, isPriorityEnabled(name) ? Process.THREAD_PRIORITY_BACKGROUND : Process.THREAD_PRIORITY_DEFAULT);
    }

    /**
     * Must be static because it is called inside the super constructor arguments, before the
     * object exists.
     */
    private static boolean isPriorityEnabled(String name) {
        final boolean isEnabled = PriorityThread.priorityEnabled;
        VLog.d(StringDecoder.decrypt(new byte[]{}, 154),
                StringDecoder.decrypt(new byte[]{}, 199) + isEnabled + StringDecoder.decrypt(new byte[]{}, 210) + name);
        return isEnabled;
    }

    public PriorityHandlerThread(String name, int priority) {
        super(name, priority);
    }
}
