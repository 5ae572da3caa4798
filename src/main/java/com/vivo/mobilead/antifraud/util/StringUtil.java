/*
 * Collects null-tolerant string checks, random id and letter generation, and a hex codec that can
 * flip every bit of each byte. decodeString parses hex pairs and inverts the bytes, undoing the
 * inversion that toInvertedHex applies before hex encoding; the logger uses it to build its tag.
 */
package com.vivo.mobilead.antifraud.util;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * 字符串处理.
 *
 */

public final class StringUtil {

    /**
     * 获取空值
     *
     * @param str 原始字符串
     * @return 为null时返回空字符串
     */
    private static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * 是否为空
     *
     * @param str 原始字符串
     * @return 为null或空时返回true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * 是否不为空
     *
     * @param str 原始字符串
     * @return 不为空时返回true
     */
    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 去除空格
     *
     * @param str 原始字符串
     * @return 去除空格字符串, 为null时返回null
     */
    private static String trimToNull(String str) {
        return str == null ? null : str.trim();
    }

    /**
     * 是否为空白
     *
     * @param str 原始字符串
     * @return 为空白时返回true
     */
    private static boolean isBlank(String str) {
        // trimToNull keeps null as null and turns whitespace-only input into an empty string, so
        // both null and "  " count as blank.
        return isEmpty(trimToNull(str));
    }

    /**
     * 是否不为空白
     *
     * @param str 原始字符串
     * @return 不为空白时返回true
     */
    private static boolean isNotBlank(String str) {
        return isNotEmpty(trimToNull(str));
    }

    /**
     * 字符串是否相等
     *
     * @param str1 原始字符串1
     * @param str2 原始字符串2
     * @return 相等true
     */
    public static boolean isEqual(String str1, String str2) {
        // TextUtils.equals treats two nulls as equal, but null and an empty string as different.
        return TextUtils.equals(str1, str2);
    }

    /**
     * 由当前时间戳和随机数生成字符串
     *
     * @return 生成的字符串
     */
    public static String createUniqueId() {
        // The decrypted pattern receives the current time in milliseconds and a random value from
        // 0 to 99999; the fixed locale keeps the digit output the same on every device.
        return String.format(Locale.CHINA, StringDecryptor.decrypt(new byte[]{}, 26), System.currentTimeMillis(), new Random().nextInt(100000));
    }

    /**
     * 生成随机小写字母字符串
     *
     * @param count 个数
     * @return 随机字符串
     */
    private static String randomLetters(int count) {
        char[] chars = new char[count];
        Random random = new Random();
        for (int i = 0; i < count; ++i) {
            // 'z' - 'a' + 1 is 26, so nextInt yields 0 to 25 and every character is a lowercase
            // letter.
            chars[i] = (char) ('a' + random.nextInt('z' - 'a' + 1));
        }
        return new String(chars);
    }

    /**
     * 二进制转十六进制字符串
     *
     * @param bytes 二进制
     * @return 十六进制字符串
     */
    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length << 1);
        for (int value : bytes) {
            // A byte widened to int lies in -128..127, so one addition of 0x100 maps it into
            // 0..255; -1 becomes 255 and prints as ff.
            while (value < 0) {
                value += 0x100;
            }
            // Values under 0x10 print as a single digit (10 prints as a), so a decoded string is
            // written before them.
            if (value < 0x10) {
                sb.append(StringDecoder.decode(new byte[]{}, 195));
            }
            sb.append(Integer.toString(value, 0x10));
        }
        return sb.toString();
    }

    /**
     * 十六进制字符串转二进制
     *
     * @param hex 字符串
     * @return 二进制
     */
    private static byte[] hexToBytes(String hex) {
        byte[] temp = hex.getBytes();
        byte[] u = new byte[temp.length / 2];
        // Each two-character slice is parsed as base 16 and narrowed to a byte, so ff becomes -1;
        // odd-length input throws on its final slice.
        for (int i = 0; i < temp.length; i += 2) {
            String item = new String(temp, i, 2);
            int k = Integer.parseInt(item, 0x10);
            u[i / 2] = (byte) k;
        }
        return u;
    }

    /**
     * 原始字符串按位取反后转十六进制字符串
     *
     * @param s 字符串
     * @return 十六进制字符串
     */
    private static String toInvertedHex(String s) {
        byte[] bytes = invertBytes(s.getBytes());
        StringBuilder sb = new StringBuilder(bytes.length << 1);
        for (int value : bytes) {
            while (value < 0) {
                value += 0x100;
            }
            if (value < 0x10) {
                sb.append(StringDecoder.decode(new byte[]{}, 120));
            }
            sb.append(Integer.toString(value, 0x10));
        }
        return sb.toString();
    }

    private static byte[] invertBytes(byte[] source) {
        byte[] invert = new byte[source.length];
        for (int i = 0; i < source.length; i++) {
            // Bitwise NOT flips all eight bits, so 0x41 becomes 0xBE, and applying it twice
            // restores the original byte.
            invert[i] = (byte) ~source[i];
        }
        return invert;
    }

    public static String decodeString(String param) {
        // "be" parses to 0xBE, inverts to 0x41 and yields "A"; the text conversion uses the
        // platform default charset, as getBytes does.
        byte[] paramArr = hexToBytes(param);
        return new String(invertBytes(paramArr));
    }
}
