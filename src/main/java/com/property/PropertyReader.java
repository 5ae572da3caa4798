/*
 * Calls get(String) of android.os.SystemProperties through reflection. A null result, or any
 * Throwable such as a missing class, gives "". read is the same call under another name.
 */
package com.property;

import java.lang.reflect.Method;

/**
 * Reads a system property of the device (android.os.SystemProperties); "" when it is unset or unreadable.
 */
public class PropertyReader {

    public static String getProperty(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            return value == null ? "" : value;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String read(String key) {
        return getProperty(key);
    }
}
