/*
 * Describes one tracking event: a name, a tracking URL, a type, a source, and lists of click and
 * impression URLs, all parsed from JSON. The extra getters give other code alternative names for
 * these same values, several of them returning the name. toString joins the four scalar fields
 * into one line.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

import org.json.JSONObject;

public class EventTracking implements Serializable {

    // 事件名
    private String name;
    // 事件跟踪地址
    private String url;
    // 事件类型
    private String type;
    // 事件来源
    private String source;
    // 事件点击地址
    private List<String> clickUrls = new ArrayList<>();
    // 事件曝光地址
    private List<String> impressionUrls = new ArrayList<>();

    public String getSource() {
        return source;
    }

    public List<String> getImpressionUrls() {
        return impressionUrls;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    public EventTracking(JSONObject object) {
        name = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 188), object);
        url = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 23), object);
        type = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 23), object);
        source = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 61), object);
        // The list fields start as empty ArrayLists but are replaced here by whatever
        // getStringArray returns.
        clickUrls = JsonParserUtil.getStringArray(StringDecoder.decode(new byte[]{}, 157), object);
        impressionUrls = JsonParserUtil.getStringArray(StringDecryptor.decrypt(new byte[]{}, 65), object);
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Builds the text as a label, a value and a closing quote for name, url, type and source
        // in that order, ending with a brace; the URL lists are left out.
        return StringDecryptor.decrypt(new byte[]{}, 240) + name + "'" +
                StringDecoder.decode(new byte[]{}, 63) + url + "'" +
                StringDecoder.decode(new byte[]{}, 103) + type + "'" +
                StringDecoder.decode(new byte[]{}, 79) + source + "'}";
    }

    // The names the report helpers read the tracking's fields under.
    public String getCoverUrl() {
        return url;
    }

    /**
     * getBidId, getStrategyId, getConfig and getPositionId all return name, so they never differ
     * from each other or from getName.
     */
    public String getBidId() {
        return name;
    }

    public String getStrategyId() {
        return name;
    }

    public String getConfig() {
        return name;
    }

    public String getPositionId() {
        return name;
    }

    public String getOrientation() {
        return type;
    }
}
