/*
 * Runs a named looper that shuts itself down after a stretch with no traffic. Each sent message
 * other than the quit message pushes lastMessageTime forward and cancels any pending quit, and
 * after each dispatch checkIdle schedules a new quit message ten seconds out. When that quit
 * message is handled, the handler asks ThreadManager to drop it, which removes it from the map and
 * quits its looper. The quit flag then stops checkIdle from scheduling again.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.ic.VLog;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class IdleQuitHandler extends Handler {
    private static final String TAG = null;
    private static final boolean DEBUG = true;

    /**
     * what code of the self-quit message; a message without a callback that uses this code is
     * treated as the quit signal.
     */
    private static final int MSG_QUIT = -27;
    private static final int IDLE_TIMEOUT_MS = 10000;
    private final String threadName;

    private boolean quit = false;
    /**
     * Holds the latest target uptime of any sent non-quit message, or -1 before the first one.
     */
    private long lastMessageTime = -1;

    public IdleQuitHandler(final String threadName, Looper looper) {
        super(looper);
        this.threadName = threadName;
        log(StringDecoder.decrypt(new byte[]{}, 39));
    }

    // Schedules the looper to quit once no message has been sent for the idle timeout; synchronized with
    // sendMessageAtTime, so a message another thread sends meanwhile is seen (or cancels the quit) before it runs.
    private synchronized void checkIdle() {
        if (quit) {
            return;
        }
        final long diff = SystemClock.uptimeMillis() - lastMessageTime;
        final String text = StringDecoder.decrypt(new byte[]{}, 248) + diff + StringDecoder.decrypt(new byte[]{}, 95);
        log(text);
        // A negative diff means a delayed message is still due later, so no quit is scheduled yet.
        // Example: at 1000 a post delayed by 5000 sets lastMessageTime to 6000, a dispatch at 2000
        // gives -4000 and is skipped, and the dispatch at 6000 gives 0 and schedules the quit for
        // 16000.
        if (diff >= 0) {
            removeMessages(MSG_QUIT);
            sendEmptyMessageDelayed(MSG_QUIT, IDLE_TIMEOUT_MS);
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        final String text = StringDecryptor.decrypt(new byte[]{}, 142) + msg.what;
        log(text);
        super.dispatchMessage(msg);
        // Runs after the message is handled, so the idle period is counted from when the work
        // ends.
        checkIdle();
    }

    @Override
    public void handleMessage(Message msg) {
        final String text = StringDecryptor.decrypt(new byte[]{}, 200) + msg.what;
        log(text);
        if (msg.what == MSG_QUIT) {
            // removeHandler calls quitSafely on this looper, which still runs messages that are
            // already due.
            ThreadManager.getInstance().removeHandler(threadName);
            removeMessages(MSG_QUIT);
            // Makes checkIdle do nothing afterwards, so dispatches after the quit do not schedule
            // it again.
            quit = true;
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public synchronized boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        final String text = StringDecryptor.decrypt(new byte[]{}, 251) + msg.what;
        log(text);
        if (msg.what != MSG_QUIT) {
            // The time only moves forward, so a message due earlier does not shorten the wait for
            // one due later.
            if (lastMessageTime < uptimeMillis) {
                lastMessageTime = uptimeMillis;
                removeMessages(MSG_QUIT);
            }
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    /**
     * Prefixes each line with the thread name, so logs from several named threads can be told
     * apart.
     */
    private void log(String msg) {
        final StringBuilder builder = new StringBuilder();
        builder.append(threadName);
        builder.append(StringDecryptor.decrypt(new byte[]{}, 165));
        builder.append(msg);
        VLog.d(StringDecryptor.decrypt(new byte[]{}, 186), builder.toString());
    }
}
