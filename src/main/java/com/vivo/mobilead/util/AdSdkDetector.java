/*
 * Answers, for three families of checks named Gdt, Ks and Tt, whether certain classes can be
 * loaded by name and the SDK config allows that family. Each public check first runs its family's
 * private base check, which loads one class and then defers to a presence or version check. Only
 * if that passes does it load one or two more classes with Class.forName. The result is true only
 * when every load succeeds and AdConfigManager's SDK config reports both the family flag and
 * isThird.
 */
package com.vivo.mobilead.util;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.util.sdkcheck.KsSdkVersionCheck;
import com.vivo.mobilead.util.sdkcheck.SdkPresenceCheck;
import com.vivo.mobilead.util.sdkcheck.TtSdkVersionCheck;

/**
 * 广告SDK检测
 *
 */
public class AdSdkDetector {



    /**
     * Returns false at once when checkBaseSdk fails, so neither the extra class nor the config is
     * consulted in that case. Otherwise the answer is the config's isGdt and isThird flags,
     * provided the class below loads.
     */
    public static boolean isGdtSdkLoaded() {
        boolean isGdtSdkPresent = checkBaseSdk();

        if (!isGdtSdkPresent)
            return false;

        try {
            // Class.forName(String) both loads and initializes the named class, so its static
            // initializer runs the first time this lookup succeeds.
            Class.forName(StringDecryptor.decrypt(new byte[]{
            }, 108));
            // Both flags must be true; for example, isGdt true with isThird false still yields
            // false even though every class is present.
            return AdConfigManager.getInstance().getSdkConfig().isGdt() && AdConfigManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            // Only ClassNotFoundException is mapped to false here; any other exception raised
            // while reading the config reaches the caller.
            return false;
        }
    }

