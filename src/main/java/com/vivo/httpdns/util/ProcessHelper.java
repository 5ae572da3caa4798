/*
 * Resolves and caches, per instance, the current process's package name, process name and pid, and
 * derives a process suffix that appendProcessSuffix adds to a key. The process name comes from up
 * to three sources tried in order, and the first non-empty result wins. If all three fail, the
 * cache stays empty and the next call tries again. The four network callbacks ignore their
 * arguments and refresh NetworkState's stored network name using the context this instance holds.
 */
package com.vivo.httpdns.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.List;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;
import com.vivo.httpdns.log.HttpDnsLog;

public final class ProcessHelper {

    private static final String defaultValue = null;

    private String packageName = "";
    private String processName = "";
    private int pid = 0;

    private final Object lock = new Object();

    private final Context context;

    public ProcessHelper(Context context) {
        this.context = context;
    }

    private static String getProcessNameFromApplication() {
        // Application.getProcessName exists only from API 28 (P). Older releases go straight to
        // the empty result, so the caller falls back to the next source.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                String name = Application.getProcessName();
                if (!TextUtils.isEmpty(name)) {
                    return name;
                }
            } catch (Throwable t) {
                if (HttpDnsLog.enableDebugLog) {
                    HttpDnsLog.error(StringDecryptor.decrypt2(new byte[] {}, 69),
                            StringDecoder.decode(new byte[] {}, 101), t);
                }
            }
        }

        return "";
    }

    private static String getProcessNameReflective() {
        String name = "";

        try {
            // Loads a class by a fixed name through Application's class loader without
            // initializing it, then calls a fixed no-argument method on it. invoke with a null
            // receiver only works for a static method; otherwise it throws and the empty name is
            // returned. Only a non-empty String result is accepted.
            Class<?> targetClass = Class.forName(
                    StringDecoder.decode(new byte[] {}, 242), false, Application.class.getClassLoader());

            Method method = targetClass.getDeclaredMethod(StringDecryptor.decrypt2(new byte[] {}, 113));
            method.setAccessible(true);
            Object result = method.invoke(null);

            if (result instanceof String) {
                String processName = (String) result;
                if (!TextUtils.isEmpty(processName)) {
                    return processName;
                }
            }
        } catch (Throwable t) {
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.error(StringDecryptor.decrypt2(new byte[] {}, 91),
                        StringDecoder.decode(new byte[] {}, 245), t);
            }
        }

        return name;
    }

    /**
     * Returns empty for the main process. Otherwise it cuts after the first occurrence of a fixed
     * separator, so a separator found at index 7 returns the text from index 8 on. A separator at
     * index 0, or none at all, returns the whole process name.
     */
    public String getProcessSuffix() {
        String pkgName = getPackageName();
        String procName = getProcessName();
        if (pkgName.equals(procName)) {
            return "";
        }

        int idx = procName.indexOf(StringDecoder.decode(new byte[] {}, 50));
        if (idx > 0) {
            return procName.substring(idx + 1);
        }

        return procName;
    }

    public String getPackageName() {
        if (TextUtils.isEmpty(packageName)) {
            String pkgName = context.getPackageName();
            if (!TextUtils.isEmpty(pkgName)) {
                packageName = pkgName;
            }
        }

        return packageName;
    }

    public int getPid() {
        // myPid is read once, on the first call; later calls return the cached value.
        if (pid <= 0) {
            this.pid = android.os.Process.myPid();
        }
        return pid;
    }

    public String getProcessName() {
        if (TextUtils.isEmpty(processName)) {
            // The lock serializes the three-source lookup. The cache check sits outside it, so
            // threads that arrive together each run the lookup in turn.
            synchronized (lock) {
                String procName = getProcessNameFromApplication();
                if (TextUtils.isEmpty(procName)) {
                    procName = getProcessNameReflective();
                }
                if (TextUtils.isEmpty(procName)) {
                    procName = getProcessNameFromActivityManager(context);
                }
                if (!TextUtils.isEmpty(procName)) {
                    processName = procName;
                }
            }
        }

        return processName;
    }

    public boolean isMainProcess() {
        // Returns false when the process name could not be resolved and stays empty while the
        // package name is not empty.
        return getPackageName().equals(getProcessName());
    }

    /**
     * The main process, which has an empty suffix, gets one fixed piece appended. Any other
     * process gets its suffix placed between two fixed pieces, so the resulting keys differ per
     * process.
     */
    public String appendProcessSuffix(String appKey) {
        String procSuffix = getProcessSuffix();
        if (TextUtils.isEmpty(procSuffix)) {
            appKey += StringDecryptor.decrypt2(new byte[] {}, 165);
        } else {
            appKey += StringDecryptor.decrypt2(new byte[] {}, 13) + procSuffix
                    + StringDecryptor.decrypt2(new byte[] {}, 132);
        }

        return appKey;
    }

    /**
     * Scans the running app processes for the entry whose pid equals this process's pid. A null
     * service, a null list, no match or any thrown error all yield an empty string.
     */
    private static String getProcessNameFromActivityManager(Context context) {
        if (context == null) {
            return "";
        }
        String name = "";
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(StringDecryptor.decrypt2(new byte[] {}, 85));
            if (am == null) {
                return "";
            }

            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            if (runningProcesses == null) {
                return "";
            }

            for (ActivityManager.RunningAppProcessInfo process : runningProcesses) {
                if (process.pid == pid) {
                    name = process.processName;
                    break;
                }
            }

            if (!TextUtils.isEmpty(name)) return name;
        } catch (Throwable t) {
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.error(StringDecryptor.decrypt2(new byte[] {}, 189),
                        StringDecoder.decode(new byte[] {}, 135), t);
            }
        }
        return "";
    }

    // The cache keys carry the network name: refresh it whenever the network changes.
    public void onAvailable(Network network) {
        // The Network argument is not used. Each callback rereads the active network through
        // NetworkState instead.
        NetworkState.updateNetworkName(context, HttpDnsLog.enableDebugLog);
    }

    public void onLost(Network network, boolean isNetworkAvailable) {
        // A lost network still triggers a refresh. If nothing is active afterwards, the stored
        // name becomes an empty string.
        NetworkState.updateNetworkName(context, HttpDnsLog.enableDebugLog);
    }

    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities, List<String> availableNetworkTypes) {
        NetworkState.updateNetworkName(context, HttpDnsLog.enableDebugLog);
    }

    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
        NetworkState.updateNetworkName(context, HttpDnsLog.enableDebugLog);
    }
}
