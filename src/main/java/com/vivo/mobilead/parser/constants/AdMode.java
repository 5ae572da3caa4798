package com.vivo.mobilead.parser.constants;

/** The SDK config's mode: 0 turns the configured ad sources off. */
public final class AdMode {
    public static final int DISABLED = 0;

    private AdMode() {
    }
}
