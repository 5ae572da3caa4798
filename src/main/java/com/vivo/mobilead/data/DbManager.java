/*
 * Stores ad records in one SQLite table and reads them back. Writes (insert, update, delete, keep)
 * are posted to one background HandlerThread, so they run one at a time in the order posted, while
 * queryAll runs on the caller's thread. Every use of the database is wrapped in
 * openDatabase/closeDatabase, which share the database handle and openCount under the instance
 * lock, so the worker and any readers use one reference-counted connection. init must run first:
 * before it, writes are dropped and openDatabase returns null.
 */
package com.vivo.mobilead.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.util.DebugLog;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class DbManager {

    /**
     * volatile lets the unlocked check in getInstance see a fully built object once another thread
     * has published it.
     */
    private static volatile DbManager instance;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private HandlerThread handlerThread;
    private Handler handler;

    /**
     * Number of acquires not yet released; the handle in database stays open while this is above
     * zero.
     */
    private AtomicInteger openCount = new AtomicInteger();

    /**
     * Double-checked lazy creation: the unlocked check skips the lock once the instance exists,
     * and the locked recheck stops two racing threads from each building one.
     */
    public static DbManager getInstance() {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager();
                }
            }
        }
        return instance;
    }

    // Reference-counted: the database is opened on the first acquire and closed on the last release.
    private synchronized SQLiteDatabase openDatabase() {
        // Returns without touching the count. Callers then fail on the null handle, and their
        // release stops at the same helper guard in closeDatabase, so the count stays balanced.
        if (dbHelper == null) {
            DebugLog.logError(StringDecoder.decode(new byte[]{}, 59), StringDecryptor.decrypt2(new byte[]{}, 28));
            return null;
        }

        // Only the 0 to 1 step opens the database; later holders get the same handle. Example: two
        // overlapping acquires move the count 0→1 (opens) and 1→2 (reuses).
        if (openCount.incrementAndGet() == 1) {
            try {
                database = dbHelper.getWritableDatabase();
            } catch (RuntimeException e) {
                // not opened: the next acquire tries again
                openCount.decrementAndGet();
                throw e;
            }
        }
        return database;
    }

    /**
     * Keeps the application context so the singleton holds no shorter-lived context. The handler
     * is bound to the new thread's looper, so every posted task runs serially on that thread.
     */
    public synchronized void init(Context context) {
        dbHelper = new DatabaseHelper(context.getApplicationContext());
        handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 136));
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Returns at once and reports nothing; the write happens later on the worker thread.
     */
    public void insert(final AdRecord record) {
        if (handler == null) {
            return;
        }

        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                String key = StringDecoder.decode(new byte[]{}, 51) + System.currentTimeMillis();
                DebugLog.logError(StringDecoder.decode(new byte[]{}, 182), key);

                // The null check sits inside the task, so a null record is only dropped after the
                // timing line is logged.
                if (record == null) {
                    return;
                }

                try {
                    DebugLog.logError(StringDecoder.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 85) + record.getUrl() +
                            StringDecoder.decode(new byte[]{}, 149) + record.getTag() + StringDecryptor.decrypt2(new byte[]{}, 61) + record.getTitle());
                    // Paired with the release in finally, so the open count drops back even when
                    // the insert throws.
                    SQLiteDatabase db = acquireDatabase(DbManager.this);
                    long rowId = db.insert(StringDecoder.decode(new byte[]{}, 183), null, buildValues(DbManager.this, record));
                    // The new row id becomes the record's expire time. update and delete match
                    // rows by this value, and keep treats a negative one as not stored yet.
                    // SQLiteDatabase.insert returns -1 on failure, so a failed insert leaves the
                    // value negative and a later keep inserts again.
                    record.setExpireTime(rowId);
                    DebugLog.logError(StringDecryptor.decrypt2(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 64) + System.currentTimeMillis());
                } catch (Exception e) {
                    // Logged rather than rethrown, so one failed write does not stop the worker or
                    // the tasks queued behind it.
                    DebugLog.logDebug(StringDecryptor.decrypt2(new byte[]{}, 45), StringDecryptor.decrypt2(new byte[]{}, 203) + e);
                } finally {
                    releaseDatabase(DbManager.this);
                }
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread. The shared open/close methods are synchronized,
     * so this read and the worker's writes share the connection safely. An empty list is returned
     * on failure.
     */
    public List<AdRecord> queryAll() {
        List<AdRecord> records = new ArrayList<>();
        Cursor cursor = null;

        try {
            try {
                cursor = queryRecords(openDatabase());
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // The stored count is adjusted before use: a negative value becomes 5,
                        // then one is added. Example: stored 2 gives 3, stored -1 gives 6. The
                        // raised value only lives in the returned AdRecord until update writes
                        // getCount back.
                        int count = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 162)));
                        if (count < 0) {
                            count = 5;
                        }
                        ++count;

                        long expireTime = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 125)));
                        String c = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 229)));
                        String u = cursor.getString(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt2(new byte[]{}, 150)));
                        long tag = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt2(new byte[]{}, 173)));
                        int adType = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt2(new byte[]{}, 137)));
                        String appId = cursor.getString(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt2(new byte[]{}, 187)));
                        String token = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 13)));
                        String title = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 134)));
                        int type = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 2)));
                        int errorCode = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt2(new byte[]{}, 139)));

                        AdRecord adRecord = new AdRecord(c, u, tag, adType, count, expireTime);
                        adRecord.setAppId(appId);
                        adRecord.setToken(token);
                        adRecord.setTitle(title);
                        adRecord.setAdType(type);
                        adRecord.setErrorCode(errorCode);
                        records.add(adRecord);
                    }
                } else {
                    // A null cursor is logged and the list stays empty.
                    DebugLog.logDebug(StringDecryptor.decrypt2(new byte[]{}, 181), StringDecryptor.decrypt2(new byte[]{}, 11));
                }
            } catch (Exception e) {
                // Errors while reading are logged, and rows added before the failure are still
                // returned.
                DebugLog.logErrorWithThrowable(StringDecryptor.decrypt2(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 53), e);
            }
        } catch (Throwable t) {
            // Close and release before letting an unexpected error escape
            if (cursor != null) {
                // Close errors are logged here so they do not hide the throwable being rethrown.
                try {
                    cursor.close();
                } catch (Exception e) {
                    DebugLog.logErrorWithThrowable(StringDecryptor.decrypt2(new byte[]{}, 73), StringDecryptor.decrypt2(new byte[]{}, 182), e);
                }
            }
            // Releases the acquire made for the query before the throwable leaves.
            closeDatabase();
            throw t;
        }

        // Normal path: the cursor is closed before the database is released.
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                DebugLog.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 15), StringDecryptor.decrypt2(new byte[]{}, 176), e);
            }
        }
        // Balances the acquire made for the query. If init never ran, this stops at the helper
        // guard, matching the acquire that counted nothing.
        closeDatabase();

        String message = StringDecryptor.decrypt2(new byte[]{}, 114) + records.size();
        DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, 83), message);
        return records;
    }

    /**
     * Only the count column is written. The target row is chosen by appending the record's expire
     * time, the row id set by insert, to the where clause, so no selection arguments are passed.
     */
    public void update(final AdRecord record) {
        if (handler == null) {
            return;
        }

        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (record == null) {
                    return;
                }

                try {
                    DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, 50), StringDecryptor.decrypt2(new byte[]{}, 126) + record.getUrl() +
                            StringDecryptor.decrypt2(new byte[]{}, 211) + record.getTag() + StringDecryptor.decrypt2(new byte[]{}, 52) + record.getExpireTime() + StringDecoder.decode(new byte[]{}, 222) + record.getCount());
                    SQLiteDatabase db = acquireDatabase(DbManager.this);
                    ContentValues values = new ContentValues();
                    values.put(StringDecoder.decode(new byte[]{}, 222), record.getCount());
                    String whereClause = StringDecoder.decode(new byte[]{}, 17) + record.getExpireTime();
                    // A false result in the log means no row matched that id; it is not treated as
                    // an error.
                    int count = db.update(StringDecryptor.decrypt2(new byte[]{}, 223), values, whereClause, null);
                    DebugLog.logVerbose(StringDecryptor.decrypt2(new byte[]{}, 178), StringDecryptor.decrypt2(new byte[]{}, 24) + record.getExpireTime() + StringDecryptor.decrypt2(new byte[]{}, 177) + (count > 0));
                } catch (Exception e) {
                    DebugLog.logDebug(StringDecryptor.decrypt2(new byte[]{}, 254), StringDecryptor.decrypt2(new byte[]{}, 189) + e);
                } finally {
                    releaseDatabase(DbManager.this);
                }
            }
        });
    }

    /**
     * Removes the row whose id equals the record's expire time. The where clause is built by
     * string concatenation in the same way as in update.
     */
    public void delete(final AdRecord record) {
        if (handler == null) {
            return;
        }

        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (record == null) {
                    return;
                }

                try {
                    DebugLog.logVerbose(StringDecryptor.decrypt2(new byte[]{}, 0), StringDecryptor.decrypt2(new byte[]{}, 49) + record.getUrl() +
                            StringDecoder.decode(new byte[]{}, 147) + record.getTag() + StringDecryptor.decrypt2(new byte[]{}, 248) + record.getExpireTime() + StringDecryptor.decrypt2(new byte[]{}, 91) + record.getCount());
                    SQLiteDatabase db = acquireDatabase(DbManager.this);
                    ContentValues values = new ContentValues();
                    values.put(StringDecoder.decode(new byte[]{}, 98), 2);
                    String whereClause = StringDecoder.decode(new byte[]{}, 15) + record.getExpireTime();
                    int count = db.delete(StringDecoder.decode(new byte[]{}, 183), whereClause, null);
                    DebugLog.logVerbose(StringDecryptor.decrypt2(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 202) + record.getExpireTime() + StringDecryptor.decrypt2(new byte[]{}, 6) + (count > 0));
                } catch (Exception e) {
                    DebugLog.logDebug(StringDecryptor.decrypt2(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 217) + e);
                } finally {
                    releaseDatabase(DbManager.this);
                }
            }
        });
    }

    /**
     * This helper and the next two forward to private instance methods; the posted tasks call them
     * with DbManager.this.
     */
    public static ContentValues buildValues(DbManager dbManager, AdRecord record) {
        return dbManager.toContentValues(record);
    }

    public static SQLiteDatabase acquireDatabase(DbManager dbManager) {
        return dbManager.openDatabase();
    }

    public static void releaseDatabase(DbManager dbManager) {
        dbManager.closeDatabase();
    }

    /**
     * Maps record fields to columns for insert. The expire time is not among them, because the row
     * id takes that role.
     */
    private ContentValues toContentValues(AdRecord record) {
        ContentValues values = new ContentValues();
        values.put(StringDecryptor.decrypt2(new byte[]{}, 37), record.getUrl());
        values.put(StringDecoder.decode(new byte[]{}, 40), record.getLevel());
        values.put(StringDecryptor.decrypt2(new byte[]{}, 6), record.getCreateTime());
        values.put(StringDecryptor.decrypt2(new byte[]{}, 131), record.getCount());
        values.put(StringDecryptor.decrypt2(new byte[]{}, 236), record.getTag());
        values.put(StringDecoder.decode(new byte[]{}, 52), record.getAppId());
        values.put(StringDecryptor.decrypt2(new byte[]{}, 148), record.getToken());
        values.put(StringDecoder.decode(new byte[]{}, 131), record.getAdType());
        values.put(StringDecoder.decode(new byte[]{}, 212), record.getErrorCode());
        // The title column is left out of the row when the title is null or empty.
        if (!TextUtils.isEmpty(record.getTitle())) {
            values.put(StringDecoder.decode(new byte[]{}, 172), record.getTitle());

        }

        return values;
    }

    /**
     * The selection is built from three fixed parts and passed with no arguments. A null
     * projection returns every column, and no order is given, so rows come in whatever order
     * SQLite returns them.
     */
    private Cursor queryRecords(SQLiteDatabase db) {
        StringBuffer selectionSb = new StringBuffer().append(StringDecryptor.decrypt2(new byte[]{}, 207)).append(StringDecoder.decode(new byte[]{}, 69)).append(StringDecoder.decode(new byte[]{}, 142));
        String selection = selectionSb.toString();
        return db.query(StringDecoder.decode(new byte[]{}, 185), null, selection, null, null, null, null);

    }

    /**
     * Mirror of openDatabase: each release lowers the count, and only the last one closes the
     * handle. Example: count 2→1 keeps it open; 1→0 closes it and clears the field so the next
     * acquire reopens.
     */
    private synchronized void closeDatabase() {
        if (dbHelper == null) {
            DebugLog.logError(StringDecryptor.decrypt2(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 13));
            return;
        }

        // With no open handle the count is not lowered. A release that follows an acquire which
        // opened nothing therefore cannot push the count below zero.
        if (database == null) {
            DebugLog.logError(StringDecryptor.decrypt2(new byte[]{}, 217), StringDecryptor.decrypt2(new byte[]{}, 46));
            return;
        }

        // Any exception here is swallowed, so a release in a finally block never throws.
        try {
            if (openCount.decrementAndGet() == 0) {
                database.close();
                database = null;
            }
        } catch (Exception e) {

        }
    }

    /** Keeps a report whose send failed: queues it if it is not queued yet, else stores its raised count. */
    public void keep(final AdRecord record) {
        if (handler == null || record == null) {
            return;
        }
        // This task runs on the worker, and the insert or update it calls posts another task. The
        // real write therefore comes after every task already queued when keep ran.
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // A negative expire time means insert has not given this record a row id, or the
                // insert failed and returned -1.
                if (record.getExpireTime() < 0) {
                    insert(record);
                } else {
                    update(record);
                }
            }
        });
    }
}