    public static boolean isGdtAdLoaded() {
        boolean isGdtSdkPresent = checkBaseSdk();

        if (!isGdtSdkPresent)
            return false;

        try {
            Class.forName(StringDecoder.decode(new byte[]{
            }, 72));
            return AdConfigManager.getInstance().getSdkConfig().isGdt() && AdConfigManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isGdtNativeLoaded() {
        boolean isGdtSdkPresent = checkBaseSdk();

        if (!isGdtSdkPresent)
            return false;

        try {
            Class.forName(StringDecoder.decode(new byte[]{
            }, 118));
            return AdConfigManager.getInstance().getSdkConfig().isGdt() && AdConfigManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Like the single-class checks, but two classes must load; if the first is missing, the second
     * lookup is skipped and the method returns false.
     */
    public static boolean isGdtDualClassLoaded() {
        boolean isGdtSdkPresent = checkBaseSdk();

        if (!isGdtSdkPresent)
            return false;

        try {
            Class.forName(StringDecryptor.decrypt(new byte[]{
            }, 45));
            Class.forName(StringDecoder.decode(new byte[]{
            }, 153));
            return AdConfigManager.getInstance().getSdkConfig().isGdt() && AdConfigManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isGdtPairLoaded() {
        boolean isGdtSdkPresent = checkBaseSdk();

        if (!isGdtSdkPresent)
            return false;

        try {
            Class.forName(StringDecryptor.decrypt(new byte[]{
            }, 150));
            Class.forName(StringDecoder.decode(new byte[]{
            }, 86));
            return AdConfigManager.getInstance().getSdkConfig().isGdt() && AdConfigManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isGdtFeatureLoaded() {
        boolean isGdtSdkPresent = checkBaseSdk();

        if (!isGdtSdkPresent)
            return false;

        try {
            Class.forName(StringDecoder.decode(new byte[]{
            }, 186));
            return AdConfigManager.getInstance().getSdkConfig().isGdt() && AdConfigManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isGdtModuleLoaded() {
        boolean isGdtSdkPresent = checkBaseSdk();

        if (!isGdtSdkPresent)
            return false;

        try {
            Class.forName(StringDecryptor.decrypt(new byte[]{
            }, 240));
            return AdConfigManager.getInstance().getSdkConfig().isGdt() && AdConfigManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Shared gate for every Gdt check: the class lookup must succeed and SdkPresenceCheck must
     * then agree. Unlike the public methods, it catches any Exception, so a failure inside the
     * decode or the presence check also yields false.
     */
    private static boolean checkBaseSdk() {
        try {
            Class.forName(StringDecoder.decode(new byte[]{
            }, 208));
            return SdkPresenceCheck.isSdkPresent();
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Gate for the Ks checks, built the same way but ending in KsSdkVersionCheck's version test,
     * so a loadable class with an unmatched version still gives false.
     */
    private static boolean checkKsBaseSdk() {
        try {
            Class.forName(StringDecoder.decode(new byte[]{
            }, 201));
            return KsSdkVersionCheck.isVersionMatched();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Gate for the Tt checks; same shape as checkKsBaseSdk, ending in TtSdkVersionCheck's version
     * test.
     */
    private static boolean checkTtBaseSdk() {
        try {
            Class.forName(StringDecoder.decode(new byte[]{
            }, 145));
            return TtSdkVersionCheck.isVersionMatched();
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Loads a single class and reports only whether that worked. No presence or version check and
     * no config flag take part, so this can be true while every family check is false.
     */
    public static boolean isBaseClassPresent() {
        try {
            Class.forName(StringDecoder.decode(new byte[]{
            }, 149));
            return true;
        } catch (Exception e) {
            return false;
        }
    }



    /**
     * Ks counterpart of the two-class checks: checkKsBaseSdk, then two lookups in order, then the
     * config's isKs and isThird flags.
     */
    public static boolean isKsDualClassLoaded() {
        boolean isKsSdkPresent = checkKsBaseSdk();

        if (!isKsSdkPresent)
            return false;

        try {
            Class.forName(StringDecoder.decode(new byte[]{
            }, 101));
            Class.forName(StringDecryptor.decrypt(new byte[]{
            }, 219));
            // Reads isKs rather than isGdt. isThird is shared by all three families, so with it
            // off every public check except isBaseClassPresent returns false.
            return AdConfigManager.getInstance().getSdkConfig().isKs() && AdConfigManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }


    public static boolean isKsAdLoaded() {
        boolean isKsSdkPresent = checkKsBaseSdk();

        if (!isKsSdkPresent)
            return false;

        try {
            Class.forName(StringDecoder.decode(new byte[]{
            }, 190));
            return AdConfigManager.getInstance().getSdkConfig().isKs() && AdConfigManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isKsNativeLoaded() {
        boolean isKsSdkPresent = checkKsBaseSdk();

        if (!isKsSdkPresent)
            return false;

        try {
            Class.forName(StringDecoder.decode(new byte[]{
            }, 115));
            return AdConfigManager.getInstance().getSdkConfig().isKs() && AdConfigManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Despite its name, this Ks check loads a single class after the base gate, whereas the Gdt
     * and Tt pair checks load two.
     */
    public static boolean isKsPairLoaded() {
        boolean isKsSdkPresent = checkKsBaseSdk();

        if (!isKsSdkPresent)
            return false;

        try {
            Class.forName(StringDecryptor.decrypt(new byte[]{
            }, 114));
            return AdConfigManager.getInstance().getSdkConfig().isKs() && AdConfigManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isKsFeatureLoaded() {
        boolean isKsSdkPresent = checkKsBaseSdk();

        if (!isKsSdkPresent)
            return false;

        try {
            Class.forName(StringDecryptor.decrypt(new byte[]{
            }, 41));
            return AdConfigManager.getInstance().getSdkConfig().isKs() && AdConfigManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isKsModuleLoaded() {
        boolean isKsSdkPresent = checkKsBaseSdk();

        if (!isKsSdkPresent)
            return false;

        try {
            Class.forName(StringDecoder.decode(new byte[]{
            }, 73));
            return AdConfigManager.getInstance().getSdkConfig().isKs() && AdConfigManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * The Tt checks repeat the same pattern with checkTtBaseSdk and the config's isTt flag.
     */
    public static boolean isTtSdkLoaded() {
        boolean isTtSdkPresent = checkTtBaseSdk();

        if (!isTtSdkPresent)
            return false;

        try {
            Class.forName(StringDecryptor.decrypt(new byte[]{
            }, 165));
            return AdConfigManager.getInstance().getSdkConfig().isTt() && AdConfigManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isTtDualClassLoaded() {
        boolean isTtSdkPresent = checkTtBaseSdk();

        if (!isTtSdkPresent)
            return false;

        try {
            Class.forName(StringDecryptor.decrypt(new byte[]{
            }, 239));
            Class.forName(StringDecoder.decode(new byte[]{
            }, 221));
            return AdConfigManager.getInstance().getSdkConfig().isTt() && AdConfigManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isTtPairLoaded() {
        boolean isTtSdkPresent = checkTtBaseSdk();

        if (!isTtSdkPresent)
            return false;

        // Two lookups, and both must succeed before the config flags are read.
        try {
            Class.forName(StringDecoder.decode(new byte[]{
            }, 243));
            Class.forName(StringDecryptor.decrypt(new byte[]{
            }, 66));
            return AdConfigManager.getInstance().getSdkConfig().isTt() && AdConfigManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isTtAdLoaded() {
        boolean isTtSdkPresent = checkTtBaseSdk();

        if (!isTtSdkPresent)
            return false;

        try {
            Class.forName(StringDecoder.decode(new byte[]{
            }, 254));
            return AdConfigManager.getInstance().getSdkConfig().isTt() && AdConfigManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isTtNativeLoaded() {
        boolean isTtSdkPresent = checkTtBaseSdk();

        if (!isTtSdkPresent)
            return false;

        try {
            Class.forName(StringDecoder.decode(new byte[]{
            }, 57));
            return AdConfigManager.getInstance().getSdkConfig().isTt() && AdConfigManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isTtFeatureLoaded() {
        boolean isTtSdkPresent = checkTtBaseSdk();

        if (!isTtSdkPresent)
            return false;

        try {
            Class.forName(StringDecoder.decode(new byte[]{
            }, 30));
            return AdConfigManager.getInstance().getSdkConfig().isTt() && AdConfigManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isTtModuleLoaded() {
        boolean isTtSdkPresent = checkTtBaseSdk();

        if (!isTtSdkPresent)
            return false;

        try {
            Class.forName(StringDecoder.decode(new byte[]{
            }, 180));
            // As in every family check, the config getters are read on each call, so a change in
            // AdConfigManager takes effect on the next call; nothing is cached here.
            return AdConfigManager.getInstance().getSdkConfig().isTt() && AdConfigManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

}
