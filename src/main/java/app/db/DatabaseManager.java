/*
 * Keeps analytics events in one SQLite table until they are forwarded to ReportQueue, behind a
 * single shared instance. open must run first: before it, saves are silently dropped, the count
 * reads 0 and flush does nothing. Every method that touches the table is synchronized on the
 * instance, so a flush never interleaves with an insert.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONObject;

import java.util.Map;

import sdk.lib.stats.module.report.ReportQueue;

/**
 * The event recorder's store: recorded events wait in a SQLite table until a flush hands them to the report queue.
 */
public class DatabaseManager {
    private static final DatabaseManager instance = new DatabaseManager();
    private static final String TABLE = "events";
    private SQLiteDatabase db;

    public static DatabaseManager getInstance() {
        return instance;
    }

    /**
     * Only the first call creates the database; later calls are ignored, whatever context they
     * pass.
     */
    public synchronized void open(Context context) {
        if (db == null) {
            db = new SQLiteOpenHelper(context, "analytics_events.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase database) {
                    database.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, event TEXT, data TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
        }
    }

    public synchronized void saveRecord(String event, String data) {
        if (db == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("event", event);
        values.put("data", data);
        db.insert(TABLE, null, values);
    }

    /** Records an event; a caller that needs it out at once flushes after it. */
    public void saveEvent(String event, String data) {
        saveRecord(event, data);
    }

    /**
     * The map is turned into a JSON object string, stored, and then flushed at once, unlike
     * saveEvent.
     */
    public void saveEventMap(String event, Map<String, Object> data) {
        saveEvent(event, new JSONObject(data).toString());
        flush();
    }

    public synchronized int getPendingCount() {
        if (db == null) {
            return 0;
        }
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /** Hands the waiting events to the report queue, oldest first, and removes them from the table. */
    public synchronized void flush() {
        if (db == null) {
            return;
        }
        // The largest id read is kept so the delete covers exactly the rows handed over. For
        // example, rows 3, 4 and 7 give last = 7 and remove ids up to 7. If the table was empty,
        // last stays -1 and nothing is deleted.
        long last = -1;
        try (Cursor cursor = db.rawQuery("SELECT id, event, data FROM " + TABLE + " ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                last = cursor.getLong(0);
                ReportQueue.getInstance().enqueue(cursor.getString(1), cursor.getString(2));
            }
        }
        if (last >= 0) {
            db.delete(TABLE, "id <= ?", new String[]{String.valueOf(last)});
        }
    }

    public void flushAll() {
        flush();
    }
}
