/*
 * Process-wide singleton that maps plugin ids to Params, and package names to the id of the first
 * plugin registered for them. init must run before register, because register reads the stored
 * context; later init calls are ignored. getPluginForPackage resolves a package through both maps.
 */
package com.vivo.sdkplugin.params;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class PluginRegistry {
    private static PluginRegistry registry = null;
    private HashMap<String, String> packageByKey = new HashMap<String, String>();
    private String selfPackage;
    private Context context;
    private String currentUid;
    private HashMap<String, Params> pluginsByKey = new HashMap<String, Params>();

    private PluginRegistry() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized PluginRegistry getInstance() {
        if (registry == null) {
            registry = new PluginRegistry();
        }
        return registry;
    }

    public void setCurrentUid(String uid) {
        currentUid = uid;
    }

    public Params getPlugin(String id) {
        return pluginsByKey.get(id);
    }

    public void setSelfPackage(String pkg) {
        selfPackage = pkg;
    }

    public String getSelfPackage() {
        return selfPackage;
    }

    public void init(Context ctx) {
        if (context != null)
            return;
        // Keeps the application context rather than ctx itself, so an Activity passed in is not
        // retained.
        context = ctx.getApplicationContext();
    }

    // Only registrations coming from this app's own package are stored.
    public void register(String pkg, Params plugin1, Params plugin2) {
        String message = StringDecryptor.decrypt(new byte[]{}, 23)
                + pkg
                + StringDecoder.decode(new byte[]{}, 185)
                + context.getPackageName();
        LOG.i(StringDecoder.decode(new byte[]{}, 82), message);

        if (context.getPackageName().equals(pkg)) {
            synchronized (pluginsByKey) {
                // A later plugin with the same id replaces the earlier one; plugin2 is optional.
                pluginsByKey.put(plugin1.getId(), plugin1);
                if (plugin2 != null) {
                    pluginsByKey.put(plugin2.getId(), plugin2);
                }
            }
            // Only plugin1's id is recorded, so a package resolves to plugin1 through
            // getPluginForPackage.
            packageByKey.put(pkg, plugin1.getId());
        }
    }

    public void unregister(String pkg, int k) {
        // Removes only the package mapping; the Params stay in pluginsByKey and remain reachable
        // through getPlugin.
        packageByKey.remove(pkg);
    }

    public Params getPluginForPackage(String pkg) {
        // A null or empty pkg, or a registry with no package mappings, returns null.
        if (!TextUtils.isEmpty(pkg) && packageByKey.size() > 0) {
            String id = packageByKey.get(pkg);
            if (TextUtils.isEmpty(id)) {
                return null;
            }
            return pluginsByKey.get(id);
        }
        return null;
    }
}
