/*
 * Reads an identifier from a content provider's call() result bundle. Above API level 17 it goes
 * through a provider client, and otherwise through the resolver's call directly. The id is read
 * only when the bundle's status int is 0. Otherwise, or on any exception, it returns an empty
 * string.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public final class BundleIdProvider extends IdProvider {
    private final Context context;

    public BundleIdProvider(Context context) {
        super();
        this.context = context;
    }

    @Override
    public final String getId() {
        Bundle call = null;
        Uri parse = Uri.parse(StringDecoder.decode(new byte[]{}, 24));
        String str = "";
        try {
            if (Build.VERSION.SDK_INT > 17) {
                ContentProviderClient acquireContentProviderClient = context.getContentResolver().acquireContentProviderClient(parse);
                // A null client means no provider matches the URI, so call stays null and the
                // result is "".
                if (acquireContentProviderClient != null) {
                    call = acquireContentProviderClient.call(StringDecryptor.decrypt(new byte[]{}, 185), null, null);
                    // close() replaced release() at API 24; both free the client acquired above.
                    if (Build.VERSION.SDK_INT >= 24) {
                        acquireContentProviderClient.close();
                    } else {
                        acquireContentProviderClient.release();
                    }
                }
            } else {
                call = context.getContentResolver().call(parse, StringDecoder.decode(new byte[]{}, 233), null, null);
            }
            // A status code of 0 means the bundle carries the id
            if ((call != null ? call.getInt(StringDecoder.decode(new byte[]{}, 71), -1) : -1) == 0) {
                str = call.getString(StringDecryptor.decrypt(new byte[]{}, 176));
            }
        } catch (Exception e) {
        }
        return str;
    }
}
