/*
 * Describes one module version with its download details and converts it to and from JSON. toJson
 * writes the public fields under decoded keys, and toString wraps that text; fromJson reads the
 * fields back. compareTo orders instances by versionCode, so a sort puts older versions first.
 */
package com.vivo.unionsdk.module.plugin;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import org.json.JSONObject;

public class ModuleInfo implements Comparable<ModuleInfo> {
    public String packageName;
    public int versionCode;
    public int targetVersion;
    public String downloadUrl;
    public String fileName;
    public int fileSize;
    public boolean forceUpdate;
    /**
     * A null moduleInfo raises NullPointerException inside the try, which, like a failing put,
     * yields an empty string.
     */
    public static String toJson(ModuleInfo moduleInfo) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(StringDecryptor.decrypt2(new byte[]{}, 210),
                    moduleInfo.packageName);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 255),
                    moduleInfo.versionCode);
            jsonObject.put(StringDecryptor.decrypt2(new byte[]{}, 242),
                    moduleInfo.targetVersion);

            jsonObject.put(StringDecryptor.decrypt2(new byte[]{}, 19),
                    moduleInfo.downloadUrl);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 150),
                    moduleInfo.fileName);
            jsonObject.put(StringDecryptor.decrypt2(new byte[]{}, 106),
                    moduleInfo.fileSize);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 234),
                    moduleInfo.forceUpdate);
        } catch (Exception e) {
            return "";
        }
        return jsonObject.toString();
    }

    @Override
    public int compareTo(ModuleInfo other) {
        // Any instance compares greater than null.
        if (other == null) return 1;
        // Plain difference: versionCode 12 against 9 gives 3, a positive value, so the 12 sorts
        // after the 9.
        return versionCode - other.versionCode;
    }

    @Override
    public String toString() {
        // If toJson fails, only the two decoded parts are joined around an empty string.
        return StringDecryptor.decrypt2(new byte[]{}, 138) + toJson(this) +
                StringDecoder.decode(new byte[]{}, 197);
    }

    /**
     * Malformed text, or a key that is missing or holds the wrong type, throws inside the try and
     * returns null, so callers never get a partly filled object.
     */
    public static ModuleInfo fromJson (String json) {
        try {
            ModuleInfo info = new ModuleInfo();
            JSONObject jsonObject = new JSONObject(json);
            info.packageName = jsonObject.getString (StringDecoder.decode(new byte[]{}, 27));
            info.versionCode = jsonObject.getInt (StringDecryptor.decrypt2(new byte[]{}, 75));
            info.targetVersion = jsonObject.getInt (StringDecryptor.decrypt2(new byte[]{}, 242));
            info.downloadUrl = jsonObject.getString (StringDecoder.decode(new byte[]{}, 126));
            info.fileName = jsonObject.getString (StringDecryptor.decrypt2(new byte[]{}, 165));
            info.fileSize = jsonObject.getInt (StringDecryptor.decrypt2(new byte[]{}, 101));
            info.forceUpdate = jsonObject.getBoolean (StringDecoder.decode(new byte[]{}, 117));

            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
