/*
 * startInstallListen registers a receiver for package-added broadcasts on the SDK context. On the
 * first broadcast naming the ad's package, the receiver unregisters itself and hands an
 * InstallInfo to the listener. dispatch then starts that package's launch intent from an activity.
 */
package com.vivo.mobilead.util.install;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.manager.AdSdkManager;

/**
 * Waits for the app of an ad to be installed (once), and opens it when it is.
 */
public class InstallHelper {
    public static void startInstallListen(final AdInfo adInfo, final InstallListener listener) {
        final Context context = AdSdkManager.getInstance().getContext();
        // All four are required; with any of them missing, nothing is registered.
        if (context == null || adInfo == null || TextUtils.isEmpty(adInfo.getPkgName()) || listener == null) {
            return;
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: URI, so the filter needs this scheme to match them.
        filter.addDataScheme("package");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The package name is the URI's scheme-specific part.
                String pkg = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;
                if (adInfo.getPkgName().equals(pkg)) {
                    // Unregistered before the callback, so only the first matching install is
                    // reported; other packages leave the receiver in place.
                    context.unregisterReceiver(this);
                    listener.onInstall(new InstallInfo(pkg));
                }
            }
        }, filter);
    }

    public static void dispatch(InstallInfo installInfo, AdInfo adInfo, Activity activity) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(installInfo.packageName);
        // No launch intent, or a finishing activity, means nothing is started; adInfo is not used
        // here.
        if (launch != null && !activity.isFinishing()) {
            activity.startActivity(launch);
        }
    }
}
