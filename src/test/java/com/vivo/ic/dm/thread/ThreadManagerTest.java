/*
 * Exercises two thread helpers and the ad SDK's background handler. ThreadManager.post runs a task
 * on a thread named by its second argument, and runOn uses it to report back which thread and
 * looper ran the task. The tests cover four cases: a named thread ending after idle time and being
 * replaced by a new thread of the same name, a post made just before that thread is removed still
 * running, a ThreadHelper post made from its own thread running before the caller goes on, and two
 * equal-delay posts to the background handler running in posting order.
 */
package com.vivo.ic.dm.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.mobilead.util.thread.ThreadUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ThreadManagerTest {

    /**
     * The latch blocks the caller until the task has run, and the AtomicReferences carry its
     * thread and looper back across threads; the assert fails the test if this takes more than
     * five seconds.
     */
    private static Thread runOn(String threadName, AtomicReference<Looper> looper) throws InterruptedException {
        final AtomicReference<Thread> thread = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        ThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                thread.set(Thread.currentThread());
                looper.set(Looper.myLooper());
                done.countDown();
            }
        }, threadName);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return thread.get();
    }

    @Test
    public void namedThreadRunsPostsAndQuitsWhenIdle() throws Exception {
        AtomicReference<Looper> looper = new AtomicReference<>();
        Thread first = runOn("dm-test", looper);
        assertEquals("dm-test", first.getName());

        // Moving the named thread's looper clock on by eleven seconds lets any idle timer queued
        // there fire, and join then waits up to five seconds for that thread to end.
        shadowOf(looper.get()).idleFor(Duration.ofSeconds(11));
        first.join(5000);

        // A new Thread object under the same name shows that the name was given to a newly created
        // thread rather than the ended one.
        Thread second = runOn("dm-test", new AtomicReference<Looper>());
        assertNotSame(first, second);
        assertEquals("dm-test", second.getName());
    }

    @Test
    public void aTaskPostedAsTheIdleThreadQuitsStillRuns() throws Exception {
        final CountDownLatch ran = new CountDownLatch(1);
        ThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The inner task is queued on the same named thread before removeHandler drops
                // that thread, so the latch only counts down if a task queued at removal still
                // runs.
                ThreadManager.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        ran.countDown();
                    }
                }, "dm-quit");
                // what the idle timeout does on this thread
                ThreadManager.getInstance().removeHandler("dm-quit");
            }
        }, "dm-quit");
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void helperThreadRunsItsOwnPostsInline() throws Exception {
        final List<String> order = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch done = new CountDownLatch(1);

        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                // The one-second delay is not honoured here: the expected order puts "inner"
                // before "outer", so a post made from the helper's own thread runs at once, inside
                // this call.
                ThreadHelper.postDelayedWithPriority(new Runnable() {
                    @Override
                    public void run() {
                        order.add("inner");
                    }
                }, 1000L, Thread.NORM_PRIORITY);
                order.add("outer");
                done.countDown();
            }
        });

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("inner", "outer"), order);
    }

    /** The ad SDK's shared background handler, where each download's retry waits: two posts both run. */
    @Test
    public void twoDelayedPostsToTheSharedBackgroundHandlerBothRun() {
        List<String> ran = new CopyOnWriteArrayList<>();
        // Both posts share a 100 ms delay, so only their posting order can separate them.
        ThreadUtils.postToBackgroundDelayed(() -> ran.add("first"), 100);
        ThreadUtils.postToBackgroundDelayed(() -> ran.add("second"), 100);
        // Idling the handler's own looper for 200 ms passes both due times; the list must then
        // hold both, in the order they were posted.
        shadowOf(ThreadUtils.BackgroundHandlerHolder.getHandler().getLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(List.of("first", "second"), ran);
    }
}
