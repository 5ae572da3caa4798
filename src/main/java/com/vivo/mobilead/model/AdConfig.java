/*
 * A plain holder the config parser fills; the lists and maps start null and nothing here checks
 * them.
 */
package com.vivo.mobilead.model;

import com.vivo.ad.model.SlotAdSource;
import com.vivo.ad.model.AdPosition;

import java.util.HashMap;
import java.util.List;

/**
 * The SDK config the server sends: mode, ad positions, the ads of each slot and the timeouts per ad type.
 */
public class AdConfig {
    /**
     * Five seconds in milliseconds, boxed like the values of timeouts.
     */
    public static final Long DEFAULT_TIMEOUT = 5000L;

    public int mode;
    public List<AdPosition> positions;
    public HashMap<String, List<SlotAdSource>> adsBySlot;
    public HashMap<Integer, Long> timeouts;

    /** Which third-party ad SDKs may be used (see {@code AdConfigManager}). */
    public int sdkFlags;
    /** Every report switch on (see {@code AdConfigManager.getAdFlags}). */
    public static final int ALL_FLAGS = 0xff;
    public int adFlags = ALL_FLAGS;
}
