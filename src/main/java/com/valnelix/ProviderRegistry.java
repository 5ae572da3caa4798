/*
 * Builds, once when the class loads, a map keyed by PluginStateListener.class whose SparseArray
 * holds a single ServiceBridge at key 0, and returns that same shared map to InstanceMap callers,
 * not a copy.
 */
package com.valnelix;

import android.util.SparseArray;

import java.util.HashMap;

import app.log.services.InstanceMap;
import app.ads.callback.PluginStateListener;
import app.service.impl.ServiceBridge;

public final class ProviderRegistry implements InstanceMap
{
    private static final HashMap<Class, SparseArray<Object>> providers = new HashMap<>();

    static
    {
        SparseArray<Object> array = new SparseArray<>();

        array.put(0, new ServiceBridge());

        providers.put(PluginStateListener.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstances()
    {
        return providers;
    }
}
