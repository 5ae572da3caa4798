/*
 * Holds one shared set of three thread pools, a two-thread fixed pool, an unbounded cached pool
 * and a single-thread pool, and routes tasks to them by tag. execute() and executeDelayed() wrap a
 * plain Runnable in a Task that waits, logs its priority and runs it on the cached pool.
 */
package app.task.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.asset.loader.Logger;
import app.security.strings.StringDecoder;

public class TaskExecutor {

    //固定数量的线程
    public ExecutorService fixedPool = null;
    //缓存线程，不受限制
    public ExecutorService cachedPool = null;
    //单一线程
    public ExecutorService singlePool = null;

    //执行任务类型
    public static final int FIXED_THREAD = 3;
    public static final int SINGLE_THREAD = 1;
    public static final int CACHED_THREAD = 2;

    public static TaskExecutor getInstance() {
        return Holder.getInstance();
    }

    /**
     * INSTANCE is created when Holder is first loaded, on the first getInstance() call, and class
     * loading makes that happen only once.
     */
    public static final class Holder {
        public static final TaskExecutor INSTANCE = new TaskExecutor();

        public static TaskExecutor getInstance() {
            return INSTANCE;
        }
    }

    public TaskExecutor() {
        super();
        fixedPool = Executors.newFixedThreadPool(2);
        cachedPool = Executors.newCachedThreadPool();
        singlePool = Executors.newSingleThreadExecutor();
    }

    /**
     * 执行任务
     *
     * @param task 任务
     * @param tag  类型
     */
    public void executeOn(Task task, int tag) {
        // A tag other than the three constants drops the task without running or reporting it.
        ExecutorService pool = null;
        switch (tag) {
            case FIXED_THREAD:
                pool = fixedPool;
                break;

            case SINGLE_THREAD:
                pool = singlePool;
                break;

            case CACHED_THREAD:
                pool = cachedPool;
                break;

            default:
                return;
        }
        pool.execute(task);
    }


    //提供给外部不需要单独执行任务的调用
    public void execute(final Runnable r) {
        executeDelayed(r, 0L);
    }

    /**
     * Null runnables are ignored. The delay is a sleep inside the pooled thread, so each waiting
     * task holds a cached-pool thread; if the sleep is interrupted, the runnable runs at once.
     */
    public void executeDelayed(final Runnable runnable, final long delay) {
        if (runnable != null) {
            Task task = new Task() {

                @Override
                public void doWork() {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    int privId = getPriority();
                    String control = StringDecoder.decode(new byte[]{}, 161) + privId;
                    Logger.logTrace(StringDecoder.decode(new byte[]{}, 44), control);
                    runnable.run();
                }
            };
            // The priority is the current time in whole seconds and is used only in the trace log
            // inside doWork().
            task.setPriority(new Long(System.currentTimeMillis() / 1000L).intValue());
            executeCached(task);
        }
    }

    public void executeCached(Task task) {
        executeOn(task, CACHED_THREAD);
    }
}
