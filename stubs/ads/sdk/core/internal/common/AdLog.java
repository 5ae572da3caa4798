package ads.sdk.core.internal.common;

import android.util.Log;

/**
 * Stand-in for the outside delegate-style ad SDK (second core, package ads.sdk.core), which no registry serves: its log.
 */
public class AdLog {
    public static void log(String msg) {
        Log.d("AdSdk", msg);
    }
}
