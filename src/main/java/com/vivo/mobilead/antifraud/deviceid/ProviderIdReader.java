/*
 * Reads an identifier string from a content provider. It queries one decoded URI with no
 * projection or filter and returns a decoded column's value from the first row, or an empty string
 * when the resolver or cursor is null or the column is absent.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public final class ProviderIdReader extends IdProvider {
    private Context context;

    @Override
    public final String readId() {
        String str = "";
        Uri parse = Uri.parse(StringDecryptor.decrypt2(new byte[]{}, 74));

        ContentResolver contentResolver = this.context.getContentResolver();
        if (contentResolver == null) {
            return str;
        }

        Cursor query = contentResolver.query(parse, null, null, null, null);
        if (query != null) {
            // Positions the cursor on the first row before the column lookup and read.
            query.moveToNext();
            int columnIndex = query.getColumnIndex(StringDecoder.decode(new byte[]{}, 178));
            if (columnIndex >= 0) {
                str = query.getString(columnIndex);
            }

            query.close();
        }
        return str;
    }

    public ProviderIdReader(Context context) {
        this.context = context;
    }
}
