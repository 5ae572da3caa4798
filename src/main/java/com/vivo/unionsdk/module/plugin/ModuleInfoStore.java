/*
 * Keeps one ModuleInfo, turned into JSON by ModuleInfo.toJson, under the key "installed" in the
 * "union_module" preferences. Access goes through a lazily built, process-wide instance. save
 * overwrites the previous entry, getInstalled parses it back, and isInstalled compares its package
 * name.
 */
package com.vivo.unionsdk.module.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The plugin module installed last, kept as JSON in the SDK's preferences.
 */
public class ModuleInfoStore {
    private static ModuleInfoStore instance;
    private final SharedPreferences prefs;

    private ModuleInfoStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_module", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads cannot both build the instance. The context of the first
     * call is the one kept; later contexts are ignored.
     */
    public static synchronized ModuleInfoStore getInstance(Context context) {
        if (instance == null) {
            instance = new ModuleInfoStore(context);
        }
        return instance;
    }

    public ModuleInfo getInstalled() {
        String json = prefs.getString("installed", null);
        // Returns null when nothing has ever been saved.
        return json == null ? null : ModuleInfo.fromJson(json);
    }

    public void save(ModuleInfo moduleInfo) {
        prefs.edit().putString("installed", ModuleInfo.toJson(moduleInfo)).apply();
    }

    public boolean isInstalled(String packageName) {
        ModuleInfo installed = getInstalled();
        // TextUtils.equals counts two nulls as equal, so a saved entry with no package name
        // matches a null argument.
        return installed != null && TextUtils.equals(installed.packageName, packageName);
    }
}
