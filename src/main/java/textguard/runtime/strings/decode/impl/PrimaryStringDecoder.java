/*
 * decode ignores its byte array and returns what StringDecoder.placeholder gives for the tag
 * "primary" and the seed, so equal seeds give equal strings.
 */
package textguard.runtime.strings.decode.impl;

import app.security.strings.StringDecoder;

/** A second name for the hidden-string decoder; it decodes nothing (see app.security.strings.StringDecoder). */
public final class PrimaryStringDecoder {
    private PrimaryStringDecoder() {
    }

    public static String decode(byte[] data, int seed) {
        return StringDecoder.placeholder("primary", seed);
    }
}
