/*
 * decrypt2 never reads its byte array; it returns StringDecoder.placeholder's result for the fixed
 * tag "decrypt2b" and the given seed.
 */
package ad.lib.security.strings.codec;

import app.security.strings.StringDecoder;

/** A second name for the hidden-string decoder; it decodes nothing (see app.security.strings.StringDecoder). */
public final class StringDecryptor2 {
    private StringDecryptor2() {
    }

    public static String decrypt2(byte[] data, int seed) {
        return StringDecoder.placeholder("decrypt2b", seed);
    }
}
