/*
 * Builds an in-memory configuration from JSON text that holds three arrays (groups of named
 * options, keyed items and id sets), an enable flag and a nested extra object. loadConfig picks
 * the source. It first parses a JSON file bundled in the app assets and keeps it if its flag is
 * on. Otherwise it tries a JSON string stored as the text of an element inside an XML file in the
 * app's files directory, and the asset result is the last fallback. parseConfig wraps parseJson,
 * which fills the three lists in place and reports success only when all three arrays were present
 * and non-empty. Lookups then go through findOption, which matches group and option names without
 * regard to case.
 */
package app.config.remote;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import app.asset.loader.JsonFields;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

public class RemoteConfig {

    /**
     * Static, so every instance shares it. parseJson overwrites it only when the extra field holds
     * a non-empty string; otherwise the earlier value stays, even one set while parsing a
     * different config.
     */
    public static String extraText = "";
    /**
     * Set by parseConfig only after parseJson succeeds, so it stays null on instances that are
     * built and parsed directly.
     */
    public String rawConfig;

    public ConfigGroupList getGroups() {return groups;}

    public String getRawConfig() {return rawConfig;}

    /**
     * Stays false unless the top-level flag field is present and its integer value is exactly 1;
     * any other number, such as 2, leaves it false.
     */
    public boolean enabled = false;

    /**
     * These lists are final and cleared at the start of each parse call, so reparsing an instance
     * replaces the entries rather than appending to them.
     */
    public final ConfigGroupList groups = new ConfigGroupList();
    public final ConfigItemList items = new ConfigItemList();
    public final ConfigIdSetList idSets = new ConfigIdSetList();

    public static class ConfigGroup  {
        public String groupName;
        public final ArrayList<ConfigOption> options = new ArrayList<>();

