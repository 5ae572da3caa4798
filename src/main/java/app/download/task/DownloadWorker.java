/*
 * Runs as a WorkManager worker that streams an HTTP body into a temporary ".part" file. Once the
 * body has been read, it swaps that file into the target path. While reading, it reports each new
 * whole percentage through EventBus and, when enabled, through NotificationHelper. Any exception
 * on the way becomes a single FAILED event and a failure result. Reaching the end gives a
 * completion notification, a DONE event and success.
 */
package app.download.task;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.net.http.HttpClientManager;
import app.notify.NotificationHelper;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Downloads the url of a TaskManager task to its file with the app's HTTP client, posting a DownloadEvent as the
 * percentage grows, then DONE or FAILED; with the task's notification flag set it also shows the download's
 * notification. The input keys are those TaskManager.enqueue writes.
 */
public class DownloadWorker extends Worker {

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data data = getInputData();
        // The url, path, task id and notification flag are read under keys that must match those
        // written by TaskManager.enqueue. A missing id defaults to 0 and a missing flag to false.
        String url = data.getString(StringDecryptor.decrypt2(new byte[] {}, 67));
        String path = data.getString(StringDecryptor.decrypt2(new byte[] {}, 111));
        long taskId = data.getLong(StringDecryptor.decrypt2(new byte[] {}, 171), 0);
        boolean notify = data.getBoolean(StringDecoder.decode(new byte[] {}, 202), false);
        NotificationHelper notification = notify ? NotificationHelper.getInstance(getApplicationContext()) : null;
        File file = new File(path);
        if (notification != null) {
            // The task id, narrowed to int, serves as the notification id, and the app's label is
            // the title.
            notification.show(getApplicationContext().getApplicationInfo().loadLabel(getApplicationContext().getPackageManager()).toString(), file.getName(), url, (int) taskId, 2);
        }
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = HttpClientManager.getInstance().client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new java.io.IOException("HTTP " + response.code());
            }
            long total = body.contentLength();
            File partial = new File(path + ".part");
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int last = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // A stopped worker returns failure without posting FAILED.
                    if (isStopped()) {
                        return Result.failure();
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    // Integer percent of the known length. For example, 8192 bytes of a
                    // 200000-byte body gives 819200 / 200000 = 4. When the length is unknown,
                    // contentLength is -1 and the percent stays 0.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Events go out only when the percent changes, so an unknown length posts a
                    // single RUNNING event.
                    if (percent != last) {
                        last = percent;
                        EventBus.getDefault().post(new DownloadEvent(taskId, url, DownloadEvent.RUNNING, percent, path));
                        if (notification != null) {
                            notification.updateProgress(percent, url);
                        }
                    }
                }
            }
            // The && binds first. If an existing target cannot be deleted, the rename is skipped
            // and an exception is thrown. Otherwise the rename result decides.
            if (file.exists() && !file.delete() || !partial.renameTo(file)) {
                throw new java.io.IOException("cannot move " + partial + " to " + file);
            }
        } catch (Exception e) {
            // This also catches the thrown HTTP status error, so a non-2xx response reports FAILED
            // with progress 0.
            EventBus.getDefault().post(new DownloadEvent(taskId, url, DownloadEvent.FAILED, 0, path));
            return Result.failure();
        }
        if (notification != null) {
            notification.markComplete(file, url);
        }
        EventBus.getDefault().post(new DownloadEvent(taskId, url, DownloadEvent.DONE, 100, path));
        return Result.success();
    }
}
