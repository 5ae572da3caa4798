/*
 * Reads one integer from a JSON object kept in the remote config's extra text, falling back to 0.
 */
package app.ads.nativead.weight;

import android.text.TextUtils;

import app.asset.loader.Logger;
import app.config.remote.RemoteConfig;
import app.net.request.SdkCore;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import org.json.JSONObject;

public class StoredCountLoader {
    /**
     * The result is 0 if the remote config is null, the extra text is empty, the text is not valid
     * JSON, or the key is absent or not numeric. optInt gives 0 in the last case.
     */
    public static int readStoredCount() {
        RemoteConfig remoteConfig = SdkCore.getInstance().getRemoteConfig();
        int storedCount = 0;
        if (remoteConfig != null) {
            String extra = remoteConfig.getExtraText();

            Logger.logTrace(StringDecryptor.decrypt2(new byte[]{}, 24), StringDecryptor.decrypt2(new byte[]{}, 139) + extra);
            if (!TextUtils.isEmpty(extra)) {
                try {
                    JSONObject json = new JSONObject(extra);
                    storedCount = json.optInt(StringDecoder.decode(new byte[]{}, 45));
                    Logger.logTrace(StringDecryptor.decrypt2(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 70) + storedCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return storedCount;
    }
}
