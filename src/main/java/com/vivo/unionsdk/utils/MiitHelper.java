/*
 * Returns true whenever Helpers.isVivoMobile finds that neither the maker nor the brand matches.
 */
package com.vivo.unionsdk.utils;

/**
 * Whether the SDK runs outside the vendor's own devices, where the MIIT device ids come from another provider.
 */
public class MiitHelper {
    public static boolean isOutward() {
        return !Helpers.isVivoMobile();
    }
}
