/*
 * Keeps one lazily made instance holding the application context. Callers may check isSupported
 * and isReady before launch. launch turns the link's url into a view intent, makes sure some
 * activity resolves it, and only then starts it in a new task.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.ActionLink;

/**
 * Opens the link of an ad that leads into another app (jump type 11): the link's url as a view intent, handed to
 * whatever on the device takes it.
 */
public class PackageDownloadManager {
    /**
     * Volatile, so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile PackageDownloadManager instance;

    private final Context context;

    private PackageDownloadManager(Context context) {
        // Keeping the application context means the singleton holds on to no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; contexts passed in later calls are ignored.
     */
    public static PackageDownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PackageDownloadManager.class) {
                if (instance == null) {
                    instance = new PackageDownloadManager(context);
                }
            }
        }
        return instance;
    }

    /** An app to open has a name. */
    public boolean isSupported(String appName) {
        return !TextUtils.isEmpty(appName);
    }

    public boolean isReady() {
        return context != null;
    }

    /** Starts the link's url; false when it is empty or nothing on the device opens it. */
    public boolean launch(ActionLink link) {
        if (link == null || TextUtils.isEmpty(link.url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.url));
        // Needed because the intent is started from the application context rather than from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking first means an unhandled url gives false instead of ActivityNotFoundException
        // from startActivity.
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
