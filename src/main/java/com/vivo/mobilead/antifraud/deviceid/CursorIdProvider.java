/*
 * Queries a content provider with one selection argument and reads a named column from the first
 * row. It returns an empty string when the cursor is null, the column is missing or any Throwable
 * is thrown.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public final class CursorIdProvider extends IdProvider {
    private Context context;

    public CursorIdProvider(Context c) {
        super();
        context = c;
    }

    @Override
    public final String getId() {
        try {
            Uri parse = Uri.parse(StringDecoder.decode(new byte[]{}, 134));
            String[] strArr = new String[]{StringDecoder.decode(new byte[]{}, 159)};
            String str = "";
            Cursor query = context.getContentResolver().query(parse, null, null, strArr, null);
            if (query != null) {
                // The return value is ignored, so on an empty cursor getString throws and the
                // outer catch returns "".
                query.moveToFirst();
                int columnIndex = query.getColumnIndex(StringDecryptor.decrypt(new byte[]{}, 91));
                if (columnIndex >= 0) {
                    str = query.getString(columnIndex);
                }
                query.close();
            }
            return str;
        } catch (Throwable th) {
            return "";
        }
    }
}
