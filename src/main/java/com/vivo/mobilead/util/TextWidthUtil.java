/*
 * Estimates how wide a string displays, counting ASCII characters as half width and others as full
 * width, and cuts a string down to fit a width limit.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import app.security.strings.StringDecoder;

public class TextWidthUtil {

    private static boolean isAsciiChar(char c) {
        // Integer division makes this true exactly when c < 128.
        return c / 128 == 0;
    }

    public static double getTextWidth(String text) {
        if (text == null) {
            return 0.0D;
        } else {
            double width = 0.0D;
            char[] chars = text.toCharArray();
            char[] cArray = chars;
            int len = chars.length;

            for(int n = 0; n < len; ++n) {
                char c = cArray[n];
                if (isAsciiChar(c)) {
                    width += 0.5D;
                } else {
                    width += 1.0D;
                }
            }

            // Rounds up. Example: "abc" sums to 1.5 and gives 2.0, and "ab" plus one non-ASCII
            // char gives 2.0.
            return Math.ceil(width);
        }
    }

    public static String truncateByWidth(String text, int maxWidth) {
        try {
            if (!TextUtils.isEmpty(text) && maxWidth >= 1) {
                // This test is strict, so text whose width equals maxWidth still goes through the
                // truncating loop.
                if ((double)maxWidth > getTextWidth(text)) {
                    return text;
                }
                StringBuffer result = new StringBuffer();
                double currentWidth = 0.0D;
                char[] chars = text.toCharArray();
                char[] cArray = chars;
                int len = chars.length;

                for(int n = 0; n < len; ++n) {
                    char c = cArray[n];
                    int byteLen = String.valueOf(c).getBytes(StringDecoder.decode(new byte[]{}, 33)).length;
                    // Here width comes from encoded byte length, not from isAsciiChar: only
                    // characters that encode to three bytes count 1.0. Example: with maxWidth 2
                    // and six characters of 0.5 each, four are kept and the fifth makes 2.5 and
                    // stops the loop.
                    currentWidth += byteLen == 3 ? 1.0D : 0.5D;
                    if (!(currentWidth <= (double)maxWidth)) {
                        break;
                    }

                    result.append(c);
                }

                return result.toString();
            }
            return "";
        }
        catch (Exception e) {
            e.printStackTrace();
            // The fallback cuts by character count, not by width.
            return text.length() > maxWidth ? text.substring(0, maxWidth) : text;
        }
    }
}
