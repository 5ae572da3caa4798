/*
 * Registers one AnalyticsServiceImpl instance under the PluginTracker key when the class loads,
 * and getInstances hands out that same static map to every ServiceRegistry object.
 */
package com.seltalor;

import android.util.SparseArray;

import java.util.HashMap;

import analytics.bridge.AnalyticsServiceImpl;
import app.ads.callback.PluginTracker;
import app.log.services.InstanceMap;

public final class ServiceRegistry implements InstanceMap {
    
    /**
     * Keyed by class; each SparseArray maps an integer slot, here only 0, to an instance.
     */
    private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();
    
    static {
        SparseArray<Object> pluginTrackerMap = new SparseArray<>();
        pluginTrackerMap.put(0, new AnalyticsServiceImpl());
        services.put(PluginTracker.class, pluginTrackerMap);
    }
    
    @Override
    public HashMap<Class, SparseArray<Object>> getInstances() {
        return services;
    }
}
