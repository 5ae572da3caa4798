/*
 * Parses a style entry with a count, a type and a name. Only for type 2 does it also read a list
 * of numeric ids, which arrive as JSON strings and are converted one by one in the constructor.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.NumberUtil;

import java.io.Serializable;
import java.util.List;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import org.json.JSONObject;

public class AdStyle implements Serializable {
    private int count;
    private int type;
    private String name;
    private int[] ids;

    public AdStyle(JSONObject jsonObject) {
        super();
        this.count = JsonParserUtil.getInt(StringDecoder.decrypt(new byte[0], 37), jsonObject);
        this.type = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[0], 169), jsonObject);
        this.name = JsonParserUtil.getString(StringDecoder.decrypt(new byte[0], 246), jsonObject);
        // For any other type, or when the array is null or empty, ids stays null, so callers of
        // getIds must handle null.
        if(this.type == 2) {
            List<String> values = JsonParserUtil.getStringArray(StringDecoder.decrypt(new byte[0], 36), jsonObject);
            if(values != null && !values.isEmpty()) {
                this.ids = new int[values.size()];
                int index = 0;
                for(String value: values) {
                    // Values are parsed in list order, so ["3", "7"] becomes {3, 7}. What a
                    // non-numeric entry yields depends on NumberUtil.parseInt.
                    this.ids[index++] = NumberUtil.parseInt(value);
                }
            }
        }
    }

    public int[] getIds() {
        return this.ids;
    }

    public void setIds(int[] ids) {
        this.ids = ids;
    }

    public int getType() {
        return this.type;
    }

    public int getCount() {
        return this.count;
    }

    public String getName() {
        return this.name;
    }
}
