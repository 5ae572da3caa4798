/*
 * Builds, once when the class loads, a map keyed by PluginResultB.class whose SparseArray holds a
 * single LifecycleServiceImpl at key 0, and returns that shared map to InstanceMap callers.
 */
package com.torlaro;

import android.util.SparseArray;

import java.util.HashMap;

import app.analytics.LifecycleServiceImpl;
import app.log.services.InstanceMap;
import app.ads.callback.PluginResultB;

public final class BindingRegistry implements InstanceMap
{
    private static final HashMap<Class, SparseArray<Object>> providers = new HashMap<>();

    static
    {
        SparseArray<Object> array = new SparseArray<>();

        array.put(0, new LifecycleServiceImpl());

        providers.put(PluginResultB.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstances()
    {
        return providers;
    }
}
