/*
 * A Thread that, when the shared priorityEnabled flag is set as run starts, lowers its own OS
 * priority to background before running its target. The constructors pass straight through to
 * Thread.
 */
package com.vivo.ic.dm.thread;

import android.os.Process;

import com.vivo.ic.VLog;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class PriorityThread extends Thread{
    private static final String TAG = StringDecryptor.decrypt(new byte[]{}, 26);

    /**
     * Read when each PriorityThread starts running and when a PriorityHandlerThread is built, so a
     * change only affects threads started or built afterwards.
     */
    public static boolean priorityEnabled = false;

    @Override
    public void run() {
        if (priorityEnabled) {
            try {
                // With no thread id given, this sets the priority of the calling thread, which is
                // this thread because run executes on it.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            } catch (Exception e) {
                // A failure is only logged, and the thread keeps its current priority.
                VLog.i(StringDecoder.decrypt(new byte[]{}, 202),
                        StringDecoder.decrypt(new byte[]{}, 236) + e.getMessage());
            }
        }
        // Runs the Runnable given to the constructor, if there is one.
        super.run();
    }

    public PriorityThread() {
        super();
    }

    public PriorityThread(Runnable target) {
        super(target);
    }

    public PriorityThread(ThreadGroup group, Runnable target) {
        super(group, target);
    }

    public PriorityThread(String name) {
        super(name);
    }

    public PriorityThread(ThreadGroup group, String name) {
        super(group, name);
    }

    public PriorityThread(Runnable target, String name) {
        super(target, name);
    }

    public PriorityThread(ThreadGroup group, Runnable target, String name) {
        super(group, target, name);
    }

    public PriorityThread(ThreadGroup group, Runnable target, String name, long stackSize) {
        super(group, target, name, stackSize);
    }
}
