/*
 * Runs a process-wide registry of download tasks that turns each task description into a
 * WorkManager job run by DownloadWorker. addTask records per-url flags, then enqueue derives a
 * target file and a numeric task id, stores the task and submits unique work tagged with that id.
 * Download progress arrives as DownloadEvent posts on the EventBus and is routed on the main
 * thread to the listener registered for the event's task id. removeTask and cancelTask cancel the
 * job by the same id tag and drop the bookkeeping.
 */
package app.download.task;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import app.asset.loader.Logger;
import app.asset.loader.PrefixedPrefs;
import app.notify.NotificationHelper;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskManager {
    public static TaskManager instance;
    public Context context;

    public HashMap<String, Boolean> cellularFlags;
    public HashMap<String, Boolean> retryFlags;
    public HashMap<Long, TaskInfo> taskInfos;
    public HashMap<Long, TaskListener> listeners;

    public TaskManager(Context context) {
        this.context = context;
        taskInfos = new HashMap<>();
        cellularFlags = new HashMap<>();
        retryFlags = new HashMap<>();
        listeners = new HashMap<>();

        // Registration here means the single instance receives DownloadEvent posts for its whole
        // lifetime.
        EventBus.getDefault().register(this);
    }

    public static TaskManager getInstance(Context context) {
        // Only the first caller's context is kept; later contexts are ignored.
        if (instance == null) instance = new TaskManager(context);
        return instance;
    }

    /**
     * The key parameter is matched against task urls, and the same url string keys cellularFlags
     * and retryFlags.
     */
    public void removeTask(String key) {
        try {
            // Look up the task id registered for this url; 0 when none matches
            long key_id = 0;
            if (taskInfos != null) {
                Iterator iterator = taskInfos.keySet().iterator();

                while (iterator.hasNext()) {
                    long id = (long) iterator.next();
                    String url = TaskInfo.getUrl(taskInfos.get(id));
                    if (!TextUtils.isEmpty(url) && key.equals(url)) {
                        key_id = id;
                        break;
                    }
                }
            }

            if (retryFlags != null) {
                // When the url's retryFlags entry is true, its notification is cancelled as well.
                if (retryFlags.containsKey(key)) {
                    boolean b = retryFlags.get(key);
                    if (b)
                        NotificationHelper.getInstance(context).cancelByKey(key);
                }
            }

            // If no url matched, key_id is still 0 here, so work tagged "0" is cancelled.
            WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(key_id));
            if (listeners != null && listeners.containsKey(key_id)) listeners.remove(key_id);
            if (taskInfos != null && taskInfos.containsKey(key_id)) taskInfos.remove(key_id);
            if (cellularFlags != null && cellularFlags.containsKey(key)) cellularFlags.remove(key);
            if (retryFlags != null && retryFlags.containsKey(key)) retryFlags.remove(key);
        } catch (IllegalArgumentException e) {}
    }

    public final long enqueue(TaskInfo task) {
        String key = TaskInfo.getKey(task);
        String directory = TaskInfo.getDirectory(task);
        String url = TaskInfo.getUrl(task);

        String file_name = "";
        // file_name stays empty unless the url contains the first decoded marker; otherwise it is
        // everything after the last occurrence of the second decoded separator.
        if (url.indexOf(StringDecoder.decode(new byte[] {}, 84)) != -1)
            file_name = url.substring(url.lastIndexOf(StringDecoder.decode(new byte[] {}, 99)) + 1);

        if (file_name.contains(StringDecryptor.decrypt2(new byte[] {}, 29)))
            file_name = file_name.replaceAll(StringDecryptor.decrypt2(new byte[] {}, 9), "");

        Logger.logDebugLine(StringDecoder.decode(new byte[] {}, 147), StringDecryptor.decrypt2(new byte[] {}, 242) + file_name);
        File file = null;
        // An empty directory, the TaskInfo default, sends the file into the cache path.
        if (!TextUtils.isEmpty(directory)) {
            file = new File(directory, file_name);
        } else {
            file = new File(getCacheDirPath(context), file_name);
        }

        // Missing parent directories are created before the worker writes the file.
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();

        // Task id is derived from the url hash, truncated to 32 bits
        long task_id = (int) (NotificationHelper.getInstance(context).hash(url.getBytes()) & 4294967295L);

        // Re-adding a url with the same id cancels the old work first; this also removes any
        // listener for that id, so setListener must be called after addTask returns.
        if (taskInfos.containsKey(task_id)) cancelTask(task_id);

        taskInfos.put(task_id, task);

        // Every task field plus the resolved file path travels to DownloadWorker through this
        // Data; the worker must read the same decoded keys.
        Data inputData = new Data.Builder()
                .putString(StringDecryptor.decrypt2(new byte[] {}, 67), url)
                .putString(StringDecryptor.decrypt2(new byte[] {}, 111), file.getPath())
                .putLong(StringDecryptor.decrypt2(new byte[] {}, 171), task_id)
                .putBoolean(StringDecoder.decode(new byte[] {}, 202), TaskInfo.isPausable(task))
                .putInt(StringDecryptor.decrypt2(new byte[] {}, 182), TaskInfo.getThreadCount(task))
                .putInt(StringDecoder.decode(new byte[] {}, 247), TaskInfo.getPriority(task))
                .putBoolean(StringDecryptor.decrypt2(new byte[] {}, 40), TaskInfo.isResumable(task))
                .putString(StringDecoder.decode(new byte[] {}, 114), key)
                .putString(StringDecryptor.decrypt2(new byte[] {}, 132), TaskInfo.getMimeType(task))
                .build();

        OneTimeWorkRequest requestDownload = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .addTag(String.valueOf(task_id))
                .setInputData(inputData)
                .build();

        // The unique work name and the tag are both the task id string, which is what cancelTask
        // and removeTask cancel by.
        WorkManager.getInstance(context).enqueueUniqueWork(String.valueOf(task_id), ExistingWorkPolicy.KEEP, requestDownload);

        // The latest task id is persisted as a string in prefixed preferences.
        PrefixedPrefs.putString(StringDecryptor.decrypt2(new byte[] {}, 125), StringDecryptor.decrypt2(new byte[] {}, 215), String.valueOf(task_id));
        return task_id;
    }

    public final String getCacheDirPath(@NonNull Context context) {
        // External cache is preferred, with internal cache as the fallback when external storage
        // is unavailable.
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return cacheDir.getPath() + StringDecryptor.decrypt2(new byte[] {}, 165);
    }

    public long addTask(TaskInfo task) {
        // A null task returns 0 and enqueues nothing.
        long task_id = 0;
        if (task != null) {
            String url = TaskInfo.getUrl(task);

            // cellularFlags stores the resumable setting and retryFlags the pausable setting, both
            // keyed by url.
            cellularFlags.put(url, TaskInfo.isResumable(task));
            retryFlags.put(url, TaskInfo.isPausable(task));

            String key = TaskInfo.getKey(task);
            // A missing key is replaced with the current time in milliseconds before enqueueing.
            if (TextUtils.isEmpty(key)) task.setKey(String.valueOf(System.currentTimeMillis()));
            task_id = enqueue(task);
        }
        return task_id;
    }

    public void setListener(long taskId, TaskListener listener) {
        listeners.put(taskId, listener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadEvent event) {
        if (event != null) {
            // Events for ids without a listener, or whose listener was removed by cancellation,
            // are dropped.
            TaskListener listener = listeners.get(event.getTaskId());
            if (listener != null) listener.onEvent(event);
        }
    }

    /**
     * Builder-style description of one download; setters return this for chaining, and the static
     * getters read a given instance's fields.
     */
    public static class TaskInfo {
        public boolean pausable;
        public String key = null;
        public String url = null;
        public String directory = "";
        public boolean resumable;
        /**
         * Defaults of one thread and priority 1 apply unless the setters change them.
         */
        public int threadCount = 1;
        public int priority = 1;
        public String mimeType = "";

        public TaskInfo(String url) {
            this.url = url;
        }

        public static boolean isPausable(TaskInfo task) {
            return task.pausable;
        }

        public static String getMimeType(TaskInfo task) {
            return task.mimeType;
        }

        public static String getKey(TaskInfo task) {
            return task.key;
        }

        public static int getPriority(TaskInfo task) {
            return task.priority;
        }

        public static String getDirectory(TaskInfo task) {
            return task.directory;
        }

        public static String getUrl(TaskInfo task) {
            return task.url;
        }

        public static boolean isResumable(TaskInfo task) {
            return task.resumable;
        }

        public static int getThreadCount(TaskInfo task) {
            return task.threadCount;
        }

        public TaskInfo setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public TaskInfo setThreadCount(int maxNum) {
            this.threadCount = maxNum;
            return this;
        }

        public TaskInfo setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public TaskInfo setKey(String key) {
            this.key = key;
            return this;
        }

        public TaskInfo setPausable(boolean pausable) {
            this.pausable = pausable;
            return this;
        }

        public TaskInfo setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }
    }

    public interface TaskListener {
        void onEvent(DownloadEvent event);
    }

    /**
     * Only the work and the listener are removed; the taskInfos entry and both flag maps are left
     * for removeTask to clear.
     */
    public final void cancelTask(long id) {
        WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(id));
        if (listeners != null && listeners.containsKey(id)) listeners.remove(id);
    }
}
