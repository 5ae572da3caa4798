/*
 * Turns a server response into a flat string-to-string map by reading a nested object, taking one
 * of its string fields, parsing that string as JSON a second time, and copying each top-level
 * entry into a HashMap that is returned inside a DataResult.
 */
package com.vivo.unionsdk.cache;

import android.content.Context;

import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for DataLoader
 */
public class CacheParser extends DataParser {
    /**
     * The context is ignored, so the parser keeps no state and one instance can parse any number
     * of responses.
     */
    public CacheParser(Context context){
    }
    @Override
    public DataResult parseData(JSONObject json) throws JSONException {

        JSONObject info = json.getJSONObject(StringDecryptor.decrypt2(new byte[]{}, 85));
        String config = info.getString(StringDecoder.decode(new byte[]{},121));
        // The config arrives as JSON text inside a string field, so it is parsed again; a missing
        // field or malformed inner text throws JSONException out of parseData.
        JSONObject map = new JSONObject(config);
        Map<String, String> configs = new HashMap<>();

        Iterator<String> keys = map.keys();
        while (keys.hasNext()) {
            String configKey = keys.next();
            String configValue = map.getString(configKey);
            configs.put(configKey, configValue);
        }

        DataResult result = new DataResult();
        result.setData(configs);
        return result;
    }
}
