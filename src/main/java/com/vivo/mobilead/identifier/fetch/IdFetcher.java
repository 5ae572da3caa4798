package com.vivo.mobilead.identifier.fetch;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.identifier.provider.VendorIdReader;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

/**
 * Reads the OAID off the calling thread and hands it to the callback.
 */
public class IdFetcher {
    /**
     * Both callbacks run on the background thread, not the caller's thread. A null or empty id
     * produces onFailure with the message "no oaid"; a non-empty id is passed to onSuccess
     * unchanged.
     */
    public static void fetch(final Context context, final IdCallback callback) {
        ThreadUtils.executeInBackground(new SafeRunnable() {
            @Override
            public void safelyRun() {
                String oaid = VendorIdReader.readOaid(context);
                if (TextUtils.isEmpty(oaid)) {
                    callback.onFailure(new Exception("no oaid"));
                } else {
                    callback.onSuccess(oaid);
                }
            }
        });
    }
}
