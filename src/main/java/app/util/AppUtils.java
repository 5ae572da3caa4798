/*
 * Static helpers for reading integer settings, exiting the app and checking connectivity. Settings
 * come from SdkCore's XmlConfig. When that is null, a fallback XML file in the app's files
 * directory is parsed for one element whose text builds an XmlConfig. Each flag check reads one
 * setting through that path, and any value other than 0 counts as enabled, including the -1
 * returned for missing or unparsable values. exitApp runs an optional task, then removes the app's
 * tasks, kills its processes and ends with System.exit.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import app.asset.loader.Logger;
import app.callback2.Task;
import app.config.remote.XmlConfig;
import app.net.request.SdkCore;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class AppUtils {
    private static final String TAG = null;

    /**
     * Returns the text of the first element with the given tag in the file, or null when the file
     * is missing or unparsable, or has no such element.
     */
    private static String readXmlValue(String key) {
        Context context = SdkCore.getInstance().getContext();
        String xmlPath = context.getFilesDir().getAbsolutePath() + File.separator + StringDecoder.decode(new byte[]{}, 197);
        File xmlFile = new File(xmlPath);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        String tmp = null;
        // The loop body runs only once, because both the success path and the catch break out.
        while (true) {
            try {
                FileInputStream fis = new FileInputStream(xmlFile);
                org.w3c.dom.Document document = factory.newDocumentBuilder().parse(fis);
                org.w3c.dom.Element root = document.getDocumentElement();
                org.w3c.dom.NodeList cidNodes = root.getElementsByTagName(key);
                org.w3c.dom.Element cidElement = (org.w3c.dom.Element) cidNodes.item(0);
                if (cidElement != null) {
                    tmp = cidElement.getTextContent();
                }
                break;
            } catch (Exception e) {
                break;
            }
        }
        return tmp;
    }

    public static int readIntSetting(String key) {
        XmlConfig config = SdkCore.getInstance().getXmlConfig();
        if (config == null) {
            // While SdkCore has no config, the fallback config is rebuilt from the file on every
            // call and is only held in this local variable.
            String value = readXmlValue(StringDecoder.decode(new byte[]{}, 38));
            if (value != null && value.length() > 0) {
                config = XmlConfig.create(value);
            }
        }
        // Returns -1 for a missing config, an empty value, or text that Integer.parseInt rejects.
        // For example, "abc" gives -1 and "7" gives 7.
        int ret = -1;
        if (config != null) {
            String v = config.getValue(key, "");
            Logger.logTrace(StringDecryptor.decrypt(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 84) + key + StringDecoder.decode(new byte[]{}, 149) + v);
            if (TextUtils.isEmpty(v)) {
                return ret;
            }

            try {
                ret = Integer.parseInt(v);
            } catch (Exception e) {
            }
        }
        return ret;
    }

    private static boolean isSettingEnabled(String key) {
        int value = readIntSetting(key);
        // Because -1 is nonzero, an absent or malformed setting reads as enabled; only an explicit
        // 0 disables it.
        return value != 0;
    }

    public static boolean checkFlagA() {
        boolean val = isSettingEnabled(StringDecryptor.decrypt(new byte[]{}, 106));
        Logger.logTrace(StringDecryptor.decrypt(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 33) + val);
        return val;
    }


    public static boolean checkFlagB() {
        boolean val = isSettingEnabled(StringDecoder.decode(new byte[]{}, 43));
        Logger.logTrace(StringDecoder.decode(new byte[]{}, 78), StringDecryptor.decrypt(new byte[]{}, 126) + val);
        return val;
    }

    public static boolean checkFlagC() {
        boolean val = isSettingEnabled(StringDecoder.decode(new byte[]{}, 190));
        Logger.logTrace(StringDecoder.decode(new byte[]{}, 74), StringDecryptor.decrypt(new byte[]{}, 197) + val);
        return val;
    }

    public static boolean checkFlagD() {
        boolean val = isSettingEnabled(StringDecoder.decode(new byte[]{}, 219));
        Logger.logTrace(StringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 169) + val);
        return val;
    }

    /**
     * 退出应用，结束所有相关进程。
     *
     * @param activity   当前Activity
     * @param exitAction 退出回调动作
     */
    public static void exitApp(Activity activity, final Task exitAction) {
        // The task runs before any process is killed, since the final kill ends this process and
        // nothing after it runs.
        if (exitAction != null) {
            exitAction.execute();
        }

        killAllProcesses(activity);
    }

    /**
     * 结束所有相关进程。
     *
     * @param activity 当前Activity
     */
    public static void killAllProcesses(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(StringDecryptor.decrypt(new byte[]{}, 252));
        // Listing AppTasks needs API 21, so older devices skip straight to killing processes.
        if (Build.VERSION.SDK_INT >= 21) {
            List<ActivityManager.AppTask> taskList = am.getAppTasks();
            if (taskList != null) {
                for (ActivityManager.AppTask task : taskList) {
                    ActivityManager.RecentTaskInfo info = task.getTaskInfo();
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 61) + info);
                    task.finishAndRemoveTask();
                }
            }
        }

        List<ActivityManager.RunningAppProcessInfo> appProcessList = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
            Logger.logTrace(StringDecryptor.decrypt(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 205) + appProcess.processName);
            // Other processes are killed first. This process is skipped here, because killing it
            // would stop the loop early.
            if (appProcess.pid != android.os.Process.myPid()) {
                Logger.logTrace(StringDecryptor.decrypt(new byte[]{}, 78), StringDecryptor.decrypt(new byte[]{}, 48) + appProcess.processName);
                android.os.Process.killProcess(appProcess.pid);
            }
        }
        if (activity != null) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }

        // System.exit is reached only if killing its own pid has not already ended the process.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * 休眠当前线程指定时长
     *
     * @param msec 休眠的毫秒数
     */
    public static void sleepQuietly(int msec) {
        // An interrupt ends the sleep early. The exception is printed and not rethrown, and the
        // thread's interrupted status is not set again.
        try {
            Thread.sleep(msec);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static boolean isNetworkAvailable(Activity activity) {
        if (activity == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, 66));
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Returns false for a null activity or when there is no active network.
        return info != null ? info.isAvailable() : false;
    }
}
