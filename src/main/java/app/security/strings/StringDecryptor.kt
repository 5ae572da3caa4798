/*
 * Turns byte arrays into strings through StringDecoder, passing each caller's seed along.
 */
package app.security.strings

import app.security.strings.encoding.Base64Decoder

object StringDecryptor {
    /**
     * src is Base64-decoded with flag 0 before StringDecoder.decode runs on the result.
     */
    @JvmStatic
    fun decrypt2(src: ByteArray, seed: Int): String = StringDecoder.decode(Base64Decoder.decode(src, 0), seed)

    // The other shapes the tree calls; like decrypt2 they decode nothing (see StringDecoder).
    @JvmStatic
    fun decrypt(src: ByteArray, seed: Int): String = StringDecoder.placeholder("decryptor", seed)

    @JvmStatic
    fun decode(src: ByteArray, seed: Int): String = StringDecoder.placeholder("decryptor_decode", seed)

    @JvmStatic
    fun decrypt_i_1(src: ByteArray, seed: Int): String = StringDecoder.placeholder("decrypt_i_1", seed)

    @JvmStatic
    fun __wrap(src: ByteArray, seed: Int): String = StringDecoder.placeholder("wrap", seed)
}
