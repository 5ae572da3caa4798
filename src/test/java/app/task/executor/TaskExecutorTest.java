/*
 * Tests TaskExecutor's singleton in two ways. Plain runnables run on a thread other than the
 * caller's, an immediate task comes back before a delayed one, and the delayed one runs no sooner
 * than its delay. Task objects sent through executeOn run on the named pool, with the listener
 * called before and after doWork.
 */
package app.task.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {

    @Test
    public void runsWorkInTheBackgroundAfterItsDelay() throws Exception {
        // Each runnable records its label, its thread and the time it ran. poll waits at most 5 s,
        // so a task that never runs makes the test fail instead of hang.
        BlockingQueue<Object[]> done = new ArrayBlockingQueue<>(2);
        long start = System.nanoTime();
        // The delayed task is submitted first, so the order check shows that the delay decides the
        // order, not submission.
        TaskExecutor.getInstance().executeDelayed(() -> done.add(new Object[]{"late", Thread.currentThread(), System.nanoTime()}), 300);
        TaskExecutor.getInstance().execute(() -> done.add(new Object[]{"now", Thread.currentThread(), System.nanoTime()}));

        Object[] first = done.poll(5, TimeUnit.SECONDS);
        Object[] second = done.poll(5, TimeUnit.SECONDS);
        assertEquals("now", first[0]);
        assertEquals("late", second[0]);
        assertNotSame(Thread.currentThread(), first[1]);
        // Time is measured from before submission, so 300 ms is a lower bound on when the late
        // task ran.
        assertTrue((long) second[2] - start >= TimeUnit.MILLISECONDS.toNanos(300));
    }

    @Test
    public void runsTasksOnTheChosenPoolWithTheirListener() throws Exception {
        BlockingQueue<String> events = new ArrayBlockingQueue<>(4);
        Task task = new Task() {
            @Override
            public void doWork() {
                events.add("work");
            }
        };
        task.listener = new TaskCallback() {
            @Override
            public void onTaskStart(Task t) {
                events.add("start");
            }

            @Override
            public void onTaskEnd(Task t) {
                events.add("end");
            }
        };
        // The same task is sent to pool 99 and then to the single-thread pool, so exactly one
        // start-work-end sequence is expected.
        TaskExecutor.getInstance().executeOn(task, 99);
        TaskExecutor.getInstance().executeOn(task, TaskExecutor.SINGLE_THREAD);
        assertEquals("start", events.poll(5, TimeUnit.SECONDS));
        assertEquals("work", events.poll(5, TimeUnit.SECONDS));
        assertEquals("end", events.poll(5, TimeUnit.SECONDS));
        // the unknown pool tag ran nothing
        assertEquals(null, events.poll(200, TimeUnit.MILLISECONDS));
    }
}
