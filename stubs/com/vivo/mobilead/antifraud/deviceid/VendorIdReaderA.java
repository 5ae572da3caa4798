package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;

/**
 * Stand-in for one phone maker's device id service, which the anti-fraud SDK picks by {@code Build.MANUFACTURER};
 * the maker's service is not on this machine, so no id is read.
 */
public final class VendorIdReaderA extends IdProvider {
    public VendorIdReaderA(Context context) {
    }
}
