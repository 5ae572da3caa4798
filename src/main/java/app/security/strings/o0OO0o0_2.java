/*
 * Ignores its data and returns the shared placeholder with shape "o0OO0o0"; seed 9 gives
 * "o0OO0o0_9".
 */
package app.security.strings;

/** A second name for the hidden-string decoder; it decodes nothing (see StringDecoder). */
public final class o0OO0o0_2 {
    private o0OO0o0_2() {
    }

    public static String o0OO0o0(byte[] data, int seed) {
        return StringDecoder.placeholder("o0OO0o0", seed);
    }
}
