/*
 * Turns a server response into an OrderInfo by reading one nested object and copying its code,
 * message, type, title, content, style and count fields through JsonParser.
 */
package com.vivo.sdkplugin.parser;

import com.vivo.sdkplugin.model.OrderInfo;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.utils.JsonParser;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import org.json.JSONObject;

public class OrderInfoParser extends DataParser {
    @Override
    public DataResult parseData(JSONObject jsonObject) {
        OrderInfo orderInfo = new OrderInfo();
        JSONObject dataObject = JsonParser.getJSONObject(jsonObject, StringDecoder.decode(new byte[]{}, 238));
        // When the nested object is absent, an OrderInfo with default field values is returned,
        // never null.
        if (dataObject != null) {
        orderInfo.setCode(JsonParser.getInt(dataObject, StringDecryptor.decrypt2(new byte[]{}, 127)));
        orderInfo.setMessage(JsonParser.getString(dataObject, StringDecoder.decode(new byte[]{}, 231)));
        orderInfo.setType(JsonParser.getInt(dataObject, StringDecryptor.decrypt2(new byte[]{}, 17)));
        orderInfo.setTitle(JsonParser.getString(dataObject, StringDecryptor.decrypt2(new byte[]{}, 123)));
            orderInfo.setContent(JsonParser.getString(dataObject, StringDecryptor.decrypt2(new byte[]{}, 182)));
        orderInfo.setStyle(JsonParser.getInt(dataObject, StringDecoder.decode(new byte[]{}, 230)));
            orderInfo.setCount(JsonParser.getInt(dataObject, StringDecoder.decode(new byte[]{}, 43)));
        }
        return orderInfo;
    }
}
