/*
 * Base for pool tasks: run() wraps the subclass's doWork() between optional start and end
 * callbacks on the listener.
 */
package app.task.executor;

public abstract class Task implements Runnable {

    public int priority = 0;

    public TaskCallback listener;

    public Task() {

    }

    // 获取当前任务的优先级
    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public abstract void doWork();

    @Override
    public void run() {

        if (listener != null) {
            listener.onTaskStart(this);
        }
        // If doWork() throws, onTaskEnd is skipped because the exception leaves run() first.
        doWork();
        if (listener != null) {
            listener.onTaskEnd(this);
        }
    }
}
