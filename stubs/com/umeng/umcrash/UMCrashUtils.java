package com.umeng.umcrash;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Umeng crash SDK's helper (not served by any registry here): cuts text to at most the given
 * number of UTF-8 bytes without splitting a character.
 */
public class UMCrashUtils {
    public static String splitByByte(String text, int maxBytes) {
        if (text == null) {
            return null;
        }
        int bytes = 0;
        int end = 0;
        while (end < text.length()) {
            int cp = text.codePointAt(end);
            int len = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8).length;
            if (bytes + len > maxBytes) {
                break;
            }
            bytes += len;
            end += Character.charCount(cp);
        }
        return text.substring(0, end);
    }
}
