/*
 * Looks up human-readable messages for numeric codes and rewrites codes by putting a decoded
 * prefix in front of them. Messages live in a static SparseArray that stays empty until the first
 * lookup. Then initMessages fills it with nine fixed entries, and both lookup methods read from
 * it. The parseCode methods are independent of the cache and differ only in which decoded prefix
 * they use.
 */
package com.vivo.mobilead.unified.base.messages;

import android.text.TextUtils;
import android.util.SparseArray;

import app.security.strings.o0OO0o0_2;
import app.security.strings.ooO0O0oo_2;

public class MessageCodes {
    /**
     * Shared by both lookup methods; an empty size is taken to mean "not filled yet".
     */
    private static SparseArray<String> cache;

    static {
        MessageCodes.cache = new SparseArray<String>();
    }

    // Prepends a fixed prefix to the code and parses the result; keeps the code if that fails.
    public static int parseCode1(int code) {
        try {
            // If the joined text is not a valid int, for example because it has too many digits
            // for the int range, parseInt throws and the original code is returned unchanged.
            code = Integer.parseInt(ooO0O0oo_2.o0OO0o0(new byte[]{}, 144) + code);
        } catch (Exception ex) {
        }
        return code;
    }

    /**
     * Same prefix-and-parse pattern as parseCode1, with a prefix from a different decoder; a
     * failed parse returns n as given.
     */
    public static int parseCode2(int n) {
        try {
            n = Integer.parseInt(o0OO0o0_2.o0OO0o0(new byte[]{}, 191) + n);
        } catch (Exception ex) {
        }
        return n;
    }

    public static int parseCode3(int n) {
        try {
            n = Integer.parseInt(ooO0O0oo_2.o0OO0o0(new byte[]{}, 64) + n);
        } catch (Exception ex) {
        }
        return n;
    }

    public static int parseCode4(int n) {
        try {
            n = Integer.parseInt(ooO0O0oo_2.o0OO0o0(new byte[]{}, 136) + n);
        } catch (Exception ex) {
        }
        return n;
    }

    public static String getMessage(final int n) {
        // Lazy fill on first use, so callers need no setup call.
        if (MessageCodes.cache.size() == 0) {
            initMessages();
        }
        String s;
        // A missing code and a stored empty string both fall back to one fixed message.
        if (TextUtils.isEmpty(s = MessageCodes.cache.get(n))) {
            s = o0OO0o0_2.o0OO0o0(new byte[]{}, 171);
        }
        return s;
    }

    public static int parseCode5(int n) {
        try {
            n = Integer.parseInt(ooO0O0oo_2.o0OO0o0(new byte[]{}, 126) + n);
        } catch (Exception ex) {
        }
        return n;
    }

    /**
     * Like getMessage, but the caller supplies the fallback, which may itself be null.
     */
    public static String getMessageOrDefault(final int n, final String s) {
        if (MessageCodes.cache.size() == 0) {
            initMessages();
        }
        String s2;
        if (TextUtils.isEmpty(s2 = MessageCodes.cache.get(n))) {
            s2 = s;
        }
        return s2;
    }

    private static void initMessages() {
        MessageCodes.cache.put(2, ooO0O0oo_2.o0OO0o0(new byte[]{}, 173));
        MessageCodes.cache.put(4, ooO0O0oo_2.o0OO0o0(new byte[]{}, 13));
        MessageCodes.cache.put(5, o0OO0o0_2.o0OO0o0(new byte[]{}, 38));
        MessageCodes.cache.put(20001, ooO0O0oo_2.o0OO0o0(new byte[]{}, 241));
        MessageCodes.cache.put(20002, ooO0O0oo_2.o0OO0o0(new byte[]{}, 84));
        MessageCodes.cache.put(20003, ooO0O0oo_2.o0OO0o0(new byte[]{}, 190));
        MessageCodes.cache.put(20005, o0OO0o0_2.o0OO0o0(new byte[]{}, 43));
        MessageCodes.cache.put(20006, ooO0O0oo_2.o0OO0o0(new byte[]{}, 242));
        MessageCodes.cache.put(20007, ooO0O0oo_2.o0OO0o0(new byte[]{}, 170));
    }
}
