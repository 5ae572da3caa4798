package com.umeng.umcrash;

/**
 * Stand-in for the Umeng crash SDK's callback (not served by any registry here): extra text the app adds to a
 * crash report.
 */
public interface UMCrashCallback {
    String onCallback();
}
