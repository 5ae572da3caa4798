package com.vivo.advv;

/** Stand-in for the template renderer's text helper: whether a string is null or empty. */
public final class TextUtils {
    private TextUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
