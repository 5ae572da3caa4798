/*
 * An immutable record of one click's gesture data. It is filled once through the constructor and
 * read through getters; it has no logic and no setters, so a different click needs a new object.
 */
package com.vivo.ad.model;

/**
 * How a click came about, for the tracking url's macros: whether a gesture triggered it, its state,
 * action, count and duration.
 */
public class ClickBehavior {
    private final boolean triggered;
    private final int state;
    private final int action;
    private final int count;
    private final long duration;

    /**
     * Takes the values in field order; nothing is checked or clamped.
     */
    public ClickBehavior(boolean triggered, int state, int action, int count, long duration) {
        this.triggered = triggered;
        this.state = state;
        this.action = action;
        this.count = count;
        this.duration = duration;
    }

    public boolean isTriggered() {
        return triggered;
    }

    public int getState() {
        return state;
    }

    public int getAction() {
        return action;
    }

    public int getCount() {
        return count;
    }

    public long getDuration() {
        return duration;
    }
}
