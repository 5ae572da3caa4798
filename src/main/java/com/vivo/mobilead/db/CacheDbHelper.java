/*
 * Stores ad cache entries in a local SQLite table, keyed by id, with each row holding the id, ad
 * time, content and update time. Writes go through toValues and reads through readEntry. Both save
 * and put call get first, then insert when no row matches the id and update that row otherwise.
 * The helper opens the database on first use, and release closes it.
 */
package com.vivo.mobilead.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.cache.AdCacheEntry;
import com.vivo.mobilead.cache.NullChecks;

import java.util.Objects;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class CacheDbHelper extends SQLiteOpenHelper implements CacheStore {

    /**
     * Passed as the projection array in get's query.
     */
    private static final String[] columns = {};

    public CacheDbHelper(Context context) {
        // The database version is 1, so onUpgrade is called only after this number is raised.
        super(context, StringDecoder.decode(new byte[]{}, 181), null, 1);
        NullChecks.requireNonNull(context);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Objects.requireNonNull(sqLiteDatabase);
        // The helper calls onCreate only when the database file does not exist yet, so schema
        // changes made here reach existing installs only through a version bump.
        sqLiteDatabase.execSQL(StringDecoder.decode(new byte[]{}, 209));
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * Maps the four entry fields to column values. The boxed Long times let a null field be stored
     * as NULL.
     */
    private ContentValues toValues(AdCacheEntry adCacheEntry) {
        ContentValues values = new ContentValues();
        String id = adCacheEntry.id;
        values.put(StringDecoder.decode(new byte[]{}, 56), id);

        Long adTime = adCacheEntry.adTime;
        values.put(StringDecoder.decode(new byte[]{}, 163), adTime);

        String content = adCacheEntry.content;
        values.put(StringDecryptor.decrypt(new byte[]{}, 228), content);

        Long updateTime = adCacheEntry.updateTime;
        values.put(StringDecoder.decode(new byte[]{}, 222), updateTime);

        return values;
    }

    /**
     * Reads the cursor's current row by column name. getColumnIndexOrThrow throws if a column is
     * absent, and get's catch then yields null.
     */
    private AdCacheEntry readEntry(Cursor c) {
        String id = c.getString(c.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 31)));
        long adTime = c.getLong(c.getColumnIndexOrThrow(StringDecryptor.decrypt(new byte[]{}, 159)));
        String content = c.getString(c.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 203)));
        long updateTime = c.getLong(c.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 202)));
        AdCacheEntry e = new AdCacheEntry(id, adTime, content, updateTime);
        return e;
    }

    @Override
    public void save(String id, AdCacheEntry entry) {
        NullChecks.checkKeyAndEntry(id, entry);
        // When a row exists, the stored update time replaces the one on the caller's entry before
        // the row is rewritten. For example, stored 500 and entry 900 give a row with 500, and
        // entry.updateTime becomes 500.
        AdCacheEntry update = get(id);
        if (update != null) {
            entry.updateTime = update.updateTime;
            ContentValues values = toValues(entry);
            getWritableDatabase().update(StringDecryptor.decrypt(new byte[]{}, 136),
                    values, StringDecryptor.decrypt(new byte[]{}, 200), new String[]{id});
        } else {
            ContentValues values = toValues(entry);
            getWritableDatabase().insert(StringDecryptor.decrypt(new byte[]{}, 27), null, values);
        }
    }

    // Returns the stored entry for the id, or null if there is none or the query fails.
    @Override
    public AdCacheEntry get(String id) {
        Objects.requireNonNull(id);
        AdCacheEntry adCacheEntry = null;
        Cursor cursor = null;
        try {
            // The id is bound as a selection argument, and only the first matching row is read.
            cursor = getReadableDatabase()
                    .query(StringDecryptor.decrypt(new byte[]{}, 17), columns, StringDecoder.decode(new byte[]{}, 27),
                            new String[]{id}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                adCacheEntry = readEntry(cursor);
            }
        } catch (Exception e) {
            String msg = StringDecoder.decode(new byte[]{}, 178) + e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return adCacheEntry;
    }

    @Override
    public AdCacheEntry put(String id, long currentTimeMillis) {
        String msg;
        // If no row exists, put("a", 1000) inserts ("a", 0, "", 1000) and returns it. Otherwise
        // only the update time changes. If the insert throws, null is returned, and if the update
        // throws, the entry still carries the new time.
        AdCacheEntry update = get(id);
        try {
            if (update == null) {
                AdCacheEntry adCacheEntry = new AdCacheEntry(id, 0L, "", currentTimeMillis);
                ContentValues values = toValues(adCacheEntry);
                getWritableDatabase().insert(StringDecryptor.decrypt(new byte[]{}, 73), null, values);
                return adCacheEntry;
            }

            update.updateTime = currentTimeMillis;
            ContentValues values = toValues(update);
            getWritableDatabase().update(StringDecryptor.decrypt(new byte[]{}, 135), values, StringDecoder.decode(new byte[]{}, 54), new String[]{id});
        } catch (Exception e) {
            msg = e.getMessage();
        }
        return update;
    }

    @Override
    public void release() {
        // Closes any open database. A later call through the helper opens it again.
        close();
    }
}
