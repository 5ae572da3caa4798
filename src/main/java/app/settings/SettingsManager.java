/*
 * Looks a key up first in SdkCore's live XmlConfig. When SdkCore has none, it uses a config parsed
 * from the settings file and cached in this instance. shared() and get() return the same instance.
 */
package app.settings;

import android.content.Context;

import app.asset.loader.AssetLoader;
import app.config.remote.XmlConfig;
import app.net.request.SdkCore;

/**
 * The app's settings: the XML config that SdkCore holds, else the settings file that the asset loader reads
 * (from its package, else from assets). A missing key reads as "".
 */
public class SettingsManager {
    public static final String SETTINGS_FILE = "settings.xml";
    private static final SettingsManager instance = new SettingsManager();
    private XmlConfig config;

    public static SettingsManager shared() {
        return instance;
    }

    public static SettingsManager get() {
        return instance;
    }

    public synchronized String readRaw(String key) {
        XmlConfig settings = SdkCore.getInstance().getXmlConfig();
        if (settings == null) {
            Context context = SdkCore.getInstance().getContext();
            // The fallback is parsed at most once, and only when a context exists. If SdkCore
            // later gains a config, that config takes priority again from the next call on.
            if (config == null && context != null) {
                config = XmlConfig.create(AssetLoader.readEntry(context, SETTINGS_FILE));
            }
            settings = config;
        }
        return settings == null ? "" : settings.getValue(key, "");
    }

    public String read(String key) {
        // Trims surrounding whitespace, so a value stored as " on\n" reads as "on".
        return readRaw(key).trim();
    }
}
