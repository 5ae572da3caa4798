/*
 * Does the same reflective SystemProperties lookup as PropertyReader, but catches only Exception,
 * so an Error raised during reflection reaches the caller.
 */
package com.props;

/** Reads an Android system property ("" when unset or unreadable). */
public class SystemProps {

    public static String getProperty(String key) {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : (String) value;
        } catch (Exception e) {
            return "";
        }
    }
}
