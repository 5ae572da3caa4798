/*
 * Works like its sibling but uses shape "ooO0O0oo", so seed 9 gives "ooO0O0oo_9" even though the
 * method is named o0OO0o0.
 */
package app.security.strings;

/** A second name for the hidden-string decoder; it decodes nothing (see StringDecoder). */
public final class ooO0O0oo_2 {
    private ooO0O0oo_2() {
    }

    public static String o0OO0o0(byte[] data, int seed) {
        return StringDecoder.placeholder("ooO0O0oo", seed);
    }
}
