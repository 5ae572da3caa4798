/*
 * Static shared state for the anti-fraud classes: the application context and the server id.
 */
package com.vivo.mobilead.antifraud.report;

import android.content.Context;

/**
 * The anti-fraud SDK's shared state: the application context ({@code VivoAntiFraud.create} sets it) and the
 * server id once the server has given one.
 */
public final class AppContextHolder {
    /**
     * Null until create runs. Readers such as CellStateChecker and ResponseStore then return false
     * or do nothing.
     */
    public static volatile Context context;
    public static volatile String serverId;

    private AppContextHolder() {
    }
}
