/*
 * Holds one manifest component's class name; toString gives just that name, so entries print as
 * the bare name in lists and logs.
 */
package com.vivo.unionsdk.parser;

/**
 * A component of a manifest, by class name.
 */
public class ComponentEntry {
    private final String name;

    public ComponentEntry(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
