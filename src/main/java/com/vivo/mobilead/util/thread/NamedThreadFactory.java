/*
 * Numbers threads from 1 with an AtomicInteger, so threads created concurrently still get unique
 * names such as name-1, name-2.
 */
package com.vivo.mobilead.util.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pool's threads after the pool, numbered in creation order.
 */
public class NamedThreadFactory implements ThreadFactory {
    private final String name;
    /**
     * Shared by all threads this factory makes; the first thread gets 1.
     */
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, name + "-" + count.incrementAndGet());
    }
}
