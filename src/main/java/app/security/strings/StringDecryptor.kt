package app.security.strings

import app.security.strings.encoding.Base64Decoder

object StringDecryptor {
    @JvmStatic
    fun decrypt2(src: ByteArray, seed: Int): String = StringDecoder.decode(Base64Decoder.decode(src, 0), seed)
}
