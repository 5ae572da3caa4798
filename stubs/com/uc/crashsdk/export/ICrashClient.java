package com.uc.crashsdk.export;

import java.io.File;

/**
 * Stand-in for the crash SDK's client interface (the crash SDK is not served by any registry here): the callbacks
 * the SDK makes into the app.
 */
public interface ICrashClient {
    void onAddCrashStats(String processName, int key, int count);

    File onBeforeUploadLog(File file);

    void onClientProcessLogGenerated(String processName, File file, String logType);

    void onCrashRestarting(boolean isJava);

    String onGetCallbackInfo(String category, boolean isJava);

    void onLogGenerated(File file, String logType);
}
