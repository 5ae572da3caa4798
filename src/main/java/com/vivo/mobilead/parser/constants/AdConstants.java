package com.vivo.mobilead.parser.constants;

import com.vivo.mobilead.manager.AdManager4;

/**
 * Constants of the ad SDK's parsing, display and reports.
 */
public final class AdConstants {
    /** The display time, in seconds, of an ad whose data gives none. */
    public static final int defaultValue = 5;
    /** The SDK's version code, as the reports carry it. */
    public static final int version = AdManager4.getInstance().getSdkInfo();
    /** The SDK type the reports carry (the vivo ad SDK itself). */
    public static final int sdkType = 1;
    /** How the ad reports are made: 1, plain reports. */
    public static final int reportMode = 1;
    public static final int reportValue = 1;
    /** The id of the SDK's own ad source, chosen when the config picks none. */
    public static final Integer DEFAULT_AD_ID = 1;

    private AdConstants() {
    }
}
