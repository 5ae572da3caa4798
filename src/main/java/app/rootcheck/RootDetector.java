/*
 * Looks for root signs in three ways: files at fixed paths, a name pattern among the entries of
 * one directory, and two shell commands whose non-empty output counts as a hit. Each check logs
 * the first match it finds through RootCheckLog.error and returns at once. isRooted ORs the checks
 * together, so later checks run only while the earlier ones find nothing.
 */
package app.rootcheck;

import android.text.TextUtils;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RootDetector {

    public static boolean hasMatchingFileInDir() {
        File dir = new File(StringDecoder.decode(new byte[]{}, 9));
        // A missing path, or a path that is not a directory, yields false without listing
        // anything.
        if (!dir.exists() || !dir.isDirectory()) return false;

        File[] files = dir.listFiles();
        // listFiles can return null on an I/O error or when reading is denied, and that case falls
        // through to false.
        if (files != null) {
            for (File file : files) {
                if (file.getName().contains(StringDecoder.decode(new byte[]{}, 152))) {
                    RootCheckLog.error(StringDecryptor.decrypt2(new byte[]{}, 210) + file.getName());
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Builds a new list on each call, with nine entries in a fixed order, and hasRootPathFile
     * probes them in that same order.
     */
    public static List<String> getRootPaths() {
        List<String> list = new ArrayList<>();

        list.add(StringDecoder.decode(new byte[]{}, 54));
        list.add(StringDecryptor.decrypt2(new byte[]{}, 229));
        list.add(StringDecoder.decode(new byte[]{}, 211));
        list.add(StringDecryptor.decrypt2(new byte[]{}, 7));
        list.add(StringDecoder.decode(new byte[]{}, 235));
        list.add(StringDecryptor.decrypt2(new byte[]{}, 119));
        list.add(StringDecoder.decode(new byte[]{}, 165));
        list.add(StringDecoder.decode(new byte[]{}, 199));
        list.add(StringDecoder.decode(new byte[]{}, 66));

        return list;
    }

    public static boolean hasRootPathFile() {
        List<String> rootPath = getRootPaths();
        for (String path : rootPath) {
            if (new File(path).exists()) {
                RootCheckLog.error(StringDecoder.decode(new byte[]{}, 107) + path);
                return true;
            }
        }
        return false;
    }


    public static boolean hasRootIndicators() {
        return hasPrimaryCommandOutput() || hasMatchingFileInDir();
    }

    // True when the command produces any output.
    public static boolean hasPrimaryCommandOutput() {
        try {
            // Any exception from the command, as well as null or empty output, is treated as no
            // root sign.
            String result = ShellExecutor.execute(StringDecoder.decode(new byte[]{}, 205));
            if (TextUtils.isEmpty(result)) return false;
            RootCheckLog.error(StringDecryptor.decrypt2(new byte[]{}, 167) + result);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // True when the command produces any output.
    public static boolean hasSecondaryCommandOutput() {
        try {
            String result = ShellExecutor.execute(StringDecryptor.decrypt2(new byte[]{}, 125));
            if (TextUtils.isEmpty(result)) return false;
            RootCheckLog.error(StringDecoder.decode(new byte[]{}, 176) + result);
            return true;
        } catch (Exception e) {
            return false;
        }
    }



    public static boolean isRooted(){
        // Evaluation runs in this order: the first command and the directory scan, then the path
        // list, then the second command. Short-circuiting skips the rest after the first true.
        if(hasRootIndicators() || hasRootPathFile() || hasSecondaryCommandOutput()){
            return true;
        }
        return false;
    }



}
