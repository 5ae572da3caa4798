/*
 * Fetches string values of several kinds from a ProviderClient on a dedicated worker thread and
 * keeps the latest of each in static caches. A caller posts a what-11 message through sendMessage
 * and blocks on the shared lock for up to two seconds. The handler then runs queryString, stores
 * and counts the result, and notifies the lock. After a first fetch, content observers re-post the
 * same query whenever the watched URI changes, so the caches refresh without a caller waiting. A
 * fixed-delay task bulk-inserts the valid and empty counters as three formatted strings every 600
 * seconds and then resets them to zero. getInstance must run first because it sets appContext, the
 * handler and the reporter.
 */
package com.vivo.mobilead.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class ReportManager {
    /**
     * Observer for cmd 0, registered at most once by registerObserver and notified for descendant
     * URIs too.
     */
    private static SettingsObserver globalObserver;
    /**
     * Latest cmd 0 query result; the handler overwrites it even with null.
     */
    private static String sidCache;

    private static SettingsObserver userObserver;
    private static String udidCache;
    /**
     * The zero, one and two counters count values returned by fetch calls for cmd 0, 1 and 2,
     * split into non-null (Valid) and null (Empty); startReporting resets them every 600 seconds.
     */
    private static int zeroValid;

    private static SettingsObserver packageObserver;
    private static String vaidCache;
    private static int zeroEmpty;

    private static int oneValid;
    private static int oneEmpty;

    private static int twoValid;
    private static int twoEmpty;

    private static String aaidCache;
    /**
     * Bound to workerThread's looper by initHandler; sendMessage posts to it.
     */
    private static Handler handler;
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile ReportManager instance;
    /**
     * Shared monitor: sendAndWait waits on it, and the handler notifies it after each what-11
     * message.
     */
    private static Object lock = new Object();
    private static volatile ProviderClient reporter;
    /**
     * Set once by the first getInstance call that has a context; the constructor and the observers
     * depend on it.
     */
    private static Context appContext;
    /**
     * The eight, nine and ten counters count handler query results for cmd 0, 1 and 2 as non-null
     * or null.
     */
    private static int eightValid;
    private static HandlerThread workerThread;
    private static int eightEmpty;

    private static int nineValid;
    private static int nineEmpty;

    private static int tenValid;
    private static int tenEmpty;
    /**
     * Cached true once a property check passes; while it is false, each isEnabled call checks
     * again.
     */
    private static boolean enabled = false;

    private ReportManager() {
        initHandler();
        // appContext is already set here because the private constructor is only reached through
        // getInstance.
        reporter = new ProviderClient(appContext);
        readVersionCode(appContext);
    }

    public static int getZeroValid() {
        return zeroValid;
    }

    public static int getZeroEmpty() {
        return zeroEmpty;
    }

    public static int getTenEmpty() {
        return tenEmpty;
    }

    public static int getEightEmpty() {
        return eightEmpty;
    }

    public static ProviderClient getReporter() {
        return reporter;
    }

    public static String getSidCache() {
        return sidCache;
    }

    public static String getUdidCache() {
        return udidCache;
    }

    public static String getVaidCache() {
        return vaidCache;
    }

    public static int getEightValid() {
        return eightValid;
    }

    public static Object getLock() {
        return lock;
    }

    public static int getNineEmpty() {
        return nineEmpty;
    }

    public static int getOneValid() {
        return oneValid;
    }

    public static int getOneEmpty() {
        return oneEmpty;
    }

    public static int getNineValid() {
        return nineValid;
    }

    public static int getTwoValid() {
        return twoValid;
    }

    public static int getTwoEmpty() {
        return twoEmpty;
    }

    public static int getTenValid() {
        return tenValid;
    }

    /**
     * Compares the first property lookup with an expected string and sets enabled to true on a
     * match; otherwise enabled takes the outcome of comparing a second lookup.
     */
    private static void initEnabled() {
        String result = callSystemProperty(StringDecoder.decode(new byte[]{}, 27), StringDecryptor.decrypt2(new byte[]{}, 98));
        if (StringDecoder.decode(new byte[]{}, 215).equals(result)) {
            enabled = true;
            return;
        }
        result = callSystemProperty(StringDecryptor.decrypt2(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 246));
        enabled = StringDecryptor.decrypt2(new byte[]{}, 216).equals(result);
    }

    /**
     * Starts the worker HandlerThread and binds a Handler to its looper, so provider queries run
     * off the calling thread.
     */
    private static void initHandler() {
        workerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 17));
        workerThread.start();
        handler = new Handler(workerThread.getLooper()) {
            // Runs the provider query on the worker thread, then wakes the waiting caller.
            @Override
            public void handleMessage(Message msg) {
                // Only what 11, as posted by sendMessage, is handled; any other message is logged
                // and does not notify the lock, so a waiter would time out.
                if (msg.what == 11) {
                    int cmd = msg.getData().getInt(StringDecoder.decode(new byte[]{}, 217));
                    String str2 = msg.getData().getString(StringDecoder.decode(new byte[]{}, 20));
                    try {
                        // queryString may throw; the catch below logs it and then falls through to
                        // the notify, so the waiting caller wakes early instead of waiting the
                        // full two seconds.
                        String data = ReportManager.getReporter().queryString(cmd, str2);
                        // Dispatch by cmd: cmd 0 and 4 store the result even if null, cmd 1 and 2
                        // keep the previous cache on null, cmd 3 and 5 hand a non-null result to
                        // echo methods, and other values store nothing.
                        if (cmd != 0) {
                            if (cmd != 1) {
                                if (cmd != 2) {
                                    if (cmd != 3) {
                                        if (cmd != 4) {
                                            if (cmd == 5) {
                                                if (data != null) {
                                                    ReportManager.echoValue(data);
                                                } else {
                                                    ReportLogger.logError(StringDecryptor.decrypt2(new byte[]{}, 74), StringDecryptor.decrypt2(new byte[]{}, 238));
                                                }
                                            }
                                        } else {
                                            ReportManager.setAaidCache(data);
                                        }
                                    } else if (data != null) {
                                        ReportManager.echoString(data);
                                    } else {
                                        ReportLogger.logError(StringDecoder.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 214));
                                    }
                                } else {
                                    if (data != null) {
                                        ReportManager.setVaidCache(data);
                                    } else {
                                        ReportLogger.logError(StringDecryptor.decrypt2(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 230));
                                    }
                                    // Counted after the possible update, so a null query that
                                    // leaves an older vaid cached still counts as valid: cache
                                    // "x", data null gives tenValid + 1.
                                    ReportManager.recordEvent(10, ReportManager.getVaidCache());
                                }
                            } else {
                                if (data != null) {
                                    ReportManager.setUdidCache(data);
                                } else {
                                    ReportLogger.logError(StringDecryptor.decrypt2(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 47));
                                }
                                // Same rule as for vaid: a null query with an older udid still
                                // cached counts as nineValid.
                                ReportManager.recordEvent(9, ReportManager.getUdidCache());
                            }
                        } else {
                            ReportManager.setSidCache(data);
                            // sidCache has just been overwritten, so a null result here counts as
                            // eightEmpty.
                            ReportManager.recordEvent(8, ReportManager.getSidCache());
                        }
                    } catch (Exception e) {
                        String str1 = StringDecryptor.decrypt2(new byte[]{}, 137) + e.toString();
                        String key1 = StringDecoder.decode(new byte[]{}, 87);
                        ReportLogger.logError(key1, str1);
                    }
                    // Reached whether the query succeeded, returned null or threw; notify wakes
                    // only one waiter, so when several callers wait together the rest run to their
                    // timeout.
                    synchronized (ReportManager.getLock()) {
                        ReportManager.getLock().notify();
                    }
                } else {
                    String key2 = StringDecryptor.decrypt2(new byte[]{}, 40);
                    String key3 = StringDecryptor.decrypt2(new byte[]{}, 57);
                    ReportLogger.logError(key2, key3);
                }
            }
        };
    }

    /**
     * The lookups run only until the check first yields true; after that the cached flag is
     * returned without reflection.
     */
    public static boolean isEnabled() {
        if (!enabled) initEnabled();
        return enabled;
    }

    /**
     * Runs on a single-thread scheduler, first 600 seconds after the instance is created and then
     * 600 seconds after each run ends; getInstance calls this once for the single instance.
     */
    private void startReporting() {
        Executors.newScheduledThreadPool(1).scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Skips the insert when all twelve counters are zero, so idle periods send
                // nothing.
                if ((ReportManager.getZeroValid() + ReportManager.getZeroEmpty() + ReportManager.getEightValid() + ReportManager.getEightEmpty() + (ReportManager.getOneValid() + ReportManager.getOneEmpty() + ReportManager.getNineValid() + ReportManager.getNineEmpty()) + (ReportManager.getTwoValid() + ReportManager.getTwoEmpty() + ReportManager.getTenValid() + ReportManager.getTenEmpty())) > 0) {
                    ContentValues[] values = new ContentValues[1];
                    values[0] = new ContentValues();
                    // Each string pairs a fetch-level pair with its handler-level pair: cmd 0 with
                    // event 8, cmd 1 with event 9, and cmd 2 with event 10.
                    String d1 = buildReport(ReportManager.this, ReportManager.getZeroValid(), ReportManager.getZeroEmpty(), ReportManager.getEightValid(), ReportManager.getEightEmpty());
                    String key1 = StringDecoder.decode(new byte[]{}, 51);
                    values[0].put(key1, d1);
                    String d2 = buildReport(ReportManager.this, ReportManager.getOneValid(), ReportManager.getOneEmpty(), ReportManager.getNineValid(), ReportManager.getNineEmpty());
                    String key2 = StringDecoder.decode(new byte[]{}, 37);
                    values[0].put(key2, d2);
                    String d3 = buildReport(ReportManager.this, ReportManager.getTwoValid(), ReportManager.getTwoEmpty(), ReportManager.getTenValid(), ReportManager.getTenEmpty());
                    String key3 = StringDecryptor.decrypt2(new byte[]{}, 40);
                    values[0].put(key3, d3);
                    // All three strings go into a single ContentValues row, sent with cmd 7.
                    ReportManager.getReporter().bulkInsert2(7, StringDecryptor.decrypt2(new byte[]{}, 140), values);
                    // Each setter returns its argument, so these nested calls write 0 into all
                    // twelve counters, six per line.
                    ReportManager.setZeroValid(ReportManager.setZeroEmpty(ReportManager.setOneValid(ReportManager.setOneEmpty(ReportManager.setTwoValid(ReportManager.setTwoEmpty(0))))));
                    ReportManager.setEightValid(ReportManager.setEightEmpty(ReportManager.setNineValid(ReportManager.setNineEmpty(ReportManager.setTenValid(ReportManager.setTenEmpty(0))))));
                }
            }
        }, 600L, 600L, TimeUnit.SECONDS);
    }

    /**
     * Returns the cached sid at once if present; otherwise it blocks up to two seconds for a cmd 0
     * query, registers the cmd 0 observer once, and returns whatever is cached then, which may be
     * null.
     */
    public String fetchSid() {
        String sid = ReportManager.sidCache;
        if (sid != null) {
            ReportManager.countEvent(0, sid);
            return ReportManager.sidCache;
        }
        sendAndWait(0, null);
        if (globalObserver == null) {
            registerObserver(appContext, 0, null);
        }
        // After a timeout or a null query sidCache is null, and this counts as zeroEmpty.
        ReportManager.countEvent(0, ReportManager.sidCache);
        return ReportManager.sidCache;
    }

    /**
     * Always posts a fresh cmd 4 query and never counts it; after a timeout it returns the
     * previous aaidCache, which may be null.
     */
    public String fetchAaid() {
        sendAndWait(4, null);
        return aaidCache;
    }

    public String fetchUdid() {
        String udid = ReportManager.udidCache;
        if (udid != null) {
            ReportManager.countEvent(1, udid);
            return ReportManager.udidCache;
        }
        // sendMessage attaches the key only for cmd 1, 2 and 6, so this string reaches
        // queryString.
        sendAndWait(1, StringDecryptor.decrypt2(new byte[]{}, 189));
        if (userObserver == null) {
            // For key 1, registerObserver builds the watched URI by appending this value to a base
            // string.
            registerObserver(appContext, 1, StringDecryptor.decrypt2(new byte[]{}, 113));
        }
        ReportManager.countEvent(1, ReportManager.udidCache);
        return ReportManager.udidCache;
    }

    public static int setZeroValid(int zeroValid) {
        ReportManager.zeroValid = zeroValid;
        return zeroValid;
    }

    public static int setTenEmpty(int tenEmpty) {
        ReportManager.tenEmpty = tenEmpty;
        return tenEmpty;
    }

    public static int setZeroEmpty(int zeroEmpty) {
        ReportManager.zeroEmpty = zeroEmpty;
        return zeroEmpty;
    }

    public static int setEightEmpty(int eightEmpty) {
        ReportManager.eightEmpty = eightEmpty;
        return eightEmpty;
    }

    public static String setAaidCache(String aaidCache) {
        ReportManager.aaidCache = aaidCache;
        return aaidCache;
    }

    public static int setNineEmpty(int nineEmpty) {
        ReportManager.nineEmpty = nineEmpty;
        return nineEmpty;
    }

    public static int setOneValid(int oneValid) {
        ReportManager.oneValid = oneValid;
        return oneValid;
    }

    public static int setOneEmpty(int oneEmpty) {
        ReportManager.oneEmpty = oneEmpty;
        return oneEmpty;
    }

    public static int setNineValid(int nineValid) {
        ReportManager.nineValid = nineValid;
        return nineValid;
    }

    public static int setTwoValid(int twoValid) {
        ReportManager.twoValid = twoValid;
        return twoValid;
    }

    public static int setTwoEmpty(int twoEmpty) {
        ReportManager.twoEmpty = twoEmpty;
        return twoEmpty;
    }

    public static int setTenValid(int tenValid) {
        ReportManager.tenValid = tenValid;
        return tenValid;
    }

    public static String buildReport(ReportManager reportManager, int zeroValid, int zeroEmpty, int eightValid, int eightEmpty) {
        return reportManager.formatReport(zeroValid, zeroEmpty, eightValid, eightEmpty);
    }

    public static String setUdidCache(String udidCache) {
        ReportManager.udidCache = udidCache;
        return udidCache;
    }

    public static String setVaidCache(String vaidCache) {
        ReportManager.vaidCache = vaidCache;
        return vaidCache;
    }

    // Counts non-null (valid) and null (empty) results per request type.
    private static void countEvent(int event, String key) {
        if (event != 0) {
            if (event != 1) {
                if (event != 2) {
                    // Events 0 to 2 are fetch-level counts and 8 to 10 handler-level counts; any
                    // other number, such as 5, changes no counter.
                    switch (event) {
                        case 8:
                            if (key == null) {
                                ReportManager.eightEmpty += 1;
                                return;
                            }
                            ReportManager.eightValid += 1;
                            return;
                        case 9:
                            if (key == null) {
                                ReportManager.nineEmpty += 1;
                                return;
                            }
                            ReportManager.nineValid += 1;
                            return;
                        case 10:
                            if (key == null) {
                                ReportManager.tenEmpty += 1;
                                return;
                            }
                            ReportManager.tenValid += 1;
                            return;
                        default:
                            return;
                    }
                }
                if (key == null) {
                    ReportManager.twoEmpty += 1;
                    return;
                }
                ReportManager.twoValid += 1;
                return;
            }
            if (key == null) {
                ReportManager.oneEmpty += 1;
                return;
            }
            ReportManager.oneValid += 1;
            return;
        }
        if (key == null) {
            ReportManager.zeroEmpty += 1;
            return;
        }
        ReportManager.zeroValid += 1;
    }


    public static int setEightValid(int eightValid) {
        ReportManager.eightValid = eightValid;
        return eightValid;
    }

    public static String setSidCache(String sidCache) {
        ReportManager.sidCache = sidCache;
        return sidCache;
    }

    /**
     * appContext is fixed by the first non-null context, and later contexts are ignored; with no
     * earlier context and a null argument this returns null and creates nothing.
     */
    public static ReportManager getInstance(Context context) {
        if (appContext == null) {
            if (context == null) {
                return null;
            } else {
                // Prefers the application context and falls back to the given context when it is
                // null.
                Context tmp = context.getApplicationContext();
                if (tmp == null) {
                    tmp = context;
                }
                appContext = tmp;
            }
        }
        // Double-checked locking on the volatile field creates one manager, one worker thread and
        // one reporting schedule.
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                    instance.startReporting();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the versionCode of the named package, or 0 when it is not installed.
     */
    private static int readVersionCode(Context context) {
        int versionCode = 0;
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getPackageInfo(StringDecoder.decode(new byte[]{}, 201), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return versionCode;
        }
    }

    /**
     * Public route by which the handler updates the counters; it delegates to countEvent.
     */
    public static void recordEvent(int event, String key) {
        countEvent(event, key);
    }

    /**
     * Joins the four counts in order, with a separator string between each pair.
     */
    private String formatReport(int zeroValid, int zeroEmpty, int eightValid, int eightEmpty) {
        return new StringBuffer().append(zeroValid).append(StringDecoder.decode(new byte[]{}, 253)).append(zeroEmpty).append(StringDecryptor.decrypt2(new byte[]{}, 28)).append(eightValid).append(StringDecryptor.decrypt2(new byte[]{}, 210)).append(eightEmpty).toString();
    }

    /**
     * Returns null without creating the singleton when the property check fails.
     */
    public static ReportManager getInstanceIfEnabled(Context context) {
        if (!isEnabled()) return null;
        return getInstance(context);
    }

    /**
     * Posts asynchronously and returns at once; sendAndWait wraps it to block, and
     * SettingsObserver.onChange calls it directly to refresh a cache.
     */
    public void sendMessage(int cmd, String key) {
        Message msg = handler.obtainMessage();
        msg.what = 11;
        Bundle args = new Bundle();
        args.putInt(StringDecryptor.decrypt2(new byte[]{}, 154), cmd);
        // For any other cmd the bundle has no string, so the handler reads null as the key.
        if (cmd == 1 || cmd == 2 || cmd == 6) {
            args.putString(StringDecryptor.decrypt2(new byte[]{}, 123), key);
        }
        msg.setData(args);
        handler.sendMessage(msg);
    }

    // Reads a value through reflection; falls back to the default value on any failure.
    private static String callSystemProperty(String key, String defaultValue) {
        String result = defaultValue;
        String methodName = StringDecoder.decode(new byte[]{}, 234);
        try {
            Class cls = Class.forName(StringDecryptor.decrypt2(new byte[]{}, 118));
            // The reflected method is static, so invoke ignores the receiver; the second argument
            // is a separate string, and defaultValue is returned only when reflection fails.
            result = (String) cls.getMethod(methodName, String.class, String.class).invoke(cls, key, StringDecoder.decode(new byte[]{}, 150));
        } catch (Exception e) {
            // A failure while logging is swallowed as well, so this method always returns a value.
            try {
                String key1 = StringDecryptor.decrypt2(new byte[]{}, 4);
                String key2 = StringDecoder.decode(new byte[]{}, 246);
                ReportLogger.logError(key1, key2 + e.getMessage());
            } catch (Throwable th) {
            }
        } catch (Throwable th) {
        }
        return result;
    }

    /**
     * Synchronized so concurrent fetches cannot register two observers of one kind; keys 0, 1 and
     * 2 each register at most once, and other keys do nothing.
     */
    private static synchronized void registerObserver(Context context, int key, String value) {
        if (key != 0) {
            if (key != 1) {
                if (key == 2 && packageObserver == null) {
                    // The observer holds the current instance, so its onChange re-posts a cmd 2
                    // query to this manager.
                    packageObserver = new SettingsObserver(instance, 2, value);
                    String key2 = StringDecryptor.decrypt2(new byte[]{}, 243);
                    // The watched URI ends with this app's package name.
                    String uriStr = key2 + context.getPackageName();
                    Uri uri = Uri.parse(uriStr);
                    // false limits notifications to this exact URI.
                    context.getContentResolver().registerContentObserver(uri, false, packageObserver);
                    return;
                }
                return;
            }
            if (userObserver == null) {
                userObserver = new SettingsObserver(instance, 1, value);
                String uriStr2 = StringDecryptor.decrypt2(new byte[]{}, 13) + value;
                Uri uri2 = Uri.parse(uriStr2);
                context.getContentResolver().registerContentObserver(uri2, false, userObserver);
                return;
            }
            return;
        }
        if (globalObserver != null) {
            return;
        }
        globalObserver = new SettingsObserver(instance, 0, null);
        Uri uri3 = Uri.parse(StringDecryptor.decrypt2(new byte[]{}, 87));
        // true also delivers changes to descendant URIs of this base.
        context.getContentResolver().registerContentObserver(uri3, true, globalObserver);
    }

    // Posts a query to the worker thread and waits up to two seconds for its answer.
    private void sendAndWait(int cmd, String key1) {
        // The message is posted while this thread holds the lock, so the handler cannot reach its
        // notify before wait releases the lock.
        synchronized (lock) {
            sendMessage(cmd, key1);
            long msec = 2000L;
            long start = SystemClock.uptimeMillis();
            try {
                // wait can also end on a spurious wakeup or a notify meant for another caller; the
                // caller reads the cache either way.
                lock.wait(msec);
            } catch (InterruptedException e) {
                ReportLogger.logError(StringDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 48));
            }
            // At least 2000 ms elapsed counts as a timeout, which is only logged at debug level.
            if (SystemClock.uptimeMillis() - start >= msec) {
                ReportLogger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 94), StringDecryptor.decrypt2(new byte[]{}, 104));
            }
        }
    }

    /**
     * Returns its argument unchanged; the handler passes non-null cmd 3 results here.
     */
    public static String echoString(String value) {
        return value;
    }

    public static String echoValue(String value) {
        return value;
    }
}
