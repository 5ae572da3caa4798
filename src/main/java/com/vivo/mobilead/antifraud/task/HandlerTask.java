/*
 * Base class for runnables that schedule themselves on a thread of HandlerThreadManager. The
 * target thread and how the task is queued are fixed at construction; post passes them on.
 */
package com.vivo.mobilead.antifraud.task;

import com.vivo.mobilead.antifraud.thread.HandlerThreadManager;

/**
 * A task that posts itself to one of {@link HandlerThreadManager}'s threads (by id), at the front of its queue
 * or after a delay.
 */
public abstract class HandlerTask implements Runnable {
    private final int handlerId;
    private final boolean atFront;
    private final long delay;
    private final boolean removePrevious;

    /**
     * Posts to the back of the queue, with no delay and without removing earlier copies.
     */
    public HandlerTask(boolean isForeground, int handlerId) {
        this(isForeground, handlerId, false, 0, false);
    }

    /**
     * isForeground is not stored. The delay is in whatever unit postTask takes.
     */
    public HandlerTask(boolean isForeground, int handlerId, boolean atFront, long delay, boolean removePrevious) {
        this.handlerId = handlerId;
        this.atFront = atFront;
        this.delay = delay;
        this.removePrevious = removePrevious;
    }

    public final void post() {
        HandlerThreadManager.getInstance().postTask(this, handlerId, atFront, delay, removePrevious);
    }
}
