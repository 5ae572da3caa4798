/*
 * Tries to load each listed class by name and returns true on the first one that loads. Every
 * failure, linkage errors included, is swallowed, so a class that cannot be loaded counts as
 * absent.
 */
package app.rootcheck;

/**
 * True when a hooking framework's bridge class can be loaded (Xposed, Substrate).
 */
public class HookDetector {
    static final String[] HOOK_CLASSES = {"de.robv.android.xposed.XposedBridge", "com.saurik.substrate.MS"};

    public static boolean isHookDetected() {
        for (String name : HOOK_CLASSES) {
            try {
                Class.forName(name);
                return true;
            } catch (Throwable ignored) {
            }
        }
        return false;
    }
}
