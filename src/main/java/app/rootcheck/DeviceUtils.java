/*
 * Two static probes: isEmulator matches known emulator markers in the build fingerprint, model,
 * hardware and product strings, and getDataColumn reads one Settings.Global value by name.
 */
package app.rootcheck;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Device facts for the root check: emulator build values, and a value of the global settings table.
 */
public class DeviceUtils {

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }

    public static String getDataColumn(Context context, String name) {
        try {
            return Settings.Global.getString(context.getContentResolver(), name);
        } catch (Exception e) {
            return null;
        }
    }
}
