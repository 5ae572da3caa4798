/*
 * Keeps a JSONObject read from PrefsStore under splash_config; it starts empty and
 * loadCachedConfig replaces it.
 */
package ads.launch;

import org.json.JSONException;
import org.json.JSONObject;

import app.asset.loader.Logger;
import app.asset.loader.PrefsStore;

/** Holds the launch-splash config last cached in the app's preferences. */
public class AdLaunchManager {
    public static final String logTag = "AdLaunchManager";
    public static final String CONFIG_KEY = "splash_config";
    public JSONObject config = new JSONObject();

    public void loadCachedConfig() {
        try {
            // A missing entry parses as "{}", giving an empty object; malformed text only logs a
            // warning and leaves the previous config in place.
            config = new JSONObject(PrefsStore.getString(CONFIG_KEY, "{}"));
        } catch (JSONException e) {
            Logger.logWarning(logTag, String.valueOf(e));
        }
    }
}
