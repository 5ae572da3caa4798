/*
 * Holds an order number, a weight and a label read from JSON, and sorts by weight alone.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

import org.json.JSONObject;

public class ItemOrder implements Comparable<ItemOrder>, Serializable {

    private int order;
    private int weight;
    private String label;

    public ItemOrder(JSONObject object) {
        order = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 166), object);
        weight = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 26), object);
        label = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 243), object);
    }

    public int getWeight() {
        return weight;
    }

    public int getOrder() {
        return order;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return StringDecryptor.decrypt(new byte[]{}, 51) + order +
                StringDecoder.decode(new byte[]{}, 107) + weight + "'" +
                StringDecryptor.decrypt(new byte[]{}, 237) + label + "'}";
    }

    @Override
    public int compareTo(ItemOrder o) {
        // Sorts in ascending weight by subtraction: weights 3 and 7 give -4, so the weight-3 item
        // sorts first; the order field plays no part in sorting.
        return getWeight() - o.getWeight();
    }
}
