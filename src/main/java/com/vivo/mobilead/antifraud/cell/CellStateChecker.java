/*
 * Reports whether airplane mode is on, read from the global system settings.
 */
package com.vivo.mobilead.antifraud.cell;

import android.content.Context;
import android.provider.Settings;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

/**
 * Whether the device's radio is restricted (airplane mode): the polling does not insist then.
 */
public final class CellStateChecker {
    private CellStateChecker() {
    }

    public static boolean isRestricted() {
        // Gives false until AppContextHolder has a context. The setting counts as on for any value
        // other than 0, and 0 is also the fallback when the setting is absent.
        Context context = AppContextHolder.context;
        return context != null
                && Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }
}
