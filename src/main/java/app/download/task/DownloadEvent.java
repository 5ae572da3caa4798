/*
 * An immutable value object that DownloadWorker posts on the default EventBus. The status constant
 * says how to read the other fields.
 */
package app.download.task;

/**
 * Progress of one download, posted by DownloadWorker on the EventBus: RUNNING with a percentage, DONE with the
 * file, FAILED.
 */
public class DownloadEvent {
    public static final int RUNNING = 0;
    public static final int DONE = 1;
    public static final int FAILED = 2;

    private final long taskId;
    private final String url;
    private final int status;
    private final int progress;
    private final String path;

    /**
     * The worker sends progress 0 with FAILED and 100 with DONE. path is always the final target
     * file, not its temporary ".part" copy.
     */
    public DownloadEvent(long taskId, String url, int status, int progress, String path) {
        this.taskId = taskId;
        this.url = url;
        this.status = status;
        this.progress = progress;
        this.path = path;
    }

    public long getTaskId() {
        return taskId;
    }

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public String getPath() {
        return path;
    }
}
