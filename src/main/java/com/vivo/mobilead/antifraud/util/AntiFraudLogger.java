/*
 * Gates Android log output on a shared enabled flag and a minimum level, then formats each message
 * with String.format and prefixes the calling thread's id. Each level method checks both static
 * fields before formatting, so suppressed calls do no string work. The fields start as false and
 * Log.WARN and change only through setLevel and setEnabled.
 */
package com.vivo.mobilead.antifraud.util;

import android.util.Log;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * 反作弊日志工具.
 *
 */

public final class AntiFraudLogger {

    /**
     * 日志标签
     */
    public static String tag = StringUtil.decodeString(StringDecryptor.decrypt(new byte[]{}, 171));

    /**
     * 自定义日志级别
     */
    private static int level = Log.WARN;

    /**
     * 自定义日志输出
     */
    private static boolean enabled = false;

    /**
     * 设置自定义日志级别
     *
     * @param level 日志级别
     */
    private static void setLevel(int level) {
        AntiFraudLogger.level = level;
    }

    /**
     * 设置自定义日志输出
     *
     * @param enabled 日志输出
     */
    private static void setEnabled(boolean enabled) {
        AntiFraudLogger.enabled = enabled;
    }

    private static String formatMessage(String format, Object... arguments) {
        // Replaces each String[] argument in place with its joined text, so %s prints the elements
        // rather than the array object; an array passed directly as the varargs is changed for the
        // caller too.
        for (int i = 0; i < arguments.length; ++i) {
            if (arguments[i] instanceof String[]) {
                arguments[i] = joinArray((String[]) arguments[i]);
            }
        }
        String message = String.format(format, arguments);
        // The result is a decrypted prefix, the thread id, a second decrypted piece, then the
        // formatted message.
        return new StringBuilder(StringDecryptor.decrypt(new byte[]{}, 184)).append(Thread.currentThread().getId())
                .append(StringDecryptor.decrypt(new byte[]{}, 208)).append(message).toString();
    }

    private static String joinArray(String[] strings) {
        if (strings.length == 0) {
            return StringDecryptor.decrypt(new byte[]{}, 144);
        }
        StringBuilder stringBuilder = new StringBuilder(StringDecoder.decode(new byte[]{}, 123));
        int lastIndex = strings.length - 1;
        // Stopping before lastIndex puts the separator only between elements: for three strings it
        // follows the first two, then the last element and the closing piece are appended.
        for (int i = 0; i < lastIndex; ++i) {
            stringBuilder.append(strings[i]);
            stringBuilder.append(StringDecryptor.decrypt(new byte[]{}, 138));
        }
        stringBuilder.append(strings[lastIndex]);
        stringBuilder.append(StringDecryptor.decrypt(new byte[]{}, 157));
        return stringBuilder.toString();
    }

    public static void debug(String tag, String format, Object... arguments) {
        // With the default level Log.WARN (5), debug (3) and verbose (2) are dropped even when
        // enabled; only warn and error pass.
        if (enabled && level <= Log.DEBUG) {
            Log.d(tag, formatMessage(format, arguments));
        }
    }

    private static void verbose(String tag, String format, Object... arguments) {
        if (enabled && level <= Log.VERBOSE) {
            Log.v(tag, formatMessage(format, arguments));
        }
    }

    public static void info(String tag, String format, Object... arguments) {
        if (enabled && level <= Log.INFO) {
            Log.i(tag, formatMessage(format, arguments));
        }
    }

    public static void warn(String tag, String format, Object... arguments) {
        if (enabled && level <= Log.WARN) {
            Log.w(tag, formatMessage(format, arguments));
        }
    }

    public static void error(String tag, String format, Object... arguments) {
        if (enabled && level <= Log.ERROR) {
            Log.e(tag, formatMessage(format, arguments));
        }
    }

    private static void errorAlways(String tag, String format, Object... arguments) {
        // Unlike error, this checks only the level and ignores the enabled flag.
        if (level <= Log.ERROR) {
            Log.e(tag, formatMessage(format, arguments));
        }
    }

    public static void logThrowable(Throwable throwable) {
        // Ignores the level and prints to standard error only when enabled.
        if (enabled) {
            throwable.printStackTrace();
        }
    }
}
