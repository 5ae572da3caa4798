/*
 * A thin static wrapper over android.util.Base64: flags are that library's flags, and malformed
 * input raises its IllegalArgumentException.
 */
package app.security.strings.encoding;

import android.util.Base64;

/** Base64 decoding of the string tables, handed on to android.util.Base64. */
public final class Base64Decoder {
    private Base64Decoder() {
    }

    public static byte[] decode(byte[] input, int flags) {
        return Base64.decode(input, flags);
    }
}
