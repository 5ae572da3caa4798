/*
 * Static logging front end that puts optional tag, process and thread prefixes on each message,
 * cuts the result into pieces of at most 4000 characters, and sends each piece to logcat and, once
 * a file logger exists, to a file. Every switch is read once from system properties in the static
 * initializer, so it stays fixed for the life of the process. Until init runs with a context,
 * processName is empty and writeLogToFile finds no writer, so messages reach only logcat. Debug
 * and verbose pieces go to logcat only on a debug build, while info, warn and error pieces go
 * there whatever the properties say.
 */
package com.vivo.httpdns.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.annotation.NonNull;

import com.vivo.httpdns.util.SystemPropertiesReader;

import java.io.File;

import app.logging.TaggedLog;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public final class HttpDnsLog {
    /**
     * True only when the console-log property, or its default when the property is absent, equals
     * a fixed expected string.
     */
    public static final boolean enableConsoleLog;
    /**
     * 是否开启debug日志.
     */
    public static final boolean enableDebugLog;
    /**
     * True only when the log-switch property equals the expected value; any other value, including
     * the default, turns it off. It also gates enableDebugLog.
     */
    public static final boolean enableLog;
    /**
     * Holds -1 when the property is unset; init clamps it to the 5 to 100 MB range before passing
     * it on.
     */
    private static final int maxLogSizeMb;

    /**
     * 单段日志的最大长度
     */
    private static final int MAX_LOG_LENGTH = 4000;

    /**
     * Not final, because init replaces this false default with the app's debuggable flag once it
     * has a context.
     */
    private static boolean debuggable;
    /**
     * 是否输出Log到文件
     */
    private static final boolean fileLogEnabled;

    /**
     * 是否附加调用方的 tag
     */
    private static final boolean includeTag;
    /**
     * 是否为调试构建
     */
    private static final boolean debugBuild;
    /**
     * 是否附加进程名
     */
    private static final boolean includePackage;
    /**
     * 是否附加调用方的线程
     */
    private static final boolean includeThread;
    /**
     * Stays null until init creates it under the class lock. Readers copy it into a local first,
     * so the null check and the call use the same reference.
     */
    private static FileLogger fileWriter;

    private static final String prefKeyA;
    private static final String prefKeyB;
    private static final String prefKeyC;
    private static final String prefKeyD;
    private static final String prefKeyE;
    private static final String prefKeyF;

    private static final String prefKeyG;
    private static final String prefKeyH;
    private static final String prefKeyI;
    private static final String prefKeyJ;


    static {
        /**
         * 读取构建类型，与期望值相同时视为调试构建。
         */
        String buildValue = SystemPropertiesReader
                .getStringOrDefault(StringDecoder.decode(new byte[]{}, 187),
                        StringDecryptor.decrypt2(new byte[]{}, 220));
        String expectedBuildType = StringDecryptor.decrypt2(new byte[]{}, 243);
        // The equals call is made on the expected string, so the comparison is exact and
        // case-sensitive.
        debugBuild = expectedBuildType.equals(buildValue);
        debuggable = false;

        /**
         * 读取属性控制是否输出文件日志，默认关闭。
         */
        fileLogEnabled = SystemPropertiesReader.getBoolean(StringDecoder.decode(new byte[]{}, 56), false);

        /**
         * 读取文件日志的最大占用空间（MB），未设置时为 -1；
         * 初始化文件日志时限定在 5（MB）到 100（MB）之间。
         */
        maxLogSizeMb = SystemPropertiesReader.getInt(StringDecryptor.decrypt2(new byte[]{}, 32), -1);


        // These three prefix switches default to true when their properties are absent.
        includeTag = SystemPropertiesReader.getBoolean(StringDecoder.decode(new byte[]{}, 77), true);
        includeThread = SystemPropertiesReader.getBoolean(StringDecryptor.decrypt2(new byte[]{}, 207), true);
        includePackage = SystemPropertiesReader.getBoolean(StringDecryptor.decrypt2(new byte[]{}, 187), true);

        /**
         * 读取日志开关属性。
         */
        String logLevelStr =
                SystemPropertiesReader.getStringOrDefault(StringDecryptor.decrypt2(new byte[]{}, 163),
                        StringDecoder.decode(new byte[]{}, 75));

        enableLog= logLevelStr.equals(StringDecryptor.decrypt2(new byte[]{}, 190));

        /*
        debug 信息仅在日志开启，且为调试构建或开启文件日志时输出。
         */
        enableDebugLog = enableLog && (debugBuild || fileLogEnabled);


        /**
         * 读取是否开启控制台日志。
         */
        String consoleLogEnStr = SystemPropertiesReader.getStringOrDefault
                (StringDecoder.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 52));
        enableConsoleLog = consoleLogEnStr.equals(StringDecoder.decode(new byte[]{}, 67));

        prefKeyA = StringDecoder.decode(new byte[]{}, 200);
        prefKeyB = StringDecoder.decode(new byte[]{}, 131);
        prefKeyC = StringDecoder.decode(new byte[]{}, 235);
        prefKeyD = StringDecryptor.decrypt2(new byte[]{}, 254);
        prefKeyE = StringDecryptor.decrypt2(new byte[]{}, 208);
        prefKeyF = StringDecoder.decode(new byte[]{}, 167);
        prefKeyG = StringDecoder.decode(new byte[]{}, 253);
        prefKeyH = StringDecoder.decode(new byte[]{}, 68);
        prefKeyI = StringDecryptor.decrypt2(new byte[]{}, 229);
        prefKeyJ = StringDecoder.decode(new byte[]{}, 20);
    }

    /**
     * Stays empty until init; buildMessage still adds the process segment, so messages logged
     * before init carry an empty name.
     */
    private static String processName = "";

    /**
     * send a {@link #error(String, String)} log message with throwable
     */
    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        logChunked(Log.ERROR, tag, msg, tr);
    }

    /**
     * Every level method ends in logChunked, so prefixing and splitting work the same at each
     * level. A null throwable leads printlnToLogcat to use the overload without one.
     */
    public static void debug(String tag, String msg) {
        logChunked(Log.DEBUG, tag, msg, null);
    }

    public static void debugWithThrowable(String tag, String msg, Throwable tr) {
        logChunked(Log.DEBUG, tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        logChunked(Log.ERROR, tag, msg, null);
    }

    /**
     * Overload with the same effect as errorWithThrowable.
     */
    public static void error(String tag, String msg, Throwable tr) {
        errorWithThrowable(tag, msg, tr);
    }

    /**
     * 应用是否为可调试模式
     */
    public static boolean isDebuggableApp() {
        // Returns false until init has run with a non-null context.
        return debuggable;
    }

    public static void verboseWithThrowable(String tag, String msg, Throwable tr) {
        logChunked(Log.VERBOSE, tag, msg, tr);
    }

    public static void verbose(String tag, String msg) {
        logChunked(Log.VERBOSE, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        logChunked(Log.INFO, tag, msg, null);
    }

    public static void infoWithThrowable(String tag, String msg, Throwable tr) {
        logChunked(Log.INFO, tag, msg, tr);
    }

    public static void warn(String tag, String msg) {
        logChunked(Log.WARN, tag, msg, null);
    }

    public static void warnWithThrowable(String tag, String msg, Throwable tr) {
        logChunked(Log.WARN, tag, msg, tr);
    }

    /**
     * May be called more than once: each call with a context refreshes debuggable and processName,
     * but the file writer is created only by the first call that gets a usable directory.
     * forceInit creates it even when the file-log property is off.
     */
    public static void init(@NonNull Context context, boolean forceInit) {

        /**
         * 初始化 debuggable 变量
         * 初始化 processName 变量。
         */
        if (context != null) {
            // The flag is read from the context as passed, before it is swapped for the
            // application context.
            debuggable = isAppDebuggable(context);
            context = context.getApplicationContext();
            String pkgName = context.getPackageName();
            // index > 0 requires the separator to be present and not first; when it is missing
            // (-1) or leads the name (0), the whole package name is used.
            int index = pkgName.lastIndexOf(StringDecoder.decode(new byte[]{}, 29));
            if (index > 0) {
                processName = pkgName.substring(index + 1);
            } else {
                processName = pkgName;
            }
        }

        // 如果没有开启文件日志，且非强制初始化，则直接返回。
        if (!fileLogEnabled && !forceInit) {
            // processName and debuggable are already set here, so console output gains the process
            // segment even without a file writer.
            return;
        }

        if (context != null) {
            // The lock plus the inner null check keep concurrent init calls from creating two
            // writers; once one exists, later calls do nothing here.
            synchronized (HttpDnsLog.class) {
                if (null == fileWriter) {
                    // getExternalFilesDir can return null, for example when external storage is
                    // unavailable. Returning then leaves fileWriter null, so a later init can try
                    // again.
                    File logFileDir = context.getExternalFilesDir(
                            StringDecoder.decode(new byte[]{-106, -30, -106, -26, -53, -81, -63, -78, -97, -13, -100, -5}, 254));
                    if (logFileDir == null) {
                        return;
                    }
                    if (!logFileDir.exists()) {
                        boolean mkdirs = logFileDir.mkdirs();
                        if (!mkdirs) {
                            return;
                        }
                    }
                    fileWriter = new FileLogger(
                            new File(logFileDir,
                                    StringDecoder.decode(new byte[]{}, 31)), processName);
                    int validMaxLogMb;
                    // Worked values: unset (-1) becomes 5, 250 becomes 100, and 20 stays 20.
                    if (maxLogSizeMb < 5) {
                        validMaxLogMb = 5;
                    } else if (maxLogSizeMb > 100) {
                        validMaxLogMb = 100;
                    } else {
                        validMaxLogMb = maxLogSizeMb;
                    }
                    // The L suffixes do the multiplication in long; 5 MB gives 5,242,880 bytes.
                    fileWriter.setFileSizeLimit(validMaxLogMb * 1024L * 1024L);
                }
            }

        }
    }

    /**
     * Segments are added in a fixed order (tag, process, thread, then the message), each wrapped
     * in its own fixed delimiters.
     */
    private static String buildMessage(String tag, String msg) {
        StringBuilder sb = new StringBuilder();
        /**
         * 是否附加调用方的 tag。
         */
        if (includeTag) {
            sb.append(StringDecryptor.decrypt2(new byte[]{}, 215)).append(tag).append(StringDecoder.decode(new byte[]{}, 179));
        }
        /**
         * 是否附加进程名。
         */
        if (includePackage) {
            sb.append(StringDecoder.decode(new byte[]{}, 138)).append(processName).append(StringDecryptor.decrypt2(new byte[]{}, 255));
        }
        /**
         * 是否附加调用方所在的线程。
         */
        if (includeThread) {
            // This is the caller's thread, because logChunked runs synchronously in the thread
            // that logged.
            Thread currentThread = Thread.currentThread();
            sb.append(StringDecryptor.decrypt2(new byte[]{}, 134)).append(currentThread.getId()).append(StringDecryptor.decrypt2(new byte[]{}, 10))
                    .append(currentThread.getName()).append(StringDecryptor.decrypt2(new byte[]{}, 214));
        }
        sb.append(msg);
        return sb.toString();
    }

    private static void printToLogcat(int logLevel, String tag, String msg, Throwable tr) {
        try {
            switch (logLevel) {
                case Log.DEBUG:
                    if (debugBuild) {
                        printlnToLogcat(tag, msg, tr, Log.DEBUG);
                    }
                    // The file write does not depend on debugBuild, so debug output can reach the
                    // file even when logcat skips it.
                    writeLogToFile(logLevel, tag, msg, tr);
                    break;
                case Log.INFO:
                    printlnToLogcat(tag, msg, tr, Log.INFO);
                    writeLogToFile(logLevel, tag, msg, tr);
                    break;
                case Log.WARN:
                    printlnToLogcat(tag, msg, tr, Log.WARN);
                    writeLogToFile(logLevel, tag, msg, tr);
                    break;
                case Log.ERROR:
                    printlnToLogcat(tag, msg, tr, Log.ERROR);
                    writeLogToFile(logLevel, tag, msg, tr);
                    break;
                case Log.VERBOSE:
                    if (debugBuild) {
                        printlnToLogcat(tag, msg, tr, Log.VERBOSE);
                    }
                    writeLogToFile(logLevel, tag, msg, tr);
                    break;
                // Any other priority, such as Log.ASSERT, is dropped.
                default:
                    break;
            }
        } catch (Exception ex) {
            // Failures are reported through android.util.Log directly, not through this class, so
            // a failing log call cannot recurse. The exception is also kept from reaching the
            // caller.
            String msgStr = StringDecoder.decode(new byte[]{}, 111) + ex;
            Log.e(StringDecoder.decode(new byte[]{}, 161), msgStr);
        }
    }

    /**
     * Picks the TaggedLog overload by whether a throwable is present, one branch per Android
     * priority constant.
     */
    private static void printlnToLogcat(String tag, String msg, Throwable tr, int priority) {
        switch (priority) {
            case Log.DEBUG:
                if (tr == null) {
                    TaggedLog.logDebug(tag, msg);
                } else {
                    TaggedLog.logDebug(tag, msg, tr);
                }
                break;
            case Log.INFO:
                if (tr == null) {
                    TaggedLog.logInfo(tag, msg);
                } else {
                    TaggedLog.logInfo(tag, msg, tr);
                }
                break;
            case Log.WARN:
                if (tr == null) {
                    TaggedLog.logWarning(tag, msg);
                } else {
                    TaggedLog.logWarning(tag, msg, tr);
                }
                break;
            case Log.ERROR:
                if (tr == null) {
                    TaggedLog.logError(tag, msg);
                } else {
                    TaggedLog.logError(tag, msg, tr);
                }
                break;
            case Log.VERBOSE:
                if (tr == null) {
                    TaggedLog.logVerbose(tag, msg);
                } else {
                    TaggedLog.logVerbose(tag, msg, tr);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns false when init has not created a file writer, which tells the caller nothing was
     * flushed.
     */
    public static boolean flush() {
        FileLogger writer = fileWriter;
        if (null != writer) {
            writer.flush();
            return true;
        }
        return false;
    }

    /**
     * 写入本地日志，仅在已初始化文件日志时记录。
     */
    private static void writeLogToFile(int logLevel, String tag, String msg, Throwable tr) {
        // Uses a local copy for the same reason as flush; without a writer the call does nothing.
        FileLogger writer = fileWriter;
        if (null != writer) {
            switch (logLevel) {
                case Log.DEBUG:
                    writer.debugWithThrowable(tag, msg, tr);
                    break;
                case Log.INFO:
                    writer.infoWithThrowable(tag, msg, tr);
                    break;
                case Log.WARN:
                    writer.warnWithThrowable(tag, msg, tr);
                    break;
                case Log.ERROR:
                    writer.errorWithThrowable(tag, msg, tr);
                    break;
                case Log.VERBOSE:
                    writer.verboseWithThrowable(tag, msg, tr);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 将日志按长度拆分为多段输出。
     */
    private static void logChunked(int logLevel, String tag, String msg, Throwable tr) {

        // When includeTag is on, the caller's tag moves into the message body and one fixed tag is
        // used for output. StringBuilder turns a null msg into the text "null".
        String finalMsg = buildMessage(tag, msg);
        String finalTag = includeTag ? StringDecryptor.decrypt2(new byte[]{}, 25) : tag;
        int start = 0;
        // A 9500-character message yields pieces [0,4000), [4000,8000) and [8000,9500), so three
        // calls. An empty result (all prefixes off, empty msg) logs nothing.
        while (start < finalMsg.length()) {
            String pieceStr;
            if (finalMsg.length() < start + MAX_LOG_LENGTH) {
                pieceStr = finalMsg.substring(start);
            } else {
                pieceStr = finalMsg.substring(start, start + MAX_LOG_LENGTH);
            }
            start = start + MAX_LOG_LENGTH;
            // The same throwable goes with every piece, so a message split into three pieces
            // prints its stack trace three times.
            printToLogcat(logLevel, finalTag, pieceStr, tr);
        }
    }

    private static boolean isAppDebuggable(Context ctx) {
        boolean debuggable = false;
        try {
            // Tests the FLAG_DEBUGGABLE bit of the application flags. If the lookup throws, the
            // false default is returned.
            debuggable = 0 != (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        } catch (Exception ex) {
            // enableDebugLog is final and set during class initialization, before any init call
            // can reach this point, so logging through this class here is already configured.
            if (enableDebugLog) {
                HttpDnsLog.infoWithThrowable(StringDecoder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 152), ex);
            }
        }

        if (enableDebugLog) {
            String isDebugMsg = StringDecryptor.decrypt2(new byte[]{}, 186) + debuggable;
            HttpDnsLog.info(StringDecoder.decode(new byte[]{}, 216), isDebugMsg);
        }

        return debuggable;
    }

    /**
     * Private constructor; the class exposes only static members.
     */
    private HttpDnsLog() {
    }
}
