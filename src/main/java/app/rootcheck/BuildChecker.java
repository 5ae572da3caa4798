/*
 * Decides whether the app runs as a debuggable build. A shell command's output is compared with a
 * fixed string, and if that does not match, the app's FLAG_DEBUGGABLE bit decides.
 */
package app.rootcheck;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.security.strings.StringDecryptor;

public class BuildChecker {
    public static boolean isDebuggable(Context context) {
        return isDebuggableBuild(context);
    }


    /**
     * Runs the command as a one-element argument array. Any exception is printed and turns into a
     * null result.
     */
    public static String readCommandOutput(String command) {
        try {
            return ShellExecutor.runCommand(new String[]{command});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Matches the command output first, then falls back to the app's debuggable flag.
    public static boolean isDebuggableBuild(Context context) {
        String buildType = readCommandOutput(StringDecryptor.decrypt2(new byte[]{}, 52));
        // When there is no output at all, the result is false, and the manifest flag is never
        // read.
        if (buildType == null) return false;
        if (StringDecryptor.decrypt2(new byte[]{}, 166).equals(buildType)) {
            return true;
        }
        boolean flags = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        RootCheckLog.debug(StringDecryptor.decrypt2(new byte[]{}, 215) + flags);
        return flags;
    }
}
