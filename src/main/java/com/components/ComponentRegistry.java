/*
 * Builds, once when the class loads, a map keyed by PluginResultC.class whose SparseArray holds a
 * single LifecycleService at key 0, and hands that map to InstanceMap callers.
 */
package com.components;

import android.util.SparseArray;

import java.util.HashMap;

import app.log.services.InstanceMap;
import app.ads.callback.PluginResultC;
import app.lifecycle2.LifecycleService;

public final class ComponentRegistry implements InstanceMap
{
    private static final HashMap<Class, SparseArray<Object>> providers = new HashMap<>();

    static
    {
        SparseArray<Object> array = new SparseArray<>();

        array.put(0, new LifecycleService());

        providers.put(PluginResultC.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstances()
    {
        // Returns the shared static map itself rather than a copy, so every instance and caller
        // sees the same entries.
        return providers;
    }
}
