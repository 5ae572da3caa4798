/*
 * Every entry point ignores its byte array and returns placeholder(shape, seed), where shape is
 * the method's own name; decrypt(anything, 7) gives "decrypt_7". Since only the seed varies, calls
 * with different arrays but equal seeds give equal results.
 */
package app.security.strings;

/**
 * Stands where the tree's string literals were. The encoded bytes were taken out of the sources, so nothing is
 * decoded: each call returns a placeholder made from its seed alone, the same for the same call shape and seed.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(byte[] data, int seed) {
        return placeholder("decode", seed);
    }

    public static String decrypt(byte[] data, int seed) {
        return placeholder("decrypt", seed);
    }

    public static String decode_i_1(byte[] data, int seed) {
        return placeholder("decode_i_1", seed);
    }

    public static String decodeWithTime(byte[] data, int seed) {
        return placeholder("decodeWithTime", seed);
    }

    /** The placeholder that every string class of the tree hands back. */
    public static String placeholder(String shape, int seed) {
        // Joins shape and seed with an underscore. Other classes pass their own shapes, such as
        // "codec.decode", so results only collide when both shape and seed match.
        return shape + "_" + seed;
    }
}
