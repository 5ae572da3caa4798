/*
 * Holds one native ad's data, which is filled in two steps, and turns it into a JSON string. The
 * constructor sets the id, url, title and extra. setDetails then adds the name, description, image
 * URL and click count. toJson writes all eight fields under keys that StringDecoder and
 * StringDecryptor produce at runtime.
 */
package ad.banner.layout;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdInfo {
    public String adId, url, title, extra, name, description, imageUrl;
    public int clickCount;

    public NativeAdInfo(String adId, String url, String title, String extra) {
        this.adId = adId;
        this.url = url;
        this.title = title;
        this.extra = extra;
    }

    /**
     * Can be called any number of times, and each call overwrites all four detail fields.
     */
    public void setDetails(String name, String description, String imageUrl, int clickCount) {
        this.name = name;
        this.description = description;
        this.imageUrl = imageUrl;
        this.clickCount = clickCount;
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        // A JSONException from any put abandons the whole object, so the method returns an empty
        // string rather than partial JSON.
        try {
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, 128), clickCount);
            jsonObject.put(StringDecoder.decodeWithTime(new byte[]{}, 106), name);
            jsonObject.put(StringDecoder.decodeWithTime(new byte[]{}, 249), description);
            jsonObject.put(StringDecoder.decodeWithTime(new byte[]{}, 15), imageUrl);
            jsonObject.put(StringDecoder.decodeWithTime(new byte[]{}, 229), adId);
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, 26), url);
            jsonObject.put(StringDecoder.decodeWithTime(new byte[]{}, 66), title);
            jsonObject.put(StringDecoder.decodeWithTime(new byte[]{}, 212), extra);
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }

    public String getUrl() {
        return url;
    }
}
