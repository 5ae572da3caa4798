/*
 * Manages the on-device SQLite database through SQLiteOpenHelper. On first creation it builds one
 * table from column SQL assembled in buildCreateTableSql. On any version upgrade or downgrade it
 * drops a table and runs onCreate again, so stored rows are lost. Errors from create or drop are
 * only logged, so opening the database goes on even if that SQL fails.
 */
package com.vivo.mobilead.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.util.DebugLog;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Passes the application context so the helper does not keep a shorter-lived context such as
     * an Activity, and uses a fixed database name.
     */
    public DatabaseHelper(Context context) {
        this(context.getApplicationContext(), StringDecryptor.decrypt(new byte[]{}, 45));
    }

    /**
     * Puts the table name after a fixed prefix, then joins the column definition pieces in order;
     * their order decides the column order.
     */
    private String buildCreateTableSql(String str) {
        return StringDecryptor.decrypt(new byte[]{}, 137) + str + StringDecoder.decode(new byte[]{}, 218) + StringDecoder.decode(new byte[]{}, 39) + StringDecryptor.decrypt(new byte[]{}, 60) + StringDecryptor.decrypt(new byte[]{}, 214) + StringDecoder.decode(new byte[]{}, 12) + StringDecoder.decode(new byte[]{}, 76) + StringDecryptor.decrypt(new byte[]{}, 110) + StringDecoder.decode(new byte[]{}, 237) + StringDecoder.decode(new byte[]{}, 172) + StringDecryptor.decrypt(new byte[]{}, 4) + StringDecoder.decode(new byte[]{}, 210) + StringDecryptor.decrypt(new byte[]{}, 169) + StringDecryptor.decrypt(new byte[]{}, 248) + StringDecoder.decode(new byte[]{}, 219) + StringDecoder.decode(new byte[]{}, 124) + StringDecryptor.decrypt(new byte[]{}, 29) + StringDecoder.decode(new byte[]{}, 28) + StringDecryptor.decrypt(new byte[]{}, 84) + StringDecoder.decode(new byte[]{}, 53) + StringDecoder.decode(new byte[]{}, 108) + StringDecryptor.decrypt(new byte[]{}, 204) + StringDecoder.decode(new byte[]{}, 219) + StringDecoder.decode(new byte[]{}, 225);
    }

    private String buildDropTableSql(String str) {
        return StringDecryptor.decrypt(new byte[]{}, 179) + str;
    }

    /**
     * Catches every exception, so a failing CREATE is logged and never stops onCreate.
     */
    private void createTables(SQLiteDatabase sQLiteDatabase) {
        try {
            sQLiteDatabase.execSQL(buildCreateTableSql(StringDecryptor.decrypt(new byte[]{}, 12)));
        } catch (Exception e) {
            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 44) + e.getMessage());
        }
    }

    /**
     * Catches every exception, so a failing DROP, for example on a missing table, is only logged
     * and the rebuild still goes on.
     */
    private void dropTables(SQLiteDatabase sQLiteDatabase) {
        try {
            sQLiteDatabase.execSQL(buildDropTableSql(StringDecoder.decode(new byte[]{}, 163)));
        } catch (Exception e) {
            DebugLog.logDebug(StringDecryptor.decrypt(new byte[]{}, 33), StringDecryptor.decrypt(new byte[]{}, 203) + e.getMessage());
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        try {
            createTables(sQLiteDatabase);
        } catch (Exception e) {
            DebugLog.logDebug(StringDecryptor.decrypt(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 200) + e);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        // Drops before running onCreate again, so the table is rebuilt with the current schema;
        // going from version 4 down to 3 empties it.
        if (i2 < i) {
            dropTables(sQLiteDatabase);
            onCreate(sQLiteDatabase);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        // Upgrading, for example from stored version 3 to 4, also drops and recreates, so stored
        // rows do not carry over.
        if (i2 > i) {
            dropTables(sQLiteDatabase);
            onCreate(sQLiteDatabase);
        }
    }

    public DatabaseHelper(Context context, String str) {
        // With no version given, the database opens at version 4 with the default cursor factory.
        this(context, str, null, 4);
    }

    public DatabaseHelper(Context context, String str, int i) {
        this(context, str, null, i);
    }

    public DatabaseHelper(Context context, String str, SQLiteDatabase.CursorFactory cursorFactory, int i) {
        super(context, str, cursorFactory, i);
    }
}
