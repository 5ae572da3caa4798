/*
 * On a broadcast it reads a url from the intent's extras and asks NotificationHelper for the file
 * kept for that url. It hands that file to UpdateDialogHelper.install only if the file exists; in
 * every other case nothing happens.
 */
package com.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import app.notify.NotificationHelper;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;
import app.update.dialog.UpdateDialogHelper;

/**
 * Taps on the download notification: once the file of the notification's url is complete, it opens the
 * installer for it.
 */
public class NotifyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // If the first extra key is missing, the second key is tried; the lookup is skipped only
        // when both give null.
        String url = intent.getStringExtra(StringDecryptor.decrypt(new byte[]{}, 108));
        if (url == null) {
            url = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 12));
        }
        File file = url == null ? null : NotificationHelper.getInstance(context).getFile(url);
        // A missing or deleted file means no install is started.
        if (file != null && file.exists()) {
            UpdateDialogHelper.install(context, file.getPath());
        }
    }
}
