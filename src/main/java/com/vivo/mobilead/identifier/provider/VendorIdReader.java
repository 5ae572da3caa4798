/*
 * Reads the OAID and VAID through ReportManager, which it obtains only when ReportManager is
 * enabled. Each read returns null when it is not enabled.
 */
package com.vivo.mobilead.identifier.provider;

import android.content.Context;

import com.vivo.mobilead.provider.ReportManager;

/**
 * Reads the system's advertising ids through the id content providers ({@link ReportManager}); null where the
 * system offers none.
 */
public class VendorIdReader {
    public static String readOaid(Context context) {
        ReportManager reader = ReportManager.getInstanceIfEnabled(context);
        return reader == null ? null : reader.fetchSid();
    }

    /**
     * Comes from fetchUdid, just as the OAID comes from fetchSid.
     */
    public static String readVaid(Context context) {
        ReportManager reader = ReportManager.getInstanceIfEnabled(context);
        return reader == null ? null : reader.fetchUdid();
    }

    /**
     * Gives the text "true" or "false" for ReportManager's enabled state. The context argument is
     * not used.
     */
    public static String readSupportStatus(Context context) {
        return String.valueOf(ReportManager.isEnabled());
    }
}
