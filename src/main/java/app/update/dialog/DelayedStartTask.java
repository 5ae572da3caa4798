/*
 * Runnable that starts the download through the helper, passing the activity, info and immediate
 * flag held by its ShowDialogTask.
 */
package app.update.dialog;

public class DelayedStartTask implements Runnable {
    public final ShowDialogTask task;

    public DelayedStartTask(ShowDialogTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        UpdateDialogHelper.startDownload(task.helper, task.activity, task.info, task.immediate);
    }
}
