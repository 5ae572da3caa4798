/*
 * Compares a class name against the SDK's package prefixes; a name under neither prefix belongs to
 * the game.
 */
package com.vivo.unionsdk;

/**
 * Tells the game's own activities from the pages that the SDK itself shows.
 */
public class ActivityFilter {
    /**
     * The trailing dots stop packages that merely start with the same letters from matching.
     */
    private static final String[] SDK_PACKAGES = {
            ActivityFilter.class.getPackage().getName() + ".",
            "com.vivo.sdkplugin."
    };

    /** True for an activity of the game. */
    public static boolean isFiltered(String className) {
        // A null name counts as not belonging to the game.
        if (className == null) {
            return false;
        }
        for (String prefix : SDK_PACKAGES) {
            if (className.startsWith(prefix)) {
                return false;
            }
        }
        return true;
    }
}
