/*
 * Shows a single ongoing system notification with an APK download's percentage, and removes it
 * with clear(). Both methods get the NotificationManager through the SDK context, so neither does
 * anything before AdSdkManager.init has stored a context.
 */
package com.vivo.mobilead.cache;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.vivo.mobilead.manager.AdSdkManager;

/** The notification that shows how far an ad's APK download has come. */
public class DownloadNotifier {
    /**
     * Serves as both the channel id and the channel name that the user sees in the system
     * settings.
     */
    private static final String CHANNEL_ID = "ad_download";
    /**
     * Every call uses this one id, so progress for any download replaces the notification already
     * shown instead of adding another.
     */
    private static final int NOTIFICATION_ID = 0x7d1;
    private static final DownloadNotifier instance = new DownloadNotifier();

    public static DownloadNotifier getInstance() {
        return instance;
    }

    /**
     * The percent is cast to int for the bar, whose maximum is fixed at 100, and the text shows
     * the raw value followed by "%". For example, 42 gives a bar at 42/100 and the text "42%".
     */
    public void notifyProgress(long percent, String title) {
        NotificationManager manager = getManager();
        if (manager == null) {
            return;
        }
        Context context = AdSdkManager.getInstance().getContext();
        Notification.Builder builder;
        // From API 26 a notification needs a channel. Creating a channel that already exists has
        // no effect, so running this on every update is harmless.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Because the notification is ongoing, the user cannot swipe it away; only clear() removes
        // it.
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setContentText(percent + "%")
                .setProgress(100, (int) percent, false)
                .setOngoing(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void clear() {
        NotificationManager manager = getManager();
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }

    /**
     * Returns null before the SDK has a context, which the callers treat as "do nothing".
     */
    private NotificationManager getManager() {
        Context context = AdSdkManager.getInstance().getContext();
        return context == null ? null : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
