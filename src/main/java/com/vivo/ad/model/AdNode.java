/*
 * Parses one node of a tree from JSON: four strings, then each element of the children array
 * becomes an AdNode through this same constructor. The tree's depth therefore follows the JSON
 * nesting.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An entry of the ad's image list: title, description, link, icon and its child entries.
 */
public class AdNode implements Serializable {
    private String title;
    private String desc;
    private String link;
    private String icon;
    /**
     * Starts as an empty list, so the no-argument constructor and JSON without a children array
     * both give a node with no children.
     */
    private List<AdNode> children = new ArrayList<>();

    public AdNode() {
    }

    public AdNode(JSONObject json) {
        title = JsonParserUtil.getString("title", json);
        desc = JsonParserUtil.getString("desc", json);
        link = JsonParserUtil.getString("link", json);
        icon = JsonParserUtil.getString("icon", json);
        JSONArray array = JsonParserUtil.getJSONArray("children", json);
        // A missing array skips the loop. optJSONObject yields null for an element that is not an
        // object, and that null is passed to the child's constructor.
        for (int i = 0; array != null && i < array.length(); i++) {
            children.add(new AdNode(array.optJSONObject(i)));
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Returns the live list, so adding to it changes this node.
     */
    public List<AdNode> getChildren() {
        return children;
    }

    public void setChildren(List<AdNode> children) {
        this.children = children;
    }
}
