/*
 * Singleton in-memory download manager. start records a DownloadInfo under a new id and submits it
 * to ThreadManager. download fetches the uri through HttpConnectionFactory into a file under the
 * app's files directory, and sends an HTTP Range header when earlier bytes exist. pause, cancel
 * and a newer run stop an older run through shared state: the info's status and the runners map.
 * Listeners are notified on the downloading thread.
 */
package com.vivo.ic.dm;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.ic.dm.config.ConfigCache;
import com.vivo.ic.dm.network.HttpConnectionFactory;
import com.vivo.ic.dm.thread.ThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 下载管理：start 登记一条下载并在线程池里下载到应用的下载目录，可暂停、继续（断点续传）和取消
 */
public class DownloadManager {

    private static final String TAG = "DownloadManager";
    private static final int TIMEOUT_MS = 15000;
    private static final DownloadManager instance = new DownloadManager();

    /** Told, on the download's thread, when a download starts, moves on by a percent, pauses or ends. */
    public interface DownloadListener {
        void onDownloadChanged(DownloadInfo info);
    }

    private final Map<Long, DownloadInfo> downloads = new ConcurrentHashMap<>();
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private final AtomicLong nextId = new AtomicLong(1);
    /**
     * Maps a download id to the one thread allowed to write its file; a resumed run replaces the
     * entry, so an older run for the same id stops at its next chunk.
     */
    private final Map<Long, Thread> runners = new ConcurrentHashMap<>();
    private volatile Context context;

    public static DownloadManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        // init must run before start, which returns -1 until a context is set.
        this.context = context.getApplicationContext();
        ConfigCache.getInstance().init(this.context);
    }

    public boolean isInit() {
        return context != null;
    }

    public void addDownloadListener(DownloadListener listener) {
        listeners.add(listener);
    }

    /** 登记并开始下载，返回下载 id；未初始化或没有地址时返回 -1 */
    public long start(ContentValues values) {
        String uri = values.getAsString(Downloads.Impl.COLUMN_URI);
        if (!isInit() || TextUtils.isEmpty(uri)) {
            return -1;
        }
        long id = nextId.getAndIncrement();
        String hint = values.getAsString(Downloads.Impl.COLUMN_FILE_NAME_HINT);
        // Only the last path segment of the hint is kept, so a hint "a/b.apk" saves as
        // downloads/b.apk; without a hint the id becomes the name, for example "7".
        String name = TextUtils.isEmpty(hint) ? String.valueOf(id) : new File(hint).getName();
        File dir = new File(context.getFilesDir(), "downloads");
        DownloadInfo info = new DownloadInfo(id, uri, hint, new File(dir, name).getPath());
        downloads.put(id, info);
        submit(info);
        return id;
    }

    public void pause(long id) {
        DownloadInfo info = downloads.get(id);
        // Setting the status is enough to pause: the write loop checks it before every chunk, and
        // finish ignores a status that is no longer running.
        if (info != null && Downloads.Impl.isDownloading(info.status)) {
            info.status = Downloads.Impl.STATUS_PAUSED_BY_APP;
            notifyChanged(info);
        }
    }

    public void resume(long id) {
        DownloadInfo info = downloads.get(id);
        // Failed downloads can be resumed too; the new run continues from the file's length when
        // bytes were already counted.
        if (info != null && (Downloads.Impl.isStatusPause(info.status) || Downloads.Impl.isStatusError(info.status))) {
            info.status = Downloads.Impl.STATUS_PENDING;
            submit(info);
        }
    }

    public void cancel(long id) {
        // Removing the entry first makes later pause or resume calls on this id do nothing; the
        // write loop sees the canceled status and stops.
        DownloadInfo info = downloads.remove(id);
        if (info != null) {
            info.status = Downloads.Impl.STATUS_CANCELED;
            new File(info.getFileName()).delete();
        }
    }

    /** 下载只记在内存里，没有可供筛选的表：返回全部下载 */
    public List<DownloadInfo> queryDownloads(String selection, String[] selectionArgs, String sortOrder) {
        return new ArrayList<>(downloads.values());
    }

    private void submit(final DownloadInfo info) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        });
    }

    private void download(DownloadInfo info) {
        // A paused or canceled download whose task reaches the pool is dropped here.
        if (info.status != Downloads.Impl.STATUS_PENDING) {
            return;
        }
        info.status = Downloads.Impl.STATUS_RUNNING;
        File file = new File(info.getFileName());
        HttpURLConnection connection = null;
        try {
            file.getParentFile().mkdirs();
            long done;
            // Takes the same lock as the write loop, so the thread handover and the resume offset
            // are settled before any further chunk is written.
            synchronized (info) {
                runners.put(info.getId(), Thread.currentThread());
                // Resume offset is the file's length, used only when bytes were counted before and
                // the file still exists; for example, 40000 bytes on disk gives Range
                // bytes=40000-.
                done = info.currentBytes > 0 && file.exists() ? file.length() : 0;
            }
            connection = (HttpURLConnection) HttpConnectionFactory.getInstance().openConnection(new URL(info.getUri()), null, 0);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            // Appends only when a range was requested and the server answered 206; a 200 reply to
            // a range request restarts from byte 0 and overwrites the file.
            boolean append = done > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            if (code != HttpURLConnection.HTTP_OK && !append) {
                finish(info, Downloads.Impl.STATUS_HTTP_DATA_ERROR);
                return;
            }
            info.currentBytes = append ? done : 0;
            long length = connection.getContentLengthLong();
            // On a 206 the content length counts only the remaining bytes, so it is added to the
            // offset: 40000 done plus 60000 sent gives 100000. An unknown length (-1) leaves the
            // total at -1.
            info.totalBytes = length < 0 ? -1 : info.currentBytes + length;
            notifyChanged(info);
            long percent = 0;
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    synchronized (info) {
                        // Stops without notice on pause or cancel, or when a newer run owns this
                        // id; because the check and the write share the lock, a superseded run
                        // writes nothing after the handover.
                        if (info.status != Downloads.Impl.STATUS_RUNNING
                                || runners.get(info.getId()) != Thread.currentThread()) {
                            return;
                        }
                        out.write(buffer, 0, len);
                        info.currentBytes += len;
                    }
                    // Notifies only when the whole percent grows: with a total of 100000, 1500
                    // bytes reads as 1 and the next notice waits for 2000; an unknown total gives
                    // no progress notices.
                    if (info.totalBytes > 0 && info.currentBytes * 100 / info.totalBytes > percent) {
                        percent = info.currentBytes * 100 / info.totalBytes;
                        notifyChanged(info);
                    }
                }
            }
            finish(info, Downloads.Impl.STATUS_SUCCESS);
        } catch (IOException e) {
            VLog.i(TAG, "download " + info.getId() + " failed: " + e);
            finish(info, Downloads.Impl.STATUS_UNKNOWN_ERROR);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void finish(DownloadInfo info, int status) {
        // Only the thread that still owns a running download records the outcome, so a paused,
        // canceled or superseded run leaves the status as it is.
        if (info.status == Downloads.Impl.STATUS_RUNNING && runners.get(info.getId()) == Thread.currentThread()) {
            info.status = status;
            info.lastMod = System.currentTimeMillis();
            notifyChanged(info);
        }
    }

    private void notifyChanged(DownloadInfo info) {
        for (DownloadListener listener : listeners) {
            listener.onDownloadChanged(info);
        }
    }
}
