/*
 * Collects the rules of a manifest self-check into nine lists, one per kind of rule, and hands
 * those lists to whatever runs the check. Overloads of add, addDisabled and addHidden pick the
 * list by argument type: activity entries, component entries, config entries or plain resource
 * names. The getters return the live lists, not copies, so a caller that changes one changes the
 * config. Entries keep insertion order, and duplicates are not filtered.
 */
package com.vivo.unionsdk.parser;

import java.util.ArrayList;

/**
 * The SDK's self-check list: what the game's manifest and resources must hold and must not hold.
 */
public class ManifestConfig {
    private final ArrayList<ActivityEntry> activities = new ArrayList<>();
    private final ArrayList<ActivityEntry> removedActivities = new ArrayList<>();
    private final ArrayList<ActivityEntry> forbiddenFilterComponents = new ArrayList<>();
    private final ArrayList<ComponentEntry> services = new ArrayList<>();
    private final ArrayList<ComponentEntry> forbiddenComponents = new ArrayList<>();
    private final ArrayList<ConfigEntry> metaData = new ArrayList<>();
    private final ArrayList<String> firstForbiddenResources = new ArrayList<>();
    private final ArrayList<String> secondForbiddenResources = new ArrayList<>();
    private final ArrayList<String> thirdForbiddenResources = new ArrayList<>();

    /**
     * By argument type, add sends an activity to the required activities, a component to services,
     * a config entry to meta-data and a string to the first forbidden-resource list.
     */
    public void add(ActivityEntry entry) {
        activities.add(entry);
    }

    public void addDisabled(ActivityEntry entry) {
        removedActivities.add(entry);
    }

    public void addHidden(ActivityEntry entry) {
        forbiddenFilterComponents.add(entry);
    }

    public void add(ComponentEntry entry) {
        services.add(entry);
    }

    public void addDisabled(ComponentEntry entry) {
        forbiddenComponents.add(entry);
    }

    public void add(ConfigEntry entry) {
        metaData.add(entry);
    }

    public void add(String resource) {
        firstForbiddenResources.add(resource);
    }

    /**
     * For strings the three methods feed three separate lists: add feeds the first resource list,
     * addDisabled the second and addHidden the third.
     */
    public void addDisabled(String resource) {
        secondForbiddenResources.add(resource);
    }

    public void addHidden(String resource) {
        thirdForbiddenResources.add(resource);
    }

    public ArrayList<ActivityEntry> getActivities() {
        return activities;
    }

    public ArrayList<ActivityEntry> getRemovedActivities() {
        return removedActivities;
    }

    public ArrayList<ActivityEntry> getForbiddenFilterComponents() {
        return forbiddenFilterComponents;
    }

    public ArrayList<ComponentEntry> getServices() {
        return services;
    }

    public ArrayList<ComponentEntry> getForbiddenComponents() {
        return forbiddenComponents;
    }

    public ArrayList<ConfigEntry> getMetaData() {
        return metaData;
    }

    public ArrayList<String> getFirstForbiddenResources() {
        return firstForbiddenResources;
    }

    public ArrayList<String> getSecondForbiddenResources() {
        return secondForbiddenResources;
    }

    public ArrayList<String> getThirdForbiddenResources() {
        return thirdForbiddenResources;
    }
}
