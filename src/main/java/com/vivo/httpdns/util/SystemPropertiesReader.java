/*
 * Reads system properties by reflection. A static initializer looks up the target class once, and
 * each getter resolves and caches its Method on first use, then invokes it with a null target, the
 * key and the default. Any throwable is swallowed and the caller's default comes back, or "" from
 * getString. The cache fields are unsynchronized, so concurrent first calls may each run the
 * lookup.
 */
package com.vivo.httpdns.util;

import java.lang.reflect.Method;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class SystemPropertiesReader {
    private static final String KEY_A = StringDecoder.decode(new byte[]{}, 191);
    private static final String KEY_B = StringDecoder.decode(new byte[]{}, 89);

    private static Class<?> systemPropertiesClass;

    private static Method stringMethod;
    private static Method stringDefaultMethod;
    private static Method intMethod;
    private static Method longMethod;
    private static Method booleanMethod;

    static {
        try {
            // If the lookup fails, systemPropertiesClass stays null. Every getter then throws
            // NullPointerException inside its own try and returns its default.
            systemPropertiesClass = Class.forName(StringDecoder.decode(new byte[]{}, 101));

        } catch (Throwable e) {
        }
    }

    public static String getString(String key) {
        String value = "";
        try {
            if (stringMethod == null) {
                stringMethod = systemPropertiesClass.getMethod(StringDecoder.decode(new byte[]{}, 142), String.class);
            }
            // A null target only works for a static method; otherwise invoke throws and "" is
            // kept. If the call returns null, null is returned instead of "".
            value = (String) stringMethod.invoke(null, key);
        } catch (Throwable e) {

        }
        return value;
    }

    public static String getStringOrDefault(String key, String defaultValue) {
        try {
            if (stringDefaultMethod == null) {
                stringDefaultMethod = systemPropertiesClass.getMethod(StringDecoder.decode(new byte[]{}, 228), String.class, String.class);
            }
            // The result is returned as-is, even if null; defaultValue is used only when something
            // throws.
            String value = (String) stringDefaultMethod.invoke(null, key, defaultValue);
            return value;
        } catch (Throwable e) {

        }

        return defaultValue;
    }

    public static int getInt(String key, int defaultValue) {
        try {
            if (intMethod == null) {
                intMethod = systemPropertiesClass.getMethod(StringDecryptor.decrypt2(new byte[]{}, 171), String.class, int.class);
            }
            // Unboxing a null result throws NullPointerException, which is caught, so defaultValue
            // is returned.
            return (Integer) intMethod.invoke(null, key, defaultValue);
        } catch (Throwable e) {

        }
        return defaultValue;
    }

    public static long getLong(String key, long defaultValue) {
        try {
            if (longMethod == null) {
                longMethod = systemPropertiesClass.getMethod(StringDecoder.decode(new byte[]{}, 127), String.class, long.class);
            }
            return (Long) longMethod.invoke(null, key, defaultValue);
        } catch (Throwable e) {

        }
        return defaultValue;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        try {
            if (booleanMethod == null) {
                booleanMethod = systemPropertiesClass.getMethod(StringDecryptor.decrypt2(new byte[]{}, 148), String.class, boolean.class);
            }
            return (Boolean) booleanMethod.invoke(null, key, defaultValue);
        } catch (Throwable e) {

        }
        return defaultValue;
    }
}
