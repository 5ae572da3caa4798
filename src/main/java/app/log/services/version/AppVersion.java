package app.log.services.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.asset.loader.PrefixedPrefs;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class AppVersion {
    public static long versionCode = -1L;
    public static String versionName = "";

    static {
        StringDecryptor.decrypt2(new byte[]{}, 31);
    }

    // True when no version has been stored yet or the stored one differs from the installed one.
    public static boolean isVersionChanged(Context context) {
        if (!PrefixedPrefs.contains(StringDecryptor.decrypt2(new byte[]{}, 112), "") || !PrefixedPrefs.contains(StringDecryptor.decrypt2(new byte[]{}, 208), "")) {
            return true;
        }
        if (getVersionCode(context) != PrefixedPrefs.getLong(StringDecryptor.decrypt2(new byte[]{}, 92), "", -1L) || !versionName.equals(PrefixedPrefs.getString(StringDecoder.decode(new byte[]{}, 157), "", ""))) {
            return true;
        }
        return false;
    }

    public static void reportVersion(Context context) {
        long currentCode = getVersionCode(context);
        PrefixedPrefs.putLong(StringDecryptor.decrypt2(new byte[]{}, 30), "", currentCode);
        PrefixedPrefs.putString(StringDecoder.decode(new byte[]{}, 157), "", versionName);
    }

    // Reads the installed version once and caches code and name.
    public static long getVersionCode(Context context) {
        long cached = versionCode;
        if (cached != -1) {
            return cached;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= 28) {
                versionCode = packageInfo.getLongVersionCode();
            } else {
                versionCode = packageInfo.versionCode;
            }
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = -1L;
        }
        return versionCode;
    }
}
