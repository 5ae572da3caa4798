/*
 * Mutable in-memory state of one download. The identity fields are fixed at construction. Status,
 * byte counts and last-modified time are package-private volatile fields: DownloadManager writes
 * them from worker threads, and listeners read them through the getters.
 */
package com.vivo.ic.dm;

/**
 * 一条下载：地址、文件、进度和状态
 */
public class DownloadInfo {

    private final long id;
    private final String uri;
    private final String hint;
    private final String fileName;
    /**
     * Starts as pending, the only state from which DownloadManager.download will begin a run.
     */
    volatile int status = Downloads.Impl.STATUS_PENDING;
    volatile long currentBytes;
    volatile long totalBytes = -1;
    volatile long lastMod = System.currentTimeMillis();

    DownloadInfo(long id, String uri, String hint, String fileName) {
        this.id = id;
        this.uri = uri;
        this.hint = hint;
        this.fileName = fileName;
    }

    public long getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    public String getHint() {
        return hint;
    }

    public String getFileName() {
        return fileName;
    }

    public int getStatus() {
        return status;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    /** The size the server announced, or -1. */
    public long getTotalBytes() {
        return totalBytes;
    }


    public long getLastMod() {
        return lastMod;
    }
}
