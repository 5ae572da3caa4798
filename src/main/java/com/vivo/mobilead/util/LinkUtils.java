/*
 * Thin helpers around LinkClient: opening a link, building a request parameter map, and switching
 * the link library's debug mode through LinkConfig. buildParams always returns a map with four
 * keys present and adds further channel-dependent entries only for a non-empty channel.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import com.vivo.mobilead.manager.ConfigManager;
import app.external.link.LinkClient;
import app.external.link.config.LinkConfig;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class LinkUtils {

    /**
     * Does nothing for a null context or an empty link instead of passing them on.
     */
    public static void openLink(Context context, String link) {
        if (context == null || TextUtils.isEmpty(link)) {
            return;
        }
        LinkClient.open(context, link);
    }

    /**
     * Four decoded keys are always present with empty values; for a non-empty channel it also adds
     * the LinkClient parameter, the encoded channel, the raw channel and the configuration value,
     * and an exception partway keeps whichever entries were already put.
     */
    public static Map<String, String> buildParams(String adChannel) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put(StringDecoder.decode(new byte[]{}, 245), "");
        paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 199), "");
        paramMap.put(StringDecoder.decode(new byte[]{}, 6), "");
        paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 66), "");
        if (TextUtils.isEmpty(adChannel)) {
            return paramMap;
        }
        try {
            // getParam is called with null; its value is stored under the decoded key as returned.
            paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 232), LinkClient.getInstance().getParam(null));
            paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 14),
                    LinkClient.getInstance().encodeParam(adChannel));
            paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 42), adChannel);

            paramMap.put(StringDecryptor.decrypt2(new byte[]{}, 39), ConfigManager.getInstance().getConfigValue());

        } catch (Exception e) {
        }
        return paramMap;
    }

    /**
     * Forwards the flag to LinkConfig, affecting the link library globally rather than a single
     * client.
     */
    public static void setDebugEnabled(boolean debug) {
        LinkConfig.setDebug(debug);
    }
}
