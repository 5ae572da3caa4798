/*
 * Receives a Task just before and just after its doWork(), on the thread running it.
 */
package app.task.executor;

public interface TaskCallback {

    void onTaskStart(Task task);

    void onTaskEnd(Task task);
}
