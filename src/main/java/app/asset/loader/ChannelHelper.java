/*
 * Reads the CHANNEL meta-data through DeviceUtils and falls back to DEFAULT_CHANNEL, so callers
 * never get null or an empty string.
 */
package app.asset.loader;

import android.content.Context;
import android.text.TextUtils;

/** The app's channel: the manifest's meta-data, else the default channel. */
public class ChannelHelper {
    public static final String META_CHANNEL = "CHANNEL";
    public static final String DEFAULT_CHANNEL = "0000";

    public static String getChannelWithFallback(Context context) {
        String channel = DeviceUtils.getMetaData(context, META_CHANNEL);
        return TextUtils.isEmpty(channel) ? DEFAULT_CHANNEL : channel;
    }
}
