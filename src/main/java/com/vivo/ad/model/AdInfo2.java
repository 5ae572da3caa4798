/*
 * Parses one ad entry from JSON into an id, title, icon, URL, type and description, and exposes
 * them read-only. The description is stored as received and is turned into plain text only when it
 * is read. toString prints every field on one line.
 */
package com.vivo.ad.model;

import android.text.Html;
import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import org.json.JSONObject;

public class AdInfo2 implements Serializable {
    private long id;
    private String title;
    private String icon;
    private String url;
    private String description;
    private int type;

    public AdInfo2(JSONObject jsonObject) {
        super();
        this.id = JsonParserUtil.getLong(StringDecoder.decrypt(new byte[0], 26), jsonObject);
        this.title = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[0], 168), jsonObject);
        this.icon = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[0], 249), jsonObject);
        this.url = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[0], 28), jsonObject);
        // Type is parsed but has no getter here, so it is read back only through toString.
        this.type = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[0], 17), jsonObject);
        this.description = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[0], 26), jsonObject);
    }

    public String getIcon() {
        return this.icon;
    }

    public String getDescription() {
        // A null or empty description gives an empty string and never reaches Html.fromHtml.
        // Otherwise the markup is dropped, so a stored "<b>Hi</b>" comes back as "Hi".
        return TextUtils.isEmpty(this.description) ?
                "" :
                Html.fromHtml(this.description).toString();
    }

    public String getUrl() {
        return this.url;
    }

    public long getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public String toString() {
        // A decrypted string comes before each value. Title, icon and url are each closed with a
        // single quote, and the text ends with '}' after the raw, unstripped description.
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecryptor.decrypt(new byte[0], 70));
        builder.append(this.id);
        builder.append(StringDecryptor.decrypt(new byte[0], 123));
        builder.append(this.title);
        builder.append('\'');
        builder.append(StringDecryptor.decrypt(new byte[0], 81));
        builder.append(this.icon);
        builder.append('\'');
        builder.append(StringDecoder.decrypt(new byte[0], 246));
        builder.append(this.url);
        builder.append('\'');
        builder.append(StringDecoder.decrypt(new byte[0], 73));
        builder.append(this.type);
        builder.append(StringDecryptor.decrypt(new byte[0], 14));
        builder.append(this.description);
        builder.append('}');
        return builder.toString();
    }
}
