/*
 * decode ignores every argument but the seed and returns the result of
 * app.security.strings.StringDecoder.placeholder for the tag "signing", so equal seeds always give
 * equal results.
 */
package signing.service;

/**
 * The five-argument hidden-string decoder of the signing client. Its encoded bytes were taken out of the
 * sources, so nothing is decoded: it returns a placeholder made from its seed (the first argument) alone.
 */
final class StringDecoder {
    private StringDecoder() {
    }

    static Object decode(int seed, int flags, long time, String key, byte[] data) {
        return app.security.strings.StringDecoder.placeholder("signing", seed);
    }
}
