/*
 * Gives the client's id, name, version, installer and platform, all from SdkCore's context and app
 * id, and joins a server base with a path.
 */
package com.client.agent.device.info.core;

import android.content.Context;
import android.content.pm.PackageManager;

import app.net.request.SdkCore;

/**
 * The client's identity as the game's server is told it, and the joining of the server's address.
 */
public class Utils {

    private static Context context() {
        return SdkCore.getInstance().getContext();
    }

    public static String getClientId() {
        return SdkCore.getInstance().getAppId();
    }

    public static String getClientName() {
        return context().getApplicationInfo().loadLabel(context().getPackageManager()).toString();
    }

    public static String getClientVersion() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty version instead of an exception.
            return "";
        }
    }

    /** The store that installed the app. */
    public static String getClientChannel() {
        // getInstallerPackageName returns null when no installer is recorded, so callers must
        // allow for null.
        return context().getPackageManager().getInstallerPackageName(context().getPackageName());
    }

    public static String getClientPlatform() {
        return "android";
    }

    public static String buildUrlPrefix(String base, String path) {
        // This is plain concatenation, with no '/' added or removed: base "host" and path "api"
        // give "hostapi".
        return base + path;
    }
}
