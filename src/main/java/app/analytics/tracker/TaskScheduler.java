/*
 * A single reusable Runnable flushes the records and then posts itself again, so the upload
 * interval is read from PrefsCache on every round. A change to the interval therefore takes effect
 * at the next repost, and the interval is in seconds, multiplied by 1000 for the handler.
 */
package app.analytics.tracker;

import analytics.bridge.support.network.PrefsCache;
import app.asset.loader.MainHandler;
import app.db.DatabaseManager;

/** Flushes the recorded events every upload interval; cancelling stops that and flushes once more. */
public class TaskScheduler {
    private static final TaskScheduler instance = new TaskScheduler();
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            DatabaseManager.getInstance().flush();
            MainHandler.getHandler().postDelayed(this, PrefsCache.getInstance().getUploadInterval() * 1000L);
        }
    };

    public static TaskScheduler getInstance() {
        return instance;
    }

    public void scheduleTask() {
        // Removing the task first means that calling scheduleTask twice leaves one chain of posts,
        // not two.
        MainHandler.getHandler().removeCallbacks(task);
        MainHandler.getHandler().postDelayed(task, PrefsCache.getInstance().getUploadInterval() * 1000L);
    }

    public void cancelTask() {
        MainHandler.getHandler().removeCallbacks(task);
        // The last flush runs at once on the calling thread, after the repeating posts are
        // stopped.
        DatabaseManager.getInstance().flush();
    }
}
