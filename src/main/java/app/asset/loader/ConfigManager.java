/*
 * A lazy singleton that reads the map file from assets once and answers lookups through XmlConfig.
 * It keeps the application context when one is available, and only the first caller's context is
 * ever used. If parsing yields no config, isLoaded is false and every lookup returns the key
 * itself.
 */
package app.asset.loader;

import android.content.Context;

import app.config.remote.XmlConfig;

/**
 * The asset directory map: an XML file in assets whose elements map a directory name to the assets directory that
 * holds its files. A name without an entry stands for itself.
 */
public class ConfigManager {
    public static final String CONFIG_FILE = "asset_map.xml";
    private static ConfigManager instance;
    private final XmlConfig config;

    private ConfigManager(Context context) {
        config = XmlConfig.create(AssetTextReader.readAssetText(CONFIG_FILE, context));
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public boolean isLoaded() {
        return config != null;
    }

    public String getValue(String key) {
        return config == null ? key : config.getValue(key, key);
    }
}
