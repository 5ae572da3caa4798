/*
 * Pairs a name with the value it must have, so one list can hold each required meta-data key
 * together with its expected value.
 */
package com.vivo.unionsdk.parser;

/**
 * A meta-data entry that the game's manifest must carry, with its required value.
 */
public class ConfigEntry extends ComponentEntry {
    private final String value;

    public ConfigEntry(String name, String value) {
        super(name);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
