/*
 * Wraps the disk LRU cache library behind its own Snapshot and Editor types and adds two helpers:
 * a null-tolerant snapshot close and a path lookup for a stored value. Reads go through get(),
 * which gives a Snapshot that must be closed. Writes go through edit(), which gives an Editor that
 * must end in commit() or abort(). Every method passes straight through to the library instance
 * opened in open().
 */
package com.vivo.mobilead.cache2;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The image cache's disk cache: com.jakewharton.disklrucache.DiskLruCache, with the two helpers
 * {@link ImageCache} uses ({@link #closeSnapshot} and {@link #getFile}).
 */
public final class DiskLruCache implements Closeable {
    /**
     * Every operation is forwarded to this library instance; the wrapper keeps no state of its
     * own.
     */
    private final com.jakewharton.disklrucache.DiskLruCache cache;

    private DiskLruCache(com.jakewharton.disklrucache.DiskLruCache cache) {
        this.cache = cache;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new DiskLruCache(com.jakewharton.disklrucache.DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    public Snapshot get(String key) throws IOException {
        com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = cache.get(key);
        // The library returns null when there is no readable entry, and that null is passed on
        // here rather than wrapped.
        return snapshot == null ? null : new Snapshot(snapshot);
    }

    public Editor edit(String key) throws IOException {
        com.jakewharton.disklrucache.DiskLruCache.Editor editor = cache.edit(key);
        // Null means the library could not start an edit, for example because another edit of the
        // same key is still open. Callers must check for it.
        return editor == null ? null : new Editor(editor);
    }

    /** The clean file that holds value {@code index} of the entry, or null when the entry is absent. */
    public File getFile(String key, int index) throws IOException {
        // The snapshot is opened only to prove the entry exists. It is closed at once, and the
        // path is then built from the key and value index in the cache directory, so the file is
        // not locked open for the caller. For example, key "abc" with index 0 gives the file
        // "abc.0".
        Snapshot snapshot = get(key);
        if (snapshot == null) {
            return null;
        }
        closeSnapshot(snapshot);
        return new File(cache.getDirectory(), key + "." + index);
    }

    public void flush() throws IOException {
        cache.flush();
    }

    @Override
    public void close() throws IOException {
        cache.close();
    }

    /**
     * Accepts null so that callers can close in a finally block without checking whether get()
     * found anything.
     */
    public static void closeSnapshot(Snapshot snapshot) {
        if (snapshot != null) {
            snapshot.close();
        }
    }

    public static final class Snapshot implements Closeable {
        private final com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot;

        private Snapshot(com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot) {
            this.snapshot = snapshot;
        }

        public InputStream getInputStream(int index) {
            return snapshot.getInputStream(index);
        }

        public long getLength(int index) {
            return snapshot.getLength(index);
        }

        @Override
        public void close() {
            snapshot.close();
        }
    }

    /**
     * An edit must end in commit() or abort(), because the library allows only one open edit per
     * key.
     */
    public static final class Editor {
        private final com.jakewharton.disklrucache.DiskLruCache.Editor editor;

        private Editor(com.jakewharton.disklrucache.DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return editor.newOutputStream(index);
        }

        public void commit() throws IOException {
            editor.commit();
        }

        public void abort() throws IOException {
            editor.abort();
        }
    }
}
