/*
 * Converts between bytes and standard Base64 text that uses the + and / alphabet with = padding. A
 * static block fills a 128-entry decode table and a 64-entry encode table before any method runs.
 * decode removes whitespace, requires a length that is a multiple of four, and decodes every full
 * block before handling padding in the last one; any malformed input returns null. encode works on
 * 3-byte groups and pads the final partial group with '='.
 */
package app.asset.loader;

public final class Base64Codec {

    /**
     * This table is indexed by ASCII code, and -1 marks a character outside the alphabet. For
     * example, 'A' maps to 0, 'a' to 26 and '0' to 52.
     */
    public static final byte[] decodeTable = new byte[128];
    public static final char[] encodeTable = new char[64];

    static {
        for (int i = 0; i < 128; i++) {
            decodeTable[i] = -1;
        }
        for (int i = 'Z'; i >= 'A'; i--) {
            decodeTable[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            decodeTable[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; i--) {
            decodeTable[i] = (byte) (i - '0' + 52);
        }

        decodeTable['+'] = 62;
        decodeTable['/'] = 63;


        for (int i = 0; i <= 25; i++) {
            encodeTable[i] = (char) ('A' + i);
        }
        for (int i = 26, j = 0; i <= 51; i++, j++) {
            encodeTable[i] = (char) ('a' + j);
        }
        for (int i = 52, j = 0; i <= 61; i++, j++) {
            encodeTable[i] = (char) ('0' + j);
        }

        encodeTable[62] = (char) '+';
        encodeTable[63] = (char) '/';
    }

    public static boolean isWhitespaceChar(char ch) {
        return ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t';
    }

    public static boolean isPaddingChar(char ch) {
        return ch == '=';
    }

    public static boolean isValidBase64Char(char ch) {

        // The ch < 128 test runs first so the table lookup stays in range. '=' maps to -1, so
        // padding does not count as valid here.
        return ch < 128 && decodeTable[ch] != -1;
    }

    /**
     * Moves the non-whitespace characters to the front of the same array, keeping their order, and
     * returns how many there are. Entries past that count are leftovers. Only space, CR, LF and
     * tab are removed; any other bad character stays and is rejected later by decode. A null array
     * gives 0.
     */
    public static int stripInvalidChars(char[] base64Chars) {
        if (base64Chars == null) {
            return 0;
        }

        int charsRead = base64Chars.length;
        int charsRemaining = 0;


        for (int i = 0; i < charsRead; i++) {
            if (!isWhitespaceChar(base64Chars[i])) {
                base64Chars[charsRemaining] = base64Chars[i];
                charsRemaining++;
            }

        }


        return charsRemaining;
    }


    public static byte[] decode(String base64) {

        if (base64 == null) {
            return null;
        }

        char[] chars = base64.toCharArray();
        // From here on only the first len characters are used, because the rest of the array holds
        // leftover characters.
        int len = stripInvalidChars(chars);

        // For example, "QUJD\n" strips to 4 characters and passes, while "QUI" has 3 characters
        // and returns null.
        if (len % 4 != 0) {

            // all base64-encoded data is a multiple of four bytes and is padded with equals signs if necessary.
            return null;
        }

        int nBlock = len / 4;

        // Empty or whitespace-only input gives an empty array, not null.
        if (nBlock == 0) {
            return new byte[0];
        }


        // The array is sized as if the last block had no padding, and it is trimmed later if
        // padding is found.
        byte[] result = new byte[nBlock * 3];

        int resultIndex = 0;
        int index = 0;
        // Only the last block may contain padding, so here any character outside the alphabet,
        // including '=', makes the result null.
        for (int i = 0; i < nBlock - 1; i++) {
            char ch = chars[index++];
            if (!isValidBase64Char(ch)) {
                return null;
            }
            char ch1 = chars[index++];
            if (!isValidBase64Char(ch1)) {
                return null;
            }
            char ch2 = chars[index++];
            if (!isValidBase64Char(ch2)) {
                return null;
            }
            char ch3 = chars[index++];
            if (!isValidBase64Char(ch3)) {
                return null;
            }
            byte a = decodeTable[ch];
            byte b = decodeTable[ch1];
            byte c = decodeTable[ch2];
            byte d = decodeTable[ch3];

            // Each character carries 6 bits, and four characters give 24 bits, which split into
            // three bytes. For example, "TWFu" gives a=19, b=22, c=5, d=46. Then r0 = 76|1 = 77
            // ('M'), r1 = 96|1 = 97 ('a') and r2 = (320|46) cast to a byte = 110 ('n').
            byte r0 = (byte) ((a << 2) | (b >> 4));

            byte r1 = (byte) (((b & 0xf) << 4) | ((c >> 2) & 0xf));

            byte r2 = (byte) ((c << 6) | d);

            result[resultIndex++] = r0;
            result[resultIndex++] = r1;
            result[resultIndex++] = r2;
        }

        // The last block decides how many bytes the result really holds: three with no padding,
        // one with "==", two with a single '='.
        char ch = chars[index++];
        if (isValidBase64Char(ch)) {
            char ch1 = chars[index++];
            if (isValidBase64Char(ch1)) {
                byte a = decodeTable[ch];
                byte b = decodeTable[ch1];

                char ch2 = chars[index++];
                char ch3 = chars[index++];

                if (isValidBase64Char(ch2) && isValidBase64Char(ch3)) {
                    byte c = decodeTable[ch2];
                    byte d = decodeTable[ch3];

                    byte r0 = (byte) ((a << 2) | (b >> 4));

                    byte r1 = (byte) (((b & 0xf) << 4) | ((c >> 2) & 0xf));

                    byte r2 = (byte) ((c << 6) | d);

                    result[resultIndex++] = r0;
                    result[resultIndex++] = r1;
                    result[resultIndex++] = r2;
                    return result;
                }


                if (isPaddingChar(ch2) && isPaddingChar(ch3)) {
                    // "xx==" encodes one byte, so the low 4 bits of b would lie past that byte and
                    // must be zero. For example, "TQ==" gives a=19 and b=16, which decodes to 77
                    // ('M').
                    if ((b & 0xf) != 0)

                    { // last 4 bits should be zero
                        return null;
                    }

                    // The bytes from the full blocks already decoded are copied into a shorter
                    // array, then the single final byte is appended.
                    byte[] tmp = new byte[(nBlock - 1) * 3 + 1];
                    System.arraycopy(result, 0, tmp, 0, (nBlock - 1) * 3);

                    // left over two characters

                    tmp[resultIndex++] = (byte) ((a << 2) | (b >> 4));

                    return tmp;
                }


                if (!isPaddingChar(ch2) && isPaddingChar(ch3)) {

                    byte c = decodeTable[ch2];
                    // "xxx=" encodes two bytes, so the low 2 bits of c fall outside them and must
                    // be zero.
                    if ((c & 0x3) != 0)

                    { // last two bits should be zero
                        return null;
                    }

                    byte[] tmp = new byte[(nBlock - 1) * 3 + 2];
                    System.arraycopy(result, 0, tmp, 0, (nBlock - 1) * 3);


                    // left over 3 characters
                    tmp[resultIndex++] = (byte) ((a << 2) | (b >> 4));
                    tmp[resultIndex++] = (byte) (((b & 0xf) << 4) | ((c >> 2) & 0xf));

                    return tmp;
                }

            }
        }

        // This is reached when either of the last block's first two characters is invalid, or when
        // the padding forms neither pattern, as in "AB=C".
        return null;
    }


    /**
     * The output uses four characters for every started 3-byte group. For example, 4 bytes are 32
     * bits, which is one full group plus 8 bits, so the result has 8 characters.
     */
    public static String encode(byte[] binaryData) {

        if (binaryData == null) {
            return null;
        }

        int lengthDataBits = binaryData.length * 8;
        if (lengthDataBits == 0) {
            return "";
        }

        int fewerThan24bits = lengthDataBits % 24;
        int numberTriplets = lengthDataBits / 24;

        char encodedData[] = null;


        if (fewerThan24bits != 0) {
            //data not divisible by 24 bit
            encodedData = new char[(numberTriplets + 1) * 4];
        } else {
            encodedData = new char[numberTriplets * 4];
        }


        byte k = 0, l = 0, b1 = 0, b2 = 0, b3 = 0;

        int encodedIndex = 0;
        int dataIndex = 0;


        // 3 bytes 1 group
        for (int i = 0; i < numberTriplets; i++) {
            b1 = binaryData[dataIndex++];
            b2 = binaryData[dataIndex++];
            b3 = binaryData[dataIndex++];

            l = (byte) (b2 & 0xf);
            k = (byte) (b1 & 0x3);

            // Java's >> copies the sign bit of a negative byte, and the XOR clears the copied
            // bits. For example, b1 = (byte) 0xFF gives -1 >> 2 = -1, XOR 0xc0 gives ...FF3F, and
            // the byte cast gives 63.
            byte val1 = ((b1 & (byte) 0x80) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
            byte val2 = ((b2 & (byte) 0x80) == 0) ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xf0);
            byte val3 = ((b3 & (byte) 0x80) == 0) ? (byte) (b3 >> 6) : (byte) ((b3) >> 6 ^ 0xfc);

            encodedData[encodedIndex++] = encodeTable[val1];
            // The second character joins the low 2 bits of b1 (k), used as its high bits, with the
            // top 4 bits of b2.
            encodedData[encodedIndex++] = encodeTable[val2 | (k << 4)];
            encodedData[encodedIndex++] = encodeTable[(l << 2) | val3];
            encodedData[encodedIndex++] = encodeTable[b3 & 0x3f];

        }

        // form integral number of 6-bit groups
        if (fewerThan24bits == 8) {
            b1 = binaryData[dataIndex];
            k = (byte) (b1 & 0x3);

            byte val1 = ((b1 & (byte) 0x80) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
            encodedData[encodedIndex++] = encodeTable[val1];
            encodedData[encodedIndex++] = encodeTable[k << 4];
            encodedData[encodedIndex++] = '=';
            encodedData[encodedIndex++] = '=';
        } else if (fewerThan24bits == 16) {

            b1 = binaryData[dataIndex];
            b2 = binaryData[dataIndex + 1];
            l = (byte) (b2 & 0xf);
            k = (byte) (b1 & 0x3);

            byte val1 = ((b1 & (byte) 0x80) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
            byte val2 = ((b2 & (byte) 0x80) == 0) ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xf0);

            encodedData[encodedIndex++] = encodeTable[val1];
            encodedData[encodedIndex++] = encodeTable[val2 | (k << 4)];
            encodedData[encodedIndex++] = encodeTable[l << 2];
            encodedData[encodedIndex++] = '=';
        }

        return new String(encodedData);
    }
}
