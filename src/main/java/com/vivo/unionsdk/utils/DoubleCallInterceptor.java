/*
 * Remembers every name in one process-wide set: the first intercept of a name returns false, and
 * every later one returns true.
 */
package com.vivo.unionsdk.utils;

import java.util.HashSet;
import java.util.Set;

/**
 * Lets a call through once; tells the callers of a repeated one to drop it.
 */
public class DoubleCallInterceptor {
    private static final Set<String> CALLED = new HashSet<>();

    public static synchronized boolean intercept(String call) {
        return !CALLED.add(call);
    }
}
