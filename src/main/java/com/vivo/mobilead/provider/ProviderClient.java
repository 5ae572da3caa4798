/*
 * Wraps ContentResolver access to content URIs picked by an integer selector: one method does bulk
 * inserts and one reads a single string. Each selector maps to a decoded URI base, and some cases
 * append the caller's data argument to it. Unknown selectors return false or null without touching
 * the resolver. Failures are logged through ReportLogger and turned into the same false or null
 * results.
 */
package com.vivo.mobilead.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class ProviderClient {

    private Context context;

    public ProviderClient(Context context) {
        this.context = context;
    }

    /**
     * Selector 6 or 7 picks the URI base, and data is appended as its tail. Returns true only when
     * bulkInsert reports a non-zero row count: 3 rows inserted gives true, 0 gives false. An
     * exception is logged and also gives false.
     */
    public boolean bulkInsert2(int virtual, String data, ContentValues
            [] values) {
        Uri to = null;
        switch (virtual) {
            case 6:
                to = Uri.parse(StringDecryptor.decrypt2(new byte[]{},
                        227) + data);
                break;
            case 7:
                to = Uri.parse(StringDecryptor.decrypt2(new byte[]{},
                        63) + data);
                break;
            default:
                break;
        }
        if (to == null) {
            return false;
        }

        try {
            int result = context.getContentResolver().bulkInsert(to, values);
            ReportLogger.logDebug(StringDecoder.decode(new byte[]{}, 106),
                    StringDecryptor.decrypt2(new byte[]{}, 182) + result);
            return result != 0;
        } catch (Exception e) {
            ReportLogger.logError(StringDecoder.decode(new byte[]{}, 109),
                    StringDecryptor.decrypt2(new byte[]{}, 119));
        }
        return false;
    }

    /**
     * Selectors 1, 2 and 4 append data to their base URI, while 0, 3 and 5 ignore it. Only the
     * first row is read, from the column named by a decoded string. An empty result, a null
     * cursor, or any exception returns null.
     */
    public String queryString(int virtual, String data) {
        Uri uri = null;
        switch (virtual) {
            case 0:
                uri = Uri.parse(StringDecryptor.decrypt2(new byte[]{}, 197));
                break;
            case 1:
                uri = Uri.parse(StringDecryptor.decrypt2(new byte[]{}, 189) + data);
                break;
            case 2:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 120) + data);
                break;
            case 3:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 214));
                break;
            case 4:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 187) + data);
                break;
            case 5:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 25));
                break;
            default:
                break;

        }
        if (uri == null) {
            return null;
        }

        String result = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    result = cursor.getString(cursor
                            .getColumnIndex(StringDecoder.decode(new byte[]{}, 142)));
                }
            } else {
                ReportLogger.logDebug(StringDecoder.decode(new byte[]{}, 39),
                        StringDecryptor.decrypt2(new byte[]{}, 105));
            }
        } catch (Exception e) {
            ReportLogger.logError(StringDecoder.decode(new byte[]{}, 255),
                    StringDecryptor.decrypt2(new byte[]{}, 206));
        } finally {
            // Closing in finally frees the cursor even when reading the column throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
