/*
 * Holds fixed numbers that reports and loads carry. Because version comes from a method call, it
 * is read once, when this class is first initialized, from AdSdkManager's singleton, so the
 * manager must be usable before any constant here is touched. DEFAULT_AD_ID is defined as sdkType,
 * so changing sdkType also changes the fallback source. The style numbers run 0 to 3, with 0 as
 * the default.
 */
package com.vivo.mobilead.parser.constants;

import com.vivo.mobilead.manager.AdSdkManager;

/** Fixed values the reports carry. */
public class AdConstants {
    /** The SDK's version code. */
    public static final int version = AdSdkManager.getInstance().getSdkInfo();
    /** The SDK type this build reports (the vivo ad SDK itself). */
    public static final int sdkType = 1;
    /** How the ad reports are made: 1, plain reports. */
    public static final int reportMode = 1;
    public static final int reportValue = 1;
    /** The value a report carries where it has none of its own. */
    public static final int defaultValue = -1;

    /** The ad source a slot falls back to when the config picks none for it: the SDK's own ads. */
    public static final Integer DEFAULT_AD_ID = sdkType;

    /** The ad styles a loaded ad names: the loader keeps a full-screen ad only where the app's extras ask for its
     * style; a load report carries the default one. */
    public static final Integer STYLE_DEFAULT = 0;
    public static final Integer STYLE_PRIMARY = 1;
    public static final Integer STYLE_SECONDARY = 2;
    public static final Integer STYLE_TERTIARY = 3;
}
