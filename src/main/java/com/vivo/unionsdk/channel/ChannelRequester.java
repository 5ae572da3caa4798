/*
 * Sends a channel and an oaid to a remote endpoint and maps the outcome to an integer code for a
 * SendResultCallback. A successful response gives 1 or 0, depending on its flag. A failure with no
 * error code gives -1, and any other failure or an unsuccessful response gives -2. An inline
 * parser builds the ChannelResult from code, message and flag fields.
 */
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.utils.JsonParser;

import java.util.HashMap;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import org.json.JSONObject;

/**
 * 请求器
 */
public class ChannelRequester {

    public static void requestChannel(String oaid, String channel, final ChannelInfoManager.SendResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{},197), channel);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 7), oaid);

        DataLoadListener listener = new DataLoadListener() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                // A null error or error code 0 reports -1 with no message; any other error code
                // reports -2, also with no message.
                if (error == null || error.getErrorCode() == 0) {
                    callback.onResult(-1, null);
                } else {
                    callback.onResult(-2, null);
                }
            }
            @Override
            public void onDataLoadSucceeded(DataResult result) {
                // The cast holds because the parser defined below returns a ChannelResult on every
                // call.
                ChannelResult r = (ChannelResult) result;

                if (r.isSuccess()) {
                    // The flag only matters when the response succeeds: true becomes 1 and false
                    // becomes 0, and the server message is passed along either way.
                    int code = r.isFlag() ? 1 : 0;
                    callback.onResult(code, r.getMessage());
                } else {
                    callback.onResult(-2, r.getMessage());
                }
            }
        };

        DataParser parser = new DataParser() {
            @Override
            public DataResult parseData(JSONObject json) {
                ChannelResult result = new ChannelResult();
                // Each field is read through JsonParser helpers rather than JSONObject getters, so
                // this parseData declares no JSONException.
                result.setCode(JsonParser.getInt(json, StringDecoder.decode(new byte[]{},233)));
                result.setMessage(JsonParser.getString(json, StringDecryptor.decrypt2(new byte[]{}, 5)));
                result.setFlag(JsonParser.getBoolean(json, StringDecoder.decode(new byte[]{},173)));

                return result;
            }
        };

        DataLoader.load(StringDecryptor.decrypt2(new byte[]{}, 77), 0, params, listener, parser);
    }

}