        /**
         * Returns false only when the has-check for the options key fails. The name is read first
         * so that it can be stamped as the alias on each option, and two of the reads discard
         * their result. If the options value is not an array, the exception is logged and the
         * group still counts as valid, with no options.
         */
        public boolean parse(JSONObject jGroup) {
            groupName = JsonFields.optString(jGroup, StringDecryptor.decrypt(new byte[]{}, 81), "");
            JsonFields.optString(jGroup, StringDecryptor.decrypt(new byte[]{}, 5), "");
            JsonFields.optString(jGroup, StringDecryptor.decrypt(new byte[]{}, 77), "");
            if (!jGroup.has(StringDecoder.decode(new byte[]{}, 77))) return false;
            try {
                parseOptions(jGroup.getJSONArray(StringDecryptor.decrypt(new byte[]{}, 212)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }

        /**
         * Each option gets the group name as its alias before parsing. ConfigOption.parse always
         * returns true, so every entry that is a JSON object is added. A non-object entry throws
         * and only that entry is skipped; the loop goes on.
         */
        public void parseOptions(JSONArray jOptions) {
            for (int i = 0; i < jOptions.length(); i++) {
                try {
                    ConfigOption option = new ConfigOption();
                    ConfigOption.setAlias(option, groupName);
                    if (option.parse(jOptions.getJSONObject(i))) {
                        options.add(option);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        public static String getGroupName(ConfigGroup group) {
            return group.groupName;
        }

        public ArrayList<ConfigOption> getOptions() {return options;}

        /**
         * Returns the first option whose name equals the search ignoring case. A null search never
         * matches, so it returns null, as it also does for an empty list.
         */
        public ConfigOption findOption(String search) {
            if (options.size() <= 0) return null;
            for (int i = 0; i < options.size(); i++) {
                if (ConfigOption.nameOf(options.get(i)).equalsIgnoreCase(search)) {
                    return options.get(i);
                }
            }
            return null;
        }
    }

    public static class ConfigOption {
        public String optionName;
        public int sortOrder;
        public String label;
        public String url;
        public String alias;
        public String hint;

        public static String nameOf(ConfigOption opt) {return opt.optionName;}
        public static String setAlias(ConfigOption opt,String name) {return opt.alias = name;}
        public String getOptionName() {return optionName;}
        public String getLabel() {return label;}
        public String getHint() {return hint;}
        public int getSortOrder() {return sortOrder;}
        public String getUrl() {return url;}
        public String getAlias() {return alias;}

        /**
         * Fields missing from the JSON take the fallback passed to JsonFields: empty text, or -1
         * for the sort order. Two of the reads discard their values. The method never rejects an
         * entry, so callers cannot filter on its result.
         */
        public boolean parse(JSONObject jOpt) {
            this.optionName = JsonFields.optString(jOpt, StringDecoder.decode(new byte[]{}, 136), "");
            this.label = JsonFields.optString(jOpt, StringDecoder.decode(new byte[]{}, 120), "");
            JsonFields.optString(jOpt, StringDecryptor.decrypt(new byte[]{}, 78), "");
            this.url = JsonFields.optString(jOpt, StringDecryptor.decrypt(new byte[]{}, 167), "");
            JsonFields.optInt(jOpt, StringDecoder.decode(new byte[]{}, 16), -1);
            this.sortOrder = JsonFields.optInt(jOpt, StringDecryptor.decrypt(new byte[]{}, 73), -1);
            this.hint = JsonFields.optString(jOpt, StringDecoder.decode(new byte[]{}, 215), "");
            return true;
        }
    }

    public class ConfigItemList extends ArrayList<ConfigItem> {}

    public static class ConfigItem {
        public String key;
        public String title;
        public String description;
        public int priority;
        public String[] tags = null;
        public final HashMap<String, String> values = new HashMap<String, String>();
        public HashMap<String, String> overrides = null;

        /**
         * Fills the typed fields, then mirrors them as strings into values so the item can be read
         * by key. Priority falls back to 100 and is stored as decimal text, so 100 becomes "100".
         * Overrides are put into values last, so an override whose key matches a mirrored field
         * replaces it. Always returns true.
         */
        public boolean parse(JSONObject jItem) {
            this.key = JsonFields.optString(jItem, StringDecryptor.decrypt(new byte[]{}, 45), "");
            this.title = JsonFields.optString(jItem, StringDecoder.decode(new byte[]{}, 18), "");
            this.description = JsonFields.optString(jItem, StringDecryptor.decrypt(new byte[]{}, 100), "");
            this.priority = JsonFields.optInt(jItem, StringDecryptor.decrypt(new byte[]{}, 176), 100);
            String t = JsonFields.optString(jItem, StringDecoder.decode(new byte[]{}, 224), "");
            if (!TextUtils.isEmpty(t)) {
                // tags stays null when the field is missing or empty, and that null is what skips
                // the join below.
                tags = t.split(StringDecryptor.decrypt(new byte[]{}, 221));
            }
            this.values.put(StringDecoder.decode(new byte[]{}, 45), this.key);
            this.values.put(StringDecryptor.decrypt(new byte[]{}, 173), this.title);
            this.values.put(StringDecryptor.decrypt(new byte[]{}, 11), this.description);
            this.values.put(StringDecoder.decode(new byte[]{}, 30), "" + this.priority);
            if (tags != null) {
                String taggies = "";
                // Rebuilds the list with a separator after each tag, so tags a and b give a,
                // separator, b, separator before the last character is trimmed.
                for (String tag : tags) {
                    taggies += tag;
                    taggies += StringDecryptor.decrypt(new byte[]{}, 172);
                }
                // drop the trailing separator
                taggies = taggies.substring(0, taggies.length() - 1);
                values.put(StringDecoder.decode(new byte[]{}, 211), taggies);
            }
            if (jItem.has(StringDecoder.decode(new byte[]{}, 84))) {
                try {
                    // The map is created before the nested object is read, so overrides is
                    // non-null whenever the key is present, even if reading it throws. Entries
                    // copied before a failure remain in both maps.
                    overrides = new HashMap<String, String>();
                    JSONObject jOvrs = jItem.getJSONObject(StringDecryptor.decrypt(new byte[]{}, 226));
                    JSONArray keys = jOvrs.names();
                    if (keys != null) for (int k = 0; k < keys.length(); k++) {
                        this.overrides.put(keys.getString(k), jOvrs.getString(keys.getString(k)));
                        this.values.put(keys.getString(k), jOvrs.getString(keys.getString(k)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }

    public static class ConfigIdSet {
        public final ArrayList<Integer> ids = new ArrayList<>();
        public final ArrayList<String> names = new ArrayList<>();

        /**
         * The names array is required. If it is missing or not an array, the exception is caught,
         * the ids are never read, and the set is still returned as valid with empty lists. The ids
         * array is read only when its has-check passes, and entries added before a failing element
         * stay in the lists.
         */
        public boolean parse(JSONObject jSet) {
            JsonFields.optString(jSet, StringDecoder.decode(new byte[]{}, 191), "");
            try {
                byte[] key = new byte[]{
                    (byte) 0x4e, (byte) 0x46, (byte) 0x30, (byte) 0x35, (byte) 0x53, (byte) 0x67, (byte) 0x3d, (byte) 0x3d, (byte) 0xa,
                };
                JSONArray jNames = jSet.getJSONArray(StringDecryptor.decrypt(key, 71));
                for (int i = 0; i < jNames.length(); i++) {
                    names.add(jNames.getString(i));
                }
                if (jSet.has(StringDecoder.decode(new byte[]{}, 187))) {
                    JSONArray jIds = jSet.getJSONArray(StringDecryptor.decrypt(new byte[]{}, 252));
                    for (int i = 0; i < jIds.length(); i++) {
                        ids.add(jIds.getInt(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;

        }
    }

    public static class ConfigIdSetList extends ArrayList<ConfigIdSet> {}
    public static class ConfigGroupList extends ArrayList<ConfigGroup> {}

    public RemoteConfig() {
        StringDecryptor.decrypt(new byte[]{}, 131);
    }

    /**
     * Returns null on any failure, such as a missing file, XML that does not parse, or no element
     * with the tag. Otherwise it returns the text content of the first matching element anywhere
     * under the root.
     */
    public static String loadFromFiles(@NonNull Context context) {
        String filename = context.getFilesDir().getAbsolutePath() + File.separator + StringDecoder.decode(new byte[]{}, 211);
        File file = new File(filename);
        DocumentBuilderFactory nDocumentBuilderFactory = DocumentBuilderFactory.newInstance();
        InputStream inputStream;
        try {
            inputStream = new FileInputStream(file);
            org.w3c.dom.Document doc = nDocumentBuilderFactory.newDocumentBuilder().parse(inputStream);
            org.w3c.dom.Element nElement = doc.getDocumentElement();
            org.w3c.dom.NodeList nNodeList = nElement.getElementsByTagName(StringDecryptor.decrypt(new byte[]{}, 115));
            Element e = (Element) nNodeList.item(0);
            if (e != null) {
                return e.getTextContent();
            }
        } catch (Exception ignored) {}
        return null;
    }

    /**
     * Lists the asset root first, so an absent file returns null instead of throwing from open.
     * The file is read into a buffer sized by available() and decoded as UTF-8.
     */
    public static String readAssetConfig(@NonNull Context ctx) {
        String configFileName = StringDecryptor.decrypt(new byte[]{}, 174);
        try {
            boolean hasFile = false;
            String[] files = ctx.getAssets().list("");
            if (files != null) {
                for (String file : files) {
                    if (file.equals(configFileName)) {
                        hasFile = true;
                        break;
                    }
                }

            }
            if (hasFile) {
                InputStream is = null;
                is = ctx.getAssets().open(configFileName);
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                return new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for null or empty input and whenever parseJson fails, so callers get either a
     * fully parsed config or null. rawConfig is set only on the instance that is returned.
     */
    public static RemoteConfig parseConfig(String result) {
        if (TextUtils.isEmpty(result)) return null;
        RemoteConfig cfg = new RemoteConfig();
        if (cfg.parseJson(result)) {
            cfg.rawConfig = result;
            return cfg;
        }
        return null;
    }

    /**
     * Suppose the asset config parses with its flag off and the file config fails: the disabled
     * asset config is returned. If both fail, the result is null.
     */
    public static RemoteConfig loadConfig(@NonNull Context context) {
        /* Check for remote config in assets */
        RemoteConfig assetCfg = parseConfig(readAssetConfig(context));
        if (assetCfg != null && assetCfg.enabled) {
            return assetCfg;
        }
        /* Check for remote config in files */
        RemoteConfig fileCfg = parseConfig(loadFromFiles(context));
        if (fileCfg != null) {
            return fileCfg;
        }
        /* We weren't able to find a remote config file, so return whatever we found */
        return assetCfg;
    }

    /**
     * Returns true whenever the array is non-empty, even if every group was rejected or threw. The
     * result therefore reflects the input length, not the number of entries kept.
     */
    public final boolean parseGroups(JSONArray jGroups) {
        groups.clear();
        for (int i = 0; i < jGroups.length(); i++) {
            try {
                ConfigGroup group = new ConfigGroup();
                if (group.parse(jGroups.getJSONObject(i))) {
                    this.groups.add(group);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jGroups.length() > 0;
    }

    /**
     * As in parseGroups, entries that are not objects are logged and skipped, and the result
     * depends only on the array length.
     */
    public final boolean parseItems(JSONArray jItems) {
        items.clear();
        for (int i = 0; i < jItems.length(); i++) {
            try {
                ConfigItem item = new ConfigItem();
                if (item.parse(jItems.getJSONObject(i))) {
                    items.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jItems.length() > 0;
    }

    /**
     * Same rule applies: an array holding one malformed entry still returns true and leaves the
     * list empty.
     */
    public final boolean parseIdSets(JSONArray jIdSets) {
        idSets.clear();
        for (int i = 0; i < jIdSets.length(); i++) {
            try {
                ConfigIdSet idSet = new ConfigIdSet();
                if (idSet.parse(jIdSets.getJSONObject(i))) {
                    idSets.add(idSet);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jIdSets.length() > 0;
    }

    // Valid only when groups, items and id sets were all parsed; later failures keep that result
    public final boolean parseJson(String result) {
        boolean hasGroups = false;
        boolean hasItems = false;
        boolean hasIdSets = false;
        try {
            // Text that is not a JSON object throws here, so all three flags stay false and the
            // call returns false.
            JSONObject jObj = new JSONObject(result);
            if (jObj.has(StringDecoder.decode(new byte[]{}, 50))) {
                JSONArray jGroups = jObj.getJSONArray(StringDecryptor.decrypt(new byte[]{}, 148));
                hasGroups = parseGroups(jGroups);
            }

            if (jObj.has(StringDecoder.decode(new byte[]{}, 101))) {
                JSONArray jItems = jObj.getJSONArray(StringDecryptor.decrypt(new byte[]{}, 78));
                hasItems = parseItems(jItems);
            }

            if (jObj.has(StringDecoder.decode(new byte[]{}, 179))) {
                JSONArray jIdSets = jObj.getJSONArray(StringDecryptor.decrypt(new byte[]{}, 204));
                hasIdSets = parseIdSets(jIdSets);
            }

            // The flag is read with getInt, so a non-numeric value throws and ends the parse.
            // Lists already filled keep their state, and the remaining fields are skipped.
            if (jObj.has(StringDecryptor.decrypt(new byte[]{}, 176))) {
                this.enabled = jObj.getInt(StringDecoder.decode(new byte[]{}, 165)) == 1;
            }

            if (jObj.has(StringDecoder.decode(new byte[]{}, 243))) {
                jObj.getString(StringDecoder.decode(new byte[]{}, 168));
            }

            if (jObj.has(StringDecoder.decode(new byte[]{}, 20))) {
                jObj.getString(StringDecoder.decode(new byte[]{}, 103));
            }

            if (jObj.has(StringDecryptor.decrypt(new byte[]{}, 67))) {
                jObj.getString(StringDecoder.decode(new byte[]{}, 13));
            }

            // The extra field is itself a JSON string, parsed into a second object. jObj is
            // reassigned to that inner object, and nothing after this reads the outer one.
            if (jObj.has(StringDecryptor.decrypt(new byte[]{}, 225))){
                String extra = jObj.getString(StringDecoder.decode(new byte[]{}, 82));
                if (!TextUtils.isEmpty(extra)) {
                    jObj = new JSONObject(extra);
                    // optString yields an empty string when the inner key is absent, so this line
                    // can also reset extraText to "".
                    extraText = jObj.optString(StringDecryptor.decrypt(new byte[]{}, 230));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hasGroups && hasItems && hasIdSets;
    }


    /**
     * Returns null at once for empty or null names or when there are no groups. Only the first
     * group whose lowercased name matches is searched, so a later group with the same name is
     * never consulted. Null entries in the list are skipped.
     */
    public ConfigOption findOption(String groupName, String option) {
        if (groups.size() <= 0 || TextUtils.isEmpty(groupName) || TextUtils.isEmpty(option)) {
            return null;
        }
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i) != null &&
                    ConfigGroup.getGroupName(groups.get(i)).toLowerCase().equals(groupName.toLowerCase())) {
                return groups.get(i).findOption(option);
            }
        }
        return null;
    }

    /**
     * Instance getter for the static field, so it reflects the latest parse made by any instance.
     */
    public String getExtraText() {return extraText;}
}
