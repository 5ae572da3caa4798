/*
 * Answers questions about the client in use through one shared instance. It checks whether the
 * client's class loader is a PluginClassLoader, whether Helpers reports the dynamic environment,
 * and which version the current client reports.
 */
package com.vivo.unionsdk.dynamic.client.internal;

import com.vivo.unionsdk.client2.PluginClassLoader;
import com.vivo.unionsdk.client2.SdkManager;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;

/**
 * Whether the client in use came from a downloaded plugin.
 */
public class DynamicClient {
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final DynamicClient INSTANCE = new DynamicClient();

    public static DynamicClient getInstance() {
        return INSTANCE;
    }

    /** True when the SDK's client was loaded from a plugin. */
    public boolean isLoaded() {
        return SdkManager.getInstance().getClientClassLoader() instanceof PluginClassLoader;
    }

    /** True when this code itself runs inside the plugin. */
    public boolean isDynamicMode() {
        return Helpers.isDynamicEnv();
    }

    public String getVersion() {
        ISdkClient client = SdkManager.getSdkClient(SdkManager.getInstance());
        // When there is no client yet, the version is an empty string rather than null.
        return client == null ? "" : client.getVersion();
    }
}
