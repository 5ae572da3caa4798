/*
 * Holds the config's mode numbers as int constants; the private constructor keeps the class from
 * being instantiated.
 */
package com.vivo.mobilead.parser.constants;

/**
 * The modes of the SDK config: with {@link #DISABLED} the config assigns no ads to the slots (a reply without a
 * mode is that).
 */
public final class AdMode {
    public static final int DISABLED = 0;

    private AdMode() {
    }
}
