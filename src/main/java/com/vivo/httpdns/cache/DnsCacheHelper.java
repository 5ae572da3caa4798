/*
 * Keeps DNS lookup results in a local SQLite database, one database per app id and user id pair,
 * and turns them back into DnsRecord objects. Callers write records with saveRecord or saveAll,
 * remove them with deleteAll or deleteExpired, and read them all back with loadAll. A record's
 * getTtl value carries its row id, and -1 means it has no row yet; insert writes the new id back
 * into the record, so later saves update that row. Each call opens the database, does its work and
 * closes it again, and failures are logged only when debug logging is on, never thrown.
 */
package com.vivo.httpdns.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.util.NetUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class DnsCacheHelper extends SQLiteOpenHelper {
    private static final String TAG = null;
    private static final String DATABASE_NAME = null;
    /**
     * Passed to the superclass; a stored database with a lower version makes SQLiteOpenHelper call
     * onUpgrade.
     */
    private static final int DATABASE_VERSION = 2;
    /**
     * Appended to each error message so log lines show which app id the database belongs to.
     */
    private final String logSuffix;

    public static class Columns {
        public static final String TABLE_NAME = null;
        public static final String ID = null;
        public static final String HOST = null;
        public static final String IPS = null;
        public static final String DIGEST = null;
        public static final String QUERY_TIME = null;
        public static final String IP_TYPE = null;
        public static final String TIMEOUT = null;
        public static final String STATUS = null;
        public static final String SQL_CREATE_TABLE = null;
        public static final String SQL_DROP_TABLE = null;
    }

    /**
     * The appId and userId parts are added to the database name only when they are non-empty, so
     * each pair gets its own database, and empty ids fall back to the shorter name.
     */
    public DnsCacheHelper(Context context, String appId, String userId) {
        super(
                context,
                StringDecoder.decode(new byte[]{}, 90) +
                        (TextUtils.isEmpty(appId) ? "" : StringDecryptor.decrypt(new byte[]{}, 74) + appId) +
                        (TextUtils.isEmpty(userId) ? "" : StringDecoder.decode(new byte[]{}, 16) + userId) +
                        StringDecryptor.decrypt(new byte[]{}, 205),
                null, DATABASE_VERSION);

        this.logSuffix = StringDecoder.decode(new byte[]{}, 201) + appId;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // Any failure here is only logged, so the helper still opens, but later queries will
            // fail and be logged in turn.
            db.execSQL(StringDecryptor.decrypt(new byte[]{}, 21));
        } catch (Exception ignore) {
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.errorWithThrowable(StringDecryptor.decrypt(new byte[]{}, 192), StringDecryptor.decrypt(new byte[]{}, 50) + logSuffix, ignore);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // After the one statement in the transaction is committed, onCreate builds the schema
        // again, so an upgrade drops any cached rows.
        if (oldVersion != newVersion) {
            try {
                db.beginTransaction();
                db.execSQL(StringDecoder.decode(new byte[]{}, 93));
                db.setTransactionSuccessful();
                db.endTransaction();

                this.onCreate(db);
            } catch (Exception ignore) {
                if (HttpDnsLog.enableDebugLog) {
                    HttpDnsLog.errorWithThrowable(StringDecoder.decode(new byte[]{}, 70), StringDecryptor.decrypt(new byte[]{}, 55) + logSuffix, ignore);
                }
            }
        }
    }

    /**
     * An empty override replaces SQLiteOpenHelper's default, which throws on a downgrade; a lower
     * version now opens with the schema left as it is.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Null is ignored and close errors are only logged, so these helpers can run in finally blocks
     * without hiding the first exception.
     */
    public static void closeDatabase(SQLiteDatabase database) {
        if (null != database) {
            try {
                database.close();
            } catch (Throwable ignore) {
                if (HttpDnsLog.enableDebugLog) {
                    HttpDnsLog.errorWithThrowable(StringDecoder.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 222), ignore);
                }
            }
        }
    }

    public static void closeCursor(Cursor cursor) {
        if (null != cursor) {
            try {
                cursor.close();
            } catch (Throwable ignore) {
                if (HttpDnsLog.enableDebugLog) {
                    HttpDnsLog.errorWithThrowable(StringDecoder.decode(new byte[]{}, 14), StringDecryptor.decrypt(new byte[]{}, 231), ignore);
                }
            }
        }
    }

    /**
     * Must be called after a beginTransaction; it commits only if setTransactionSuccessful was
     * reached, otherwise it rolls back.
     */
    public static void endTransactionQuietly(SQLiteDatabase database) {
        if (null != database) {
            try {
                database.endTransaction();
            } catch (Throwable ignore) {
                if (HttpDnsLog.enableDebugLog) {
                    HttpDnsLog.errorWithThrowable(StringDecryptor.decrypt(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 28), ignore);
                }
            }
        }
    }

    /**
     * All rows are written in one transaction: an exception at any record skips
     * setTransactionSuccessful, and the rollback undoes every write in the batch. A null list
     * fails at the loop and is only logged.
     */
    public void saveAll(List<DnsRecord> list) {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();

            for(DnsRecord record : list) {
                ContentValues values = new ContentValues();
                values.put(StringDecryptor.decrypt(new byte[]{}, 172), record.getHost());
                values.put(StringDecoder.decode(new byte[]{}, 16), NetUtils.join(record.getIps()));
                values.put(StringDecryptor.decrypt(new byte[]{}, 35), record.getDigest());
                values.put(StringDecoder.decode(new byte[]{}, 194), record.getQueryTime());
                values.put(StringDecryptor.decrypt(new byte[]{}, 23), record.getIpType());
                values.put(StringDecoder.decode(new byte[]{}, 150), record.getTimeout());
                values.put(StringDecryptor.decrypt(new byte[]{}, 40), record.getStatus());
                // -1 marks a record that has no row yet
                if (record.getTtl() == -1) {
                    // SQLiteDatabase.insert returns -1 on failure, so a failed insert leaves the
                    // record marked as having no row, and the next save tries the insert again.
                    long id = db.insert(StringDecryptor.decrypt(new byte[]{}, 93), null, values);
                    record.setTtl(id);
                } else {
                    // The update is matched on the stored row id, for example a getTtl value of 42
                    // is passed as the where argument "42".
                    db.update(StringDecoder.decode(new byte[]{}, 184), values, StringDecryptor.decrypt(new byte[]{}, 136), new
                            String[]{String.valueOf(record.getTtl())});
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception ignore) {
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.errorWithThrowable(StringDecryptor.decrypt(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 130) + logSuffix, ignore);
            }
        } finally {
            if (null != db) {
                // The transaction is ended before the close, because closing first would leave the
                // transaction open on that connection.
                endTransactionQuietly(db);
                closeDatabase(db);
            }
        }
    }

    /**
     * Same insert-or-update rule as saveAll but for one record and without a transaction, since a
     * single statement is already atomic.
     */
    public void saveRecord(DnsRecord record) {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(StringDecryptor.decrypt(new byte[]{}, 13), record.getHost());
            values.put(StringDecryptor.decrypt(new byte[]{}, 226), NetUtils.join(record.getIps()));
            values.put(StringDecryptor.decrypt(new byte[]{}, 254), record.getDigest());
            values.put(StringDecryptor.decrypt(new byte[]{}, 250), record.getQueryTime());
            values.put(StringDecoder.decode(new byte[]{}, 106), record.getIpType());
            values.put(StringDecoder.decode(new byte[]{}, 229), record.getTimeout());
            values.put(StringDecryptor.decrypt(new byte[]{}, 175), record.getStatus());

            if (record.getTtl() == -1) {
                long id = db.insert(StringDecryptor.decrypt(new byte[]{}, 225), null, values);
                record.setTtl(id);
            } else {
                db.update(StringDecryptor.decrypt(new byte[]{}, 145), values, StringDecryptor.decrypt(new byte[]{}, 220), new
                        String[]{String.valueOf(record.getTtl())});
            }
        } catch (Exception ignore) {
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.errorWithThrowable(StringDecoder.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 226) + logSuffix, ignore);
            }
        } finally {
            if (null != db) {
                closeDatabase(db);
            }
        }
    }

    public int deleteExpired(Config config) {
        // 考虑到保存时间是秒
        long expiration = config.getCacheTime() * TimeUnit.SECONDS.toSeconds(1);
        // The cache time is in seconds, and multiplying by toSeconds(1) keeps it in seconds. For
        // example, with 600 and a clock at 10,000 seconds the cutoff is 9,400.
        long now = (System.currentTimeMillis() / 1000) - expiration;

        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            String whereClause = StringDecoder.decode(new byte[]{}, 13);
            String[] whereArgs = new String[]{String.valueOf(now)};
            // Returns the number of rows deleted. A value of -1 means the delete failed, so
            // callers can tell an error from zero rows removed.
            int result = db.delete(StringDecoder.decode(new byte[]{}, 139), whereClause, whereArgs);

            return result;
        } catch(Exception ignore) {
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.errorWithThrowable(StringDecoder.decode(new byte[]{}, 243), StringDecryptor.decrypt(new byte[]{}, 185) + logSuffix, ignore);
            }
        } finally {
            if (null != db) {
                closeDatabase(db);
            }
        }

        return -1;
    }

    /**
     * Each record is matched by its getTtl row id. As in saveAll, one failing delete rolls back
     * all deletes in the list.
     */
    public void deleteAll(List<DnsRecord> list) {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();

            for(DnsRecord record : list) {
                String table = StringDecoder.decode(new byte[]{}, 175);
                String[] whereArgs = new String[]{String.valueOf(record.getTtl())};
                db.delete(table, StringDecoder.decode(new byte[]{}, 165), whereArgs);
            }

            db.setTransactionSuccessful();
        } catch (Exception ignore) {
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.errorWithThrowable(StringDecryptor.decrypt(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 81) + logSuffix, ignore);
            }
        } finally {
            if (null != db) {
                endTransactionQuietly(db);
                closeDatabase(db);
            }
        }
    }

    public List<DnsRecord> loadAll() {
        SQLiteDatabase db = null;
        List<DnsRecord> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            db = this.getReadableDatabase();
            // The query uses null for every argument, so it reads every row and every column with
            // no order.
            cursor = db.query(StringDecryptor.decrypt(new byte[]{}, 53), null, null, null, null, null, null);
            // The getCount check stops moveToFirst and the do-while from reading an empty cursor,
            // where the first column read would fail.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    DnsRecord record = new DnsRecord();
                    record.setTtl(cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 163))));
                    record.setHost(cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(new byte[]{}, 246))));
                    String result = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 138)));
                    // NetUtils.split reverses the NetUtils.join used when saving, turning the
                    // stored text back into the list of addresses.
                    record.setIps(NetUtils.split(result));
                    record.setIpType(cursor.getInt(cursor.getColumnIndex(StringDecryptor.decrypt(new byte[]{}, 43))));
                    record.setTimeout(cursor.getInt(cursor.getColumnIndex(StringDecryptor.decrypt(new byte[]{}, 35))));
                    record.setQueryTime(cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 210))));
                    record.setStatus(cursor.getInt(cursor.getColumnIndex(StringDecryptor.decrypt(new byte[]{}, 253))));
                    record.setDigest(cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 134))));
                    // The record is marked as read from the database, not from a fresh lookup.
                    record.setFromCache(true);
                    list.add(record);
                } while (cursor.moveToNext());
            }
        } catch (Exception ignore) {
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.errorWithThrowable(StringDecoder.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 114) + logSuffix, ignore);
            }
        } finally {
            if (null != cursor) {
                closeCursor(cursor);
            }

            if (null != db) {
                closeDatabase(db);
            }
        }

        // Never null. An empty result means no rows or an early failure. A failure partway through
        // returns the records read before it.
        return list;
    }
}
