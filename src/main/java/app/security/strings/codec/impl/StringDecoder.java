/*
 * Ignores the data and returns the shared placeholder with shape "codec.decode"; seed 5 gives
 * "codec.decode_5".
 */
package app.security.strings.codec.impl;

/** A second name for the hidden-string decoder; it decodes nothing (see app.security.strings.StringDecoder). */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(byte[] data, int seed) {
        return app.security.strings.StringDecoder.placeholder("codec.decode", seed);
    }
}
