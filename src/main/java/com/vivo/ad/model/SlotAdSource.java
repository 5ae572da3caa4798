/*
 * A mutable holder filled through its public fields.
 */
package com.vivo.ad.model;

/**
 * An ad source of a slot in the SDK config: id, weight, priority and the ratio it is picked at.
 */
public class SlotAdSource {
    public int id;
    public float weight;
    public int priority;
    public double ratio;
    public String slotId;

    /**
     * Weight and ratio must both be above zero; a weight of 0.0 or a ratio of 0 makes the source
     * unavailable.
     */
    public boolean isAvailable() {
        return weight > 0 && ratio > 0;
    }
}
