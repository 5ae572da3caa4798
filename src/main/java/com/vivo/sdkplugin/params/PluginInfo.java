/*
 * Holds plugin parameters as public string fields plus a tag list, and copies them to and from a
 * string map. fillParams writes each non-empty field under its own key. parseInto reads values by
 * key and applies the non-empty ones through the setters, so keys that are absent leave the
 * target's values untouched. Tags travel as one delimited string through joinTags and splitTags.
 * getResolvedName and getResolvedUrl look up refId in the PluginRegistry singleton so that the
 * referenced plugin's values win.
 */
package com.vivo.sdkplugin.params;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class PluginInfo {
    public String url;
    public String title;
    public String token;
    public String appId;
    public String ownerName;
    public String sdkVersion;
    public String model;
    public String source;
    /**
     * Returned by getResolvedName when no referenced plugin supplies a non-empty name.
     */
    public String fallbackName;
    public String desc;
    public String refId;
    /**
     * Stored in the map as one joined string; empty tags are dropped both when joining and when
     * splitting.
     */
    public ArrayList<String> tags;
    public String extra;

    public void setSource(String source) {
        this.source = source;
    }

    public String getFallbackName() {
        return fallbackName;
    }

    public void setFallbackName(String fallbackName) {
        this.fallbackName = fallbackName;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setTitle(String title) {
        // Empty or null titles are ignored, so an existing title is never cleared here, unlike the
        // other setters, which overwrite unconditionally.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        this.title = title;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Only non-empty values are put. Existing keys in params whose fields are empty here are left
     * alone, and keys that match a non-empty field are overwritten.
     */
    public void fillParams(Map<String, String> params) {
        String value = null;
        if (!TextUtils.isEmpty(sdkVersion)) {
            value = sdkVersion;
            params.put(StringDecryptor.decrypt(new byte[]{}, 184), value);
        }

        if (!TextUtils.isEmpty(refId)) {
            value = refId;
            params.put(StringDecryptor.decrypt(new byte[]{}, 94), value);
        }

        if (!TextUtils.isEmpty(appId)) {
            value = appId;
            params.put(StringDecryptor.decrypt(new byte[]{}, 33), value);
        }

        if (!TextUtils.isEmpty(token)) {
            value = token;
            params.put(StringDecoder.decode(new byte[]{}, 38), value);
        }

        if (!TextUtils.isEmpty(fallbackName)) {
            value = fallbackName;
            params.put(StringDecoder.decode(new byte[]{}, 29), value);
        }

        if (!TextUtils.isEmpty(title)) {
            value = title;
            params.put(StringDecoder.decode(new byte[]{}, 138), value);
        }

        if (!TextUtils.isEmpty(url)) {
            value = url;
            params.put(StringDecoder.decode(new byte[]{}, 155), value);
        }

        if (!TextUtils.isEmpty(source)) {
            value = source;
            params.put(StringDecryptor.decrypt(new byte[]{}, 252), value);
        }

        if (!TextUtils.isEmpty(desc)) {
            value = desc;
            params.put(StringDecoder.decode(new byte[]{}, 91), value);
        }

        if (!TextUtils.isEmpty(model)) {
            value = model;
            params.put(StringDecoder.decode(new byte[]{}, 160), value);
        }

        if (!TextUtils.isEmpty(ownerName)) {
            value = ownerName;
            params.put(StringDecryptor.decrypt(new byte[]{}, 27), value);
        }

        // joinTags returns null for a null or empty list, and an empty string when every tag is
        // empty; either result skips this entry.
        value = joinTags(tags);
        if (!TextUtils.isEmpty(value)) {
            params.put(StringDecryptor.decrypt(new byte[]{}, 147), value);
        }

        if (!TextUtils.isEmpty(extra)) {
            value = extra;
            params.put(StringDecoder.decode(new byte[]{}, 228), value);
        }
    }

    // Prefers the fallback name of the referenced plugin when one is registered.
    public String getResolvedName() {
        // With no refId, or with a refId that has no registered plugin, this object's own
        // fallbackName is returned.
        if (!TextUtils.isEmpty(refId)) {
            PluginInfo refPlugin = PluginRegistry.getInstance().getPlugin(refId);
            if (refPlugin != null) {
                String refTitle = refPlugin.getFallbackName();
                // A referenced plugin with an empty fallback name falls back to this object's own
                // name, unlike getResolvedUrl.
                if (!TextUtils.isEmpty(refTitle)) {
                    return refTitle;
                }
            }
        }
        return this.fallbackName;
    }

    public String getResolvedUrl() {
        if (!TextUtils.isEmpty(refId)) {
            PluginInfo refPlugin = PluginRegistry.getInstance().getPlugin(refId);
            if (refPlugin != null) {
                // The referenced plugin's url is returned even when it is null or empty, so this
                // object's url is used only when refId is empty or not registered.
                return refPlugin.url;
            }
        }
        return this.url;
    }

    public String getRefId() {
        return refId;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public static void parseInto(Map<String, String> params, PluginInfo target) {
        // A null or empty map leaves target unchanged; target must be non-null whenever the map
        // has entries.
        if (params != null && params.size() > 0) {
            String value = params.get(StringDecoder.decode(new byte[]{}, 137));
            if (!TextUtils.isEmpty(value)) {
                target.setSdkVersion(value);
            }

            value = params.get(StringDecoder.decode(new byte[]{}, 75));
            if (!TextUtils.isEmpty(value)) {
                target.setRefId(value);
            }

            value = params.get(StringDecoder.decode(new byte[]{}, 89));
            if (!TextUtils.isEmpty(value)) {
                target.setAppId(value);
            }

            value = params.get(StringDecryptor.decrypt(new byte[]{}, 65));
            if (!TextUtils.isEmpty(value)) {
                target.setToken(value);
            }

            value = params.get(StringDecryptor.decrypt(new byte[]{}, 189));
            if (!TextUtils.isEmpty(value)) {
                target.setFallbackName(value);
            }

            value = params.get(StringDecryptor.decrypt(new byte[]{}, 31));
            if (!TextUtils.isEmpty(value)) {
                target.setTitle(value);
            }

            value = params.get(StringDecryptor.decrypt(new byte[]{}, 160));
            if (!TextUtils.isEmpty(value)) {
                target.setUrl(value);
            }

            value = params.get(StringDecoder.decode(new byte[]{}, 20));
            if (!TextUtils.isEmpty(value)) {
                target.setSource(value);
            }

            value = params.get(StringDecoder.decode(new byte[]{}, 48));
            if (!TextUtils.isEmpty(value)) {
                target.setDesc(value);
            }

            value = params.get(StringDecryptor.decrypt(new byte[]{}, 26));
            if (!TextUtils.isEmpty(value)) {
                target.setModel(value);
            }

            value = params.get(StringDecoder.decode(new byte[]{}, 25));
            if (!TextUtils.isEmpty(value)) {
                target.setOwnerName(value);
            }

            value = params.get(StringDecoder.decode(new byte[]{}, 51));
            if (!TextUtils.isEmpty(value)) {
                ArrayList<String> tags = splitTags(value);
                // splitTags drops empty parts, so a value with no non-empty parts yields an empty
                // list. That list is skipped here, which leaves any existing tags in place.
                if (tags != null && tags.size() > 0) {
                    target.setTags(tags);
                }
            }

            value = params.get(StringDecoder.decode(new byte[]{}, 175));
            if (!TextUtils.isEmpty(value)) {
                target.setExtra(value);
            }
        }
    }

    private static String joinTags(ArrayList<String> tags) {
        if (tags != null && tags.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (String tag : tags) {
                if (!TextUtils.isEmpty(tag)) {
                    builder.append(tag);
                    // The delimiter follows every non-empty tag, including the last, so tags a and
                    // b become a, delimiter, b, delimiter.
                    builder.append(StringDecoder.decode(new byte[]{}, 176));
                }
            }
            return builder.toString();
        }
        return null;
    }

    private static ArrayList<String> splitTags(String tagsString) {
        if (TextUtils.isEmpty(tagsString)) {
            return null;
        }
        ArrayList<String> result = new ArrayList<String>();
        // split treats the delimiter as a regular expression and discards trailing empty strings;
        // any other empty parts are skipped below.
        String[] parts = tagsString.split(StringDecoder.decode(new byte[]{}, 218));
        if (parts != null && parts.length > 0) {
            for (String part : parts) {
                if (!TextUtils.isEmpty(part)) {
                    result.add(part);
                }
            }
        }
        return result;
    }
}
