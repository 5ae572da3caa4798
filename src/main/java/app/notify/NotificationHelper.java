/*
 * Posts and updates status-bar notifications keyed by a URL, for work that reports progress and
 * ends with a File. show() hashes the URL into an integer notification id, records it in
 * notificationIds, builds either a plain or a custom-layout notification, and posts it.
 * updateProgress() and markComplete() then re-post through the shared builder and remoteViews
 * fields, so they only act after show() has set a builder. Tapping a notification sends a
 * broadcast to NotifyReceiver with the style, id and URL as extras, while markComplete() also
 * keeps the finished File per URL for getFile() until cancelByKey() drops it.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.receiver.NotifyReceiver;
import com.xd.xm.tgxxl.vivo.R;

import java.io.File;
import java.util.HashMap;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class NotificationHelper {
    public NotificationManager manager;
    public NotificationCompat.Builder builder;
    public Notification notification;
    /**
     * Maps each URL to its notification id as a decimal string; filled by show() and read by
     * updateProgress(), markComplete() and cancelByKey().
     */
    public HashMap<String, String> notificationIds;
    public HashMap<String, File> downloadedFiles;
    /**
     * Set by buildProgressNotification() and not cleared elsewhere in this class, so once set,
     * updateProgress() and markComplete() edit this custom layout instead of the builder's own
     * text.
     */
    public RemoteViews remoteViews;
    public Context context;
    public static NotificationHelper instance;
    public int iconRes = R.drawable.p1m;

    /**
     * Creates the shared instance on the first call; later calls ignore their context and return
     * that first instance.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    public NotificationHelper(Context context) {
        // Looks up the system service named by the decrypted string and casts it to
        // NotificationManager; every post and cancel in this class goes through it.
        manager = (NotificationManager) context.getSystemService(StringDecryptor.decrypt(new byte[]{}, 186));
        this.context = context;
        notificationIds = new HashMap<>();
        downloadedFiles = new HashMap<>();
    }

    /**
     * Builds a plain notification whose tap broadcasts to NotifyReceiver with style, id and url;
     * the id is also the PendingIntent request code, so with FLAG_UPDATE_CURRENT a later call for
     * the same id replaces the extras of the earlier intent.
     */
    public final NotificationCompat.Builder buildNotification(Context context, int id, String title, String content, String url, int icon, int style) {
        Intent notifyIntent = new Intent(context, NotifyReceiver.class);
        notifyIntent.setAction(StringDecryptor.decrypt(new byte[]{}, 238));
        notifyIntent.putExtra(StringDecryptor.decrypt(new byte[]{}, 220), style);
        notifyIntent.putExtra(StringDecoder.decode(new byte[]{}, 233), id);
        notifyIntent.putExtra(StringDecryptor.decrypt(new byte[]{}, 108), url);
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, id, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Channels exist only from Android O; each id gets its own silent, minimum-importance
        // channel named after the title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(String.valueOf(id), title, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(content);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setVibrationPattern(null);
            manager.createNotificationChannel(channel);
        }
        // The channel id matches the channel created above; ongoing means the user cannot swipe it
        // away, while auto-cancel lets a tap dismiss it.
        return new NotificationCompat.Builder(context, String.valueOf(id))
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
                .setContentIntent(contentIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setDefaults(8)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
    }

    // ELF-style hash over the given bytes
    public long hash(byte[] bytes) {
        // Shifts in each unsigned byte four bits at a time, then folds any bits above the low 28
        // back down, so h stays below 2^28. For "AB": 0x41 gives 65, then 65<<4 + 66 = 1106, with
        // g zero both times.
        long h = 0;
        for (byte b : bytes) {
            h = (h << 4) + (b & 0xff);
            long g = ~0xFFFFFFFL & h;
            if (g != 0) {
                // Since g holds exactly the high bits of h, the final XOR with g clears them after
                // g>>24 has mixed them into the low bits.
                h = h ^ g >> 24 ^ g;
            }
        }
        return h;
    }

    /**
     * Returns at once for a null or empty url; the id comes from idFor(url), so showing the same
     * URL again replaces its notification.
     */
    public void show(String title, String content, String url, int id, int style) {
        if (TextUtils.isEmpty(url)) return;
        int index = idFor(url);
        notificationIds.put(url, String.valueOf(index));
        // Style 2 builds the custom-layout variant; style 3 keeps the current builder if one
        // exists and otherwise falls through to default, which builds the plain variant.
        switch (style) {
            case 2:
                builder = buildProgressNotification(context, index, title, content, url, iconRes, style);
                break;

            case 3:
                // keep the current builder, if there is one
                if (builder != null) break;

                default:

                    builder = buildNotification(context, index, title, content, url, iconRes, style);
                    break;

        }
        notification = builder.build();
        // Cancelling before notifying with the same id reposts the notification rather than
        // updating it in place.
        cancelById(index);
        manager.notify(index, notification);
    }

    /**
     * Like buildNotification() but fills the notification_style layout with icon, title and
     * content, uses it as the content view, and keeps it in remoteViews for later progress
     * updates; it sets no defaults and no alert-once flag.
     */
    public final NotificationCompat.Builder buildProgressNotification(Context context, int id, String title, String content, String url, int icon, int style) {
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_style);
        remoteViews.setImageViewResource(R.id.vw2, icon);
        remoteViews.setTextViewText(R.id.bu6, title);
        remoteViews.setTextViewText(R.id.yw0, content);
        Intent notifyIntent = new Intent(context, NotifyReceiver.class);
        notifyIntent.setAction(StringDecoder.decode(new byte[]{}, 32));
        notifyIntent.putExtra(StringDecoder.decode(new byte[]{}, 25), style);
        notifyIntent.putExtra(StringDecryptor.decrypt(new byte[]{}, 132), id);
        notifyIntent.putExtra(StringDecoder.decode(new byte[]{}, 12), url);
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, id, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(String.valueOf(id), title, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(content);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setVibrationPattern(null);
            manager.createNotificationChannel(channel);
        }
        return new NotificationCompat.Builder(context, String.valueOf(id))
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setChannelId(String.valueOf(id))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
                .setContentIntent(contentIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCustomContentView(remoteViews)
                .setContent(remoteViews)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setAutoCancel(true);
    }

    /**
     * Progress is out of 100, e.g. 40 draws the bar 40% full. With a custom layout it shows the
     * bar and hides the content text; otherwise it writes the value as text with a standard bar,
     * switching to a completion text at 100 or more.
     */
    public void updateProgress(int progress, String url) {
        if (manager == null || builder == null) return;
        if (remoteViews != null) {
            remoteViews.setViewVisibility(R.id.z38, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.yw0, View.GONE);
            remoteViews.setProgressBar(R.id.z38, 100, progress, false);
        } else {
            builder.setContentText(progress + StringDecryptor.decrypt(new byte[]{}, 183));
            builder.setProgress(100, progress, false);
            if (progress >= 100) {
                builder.setContentText(StringDecryptor.decrypt(new byte[]{}, 182));
            }
        }
        String id = notificationIds.get(url);
        // Posts only when the URL has a recorded id, so progress for a URL never passed to show()
        // is built but not shown.
        if (!TextUtils.isEmpty(id))
            manager.notify(Integer.parseInt(id), builder.build());
    }

    /**
     * Because hash() stays below 2^28, the mask and the int cast leave the value unchanged and ids
     * are non-negative; different URLs can still share an id.
     */
    public final int idFor(String url) {
        long hash = hash(url.getBytes());
        return (int) (hash & 0xFFFFFFFFFFL);
    }

    /**
     * Switches the layout to a finished state (bar hidden, title replaced, content shown), or sets
     * completion text and a full bar, then reposts.
     */
    public void markComplete(File file, String url) {
        if (manager == null || builder == null) return;
        if (remoteViews != null) {
            remoteViews.setViewVisibility(R.id.z38, View.GONE);
            remoteViews.setTextViewText(R.id.bu6, StringDecryptor.decrypt(new byte[]{}, 42));
            remoteViews.setViewVisibility(R.id.yw0, View.VISIBLE);
            remoteViews.setProgressBar(R.id.z38, 100, 100, false);
        } else {
            builder.setContentText(StringDecoder.decode(new byte[]{}, 172));
            builder.setProgress(100, 100, false);
        }
        // Starts from a fixed decrypted id string and uses the URL's recorded id only when one
        // exists; whichever is used must parse as an int, or parseInt throws.
        String id = StringDecryptor.decrypt(new byte[]{}, 181);
        if (notificationIds != null && !TextUtils.isEmpty(url) && notificationIds.containsKey(url)) {
            id = notificationIds.get(url);
        }
        if (!TextUtils.isEmpty(id))
            manager.notify(Integer.parseInt(id), builder.build());
        // The file is stored even when no notification is posted, so getFile(url) returns it
        // afterwards.
        downloadedFiles.put(url, file);
    }

    /**
     * Cancels the notification with this id; the map removal uses the id's decimal string as its
     * key.
     */
    public void cancelById(int id) {
        if (manager != null) {
            manager.cancel(id);
            notificationIds.remove(String.valueOf(id));
        }
    }

    /**
     * Cancels and forgets the URL's notification if it has an id, and drops the stored file for
     * the URL either way, as long as the manager exists.
     */
    public void cancelByKey(String url) {
        if (manager != null) {
            String id = notificationIds.get(url);
            if (!TextUtils.isEmpty(id)) {
                manager.cancel(Integer.parseInt(id));
                notificationIds.remove(url);
            }
            downloadedFiles.remove(url);
        }
    }

    /**
     * Returns null for a URL never passed to markComplete() or since removed by cancelByKey().
     */
    public File getFile(String url) {
        return downloadedFiles.get(url);
    }
}
