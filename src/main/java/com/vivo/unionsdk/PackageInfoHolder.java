/*
 * Collects component entries into four maps keyed by each entry's name, plus the meta-data bundle,
 * for later lookup. Adding an entry whose name is already present replaces the earlier one. The
 * getters hand out the live maps, so changes made by callers show up here.
 */
package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.parser.ActivityEntry;
import com.vivo.unionsdk.parser.ComponentEntry;

import java.util.HashMap;
import java.util.Map;

/**
 * What the game's installed package declares: activities, receivers, services, component names and meta-data.
 */
public class PackageInfoHolder {
    private final Map<String, ActivityEntry> activities = new HashMap<>();
    private final Map<String, ActivityEntry> receivers = new HashMap<>();
    private final Map<String, ComponentEntry> services = new HashMap<>();
    private final Map<String, ComponentEntry> names = new HashMap<>();
    /**
     * Null until setMetaData is called.
     */
    private Bundle metaData;

    public void addActivity(ActivityEntry entry) {
        activities.put(entry.getName(), entry);
    }

    public void addReceiver(ActivityEntry entry) {
        receivers.put(entry.getName(), entry);
    }

    public void addService(ComponentEntry entry) {
        services.put(entry.getName(), entry);
    }

    public void addName(ComponentEntry entry) {
        names.put(entry.getName(), entry);
    }

    public void setMetaData(Bundle metaData) {
        this.metaData = metaData;
    }

    public Map<String, ActivityEntry> getActivities() {
        return activities;
    }

    public Map<String, ActivityEntry> getFilterComponents() {
        // Returns the receivers map under this name.
        return receivers;
    }

    public Map<String, ComponentEntry> getServices() {
        return services;
    }

    public Map<String, ComponentEntry> getComponents() {
        return names;
    }

    public Bundle getMetaData() {
        return metaData;
    }
}
