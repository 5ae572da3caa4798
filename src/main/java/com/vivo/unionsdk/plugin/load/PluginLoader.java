/*
 * Verifies, prepares, loads and deletes a downloaded plugin APK whose local path is
 * moduleInfo.downloadUrl. loadPlugin checks the file and, while forceUpdate is false, extracts
 * native libraries into a folder under filesDir named with packageName.hashCode(). It then sets
 * the flag and saves the module info. createClassLoader copies selected APK meta-data into
 * SdkManager config and builds a PluginClassLoader over the APK. deletePlugin removes the derived
 * folder and the APK file.
 */
package com.vivo.unionsdk.plugin.load;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.client2.PluginClassLoader;
import com.vivo.unionsdk.client2.SdkManager;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.module.plugin.ModuleInfo;
import com.vivo.unionsdk.module.plugin.ModuleInfoStore;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.util.Set;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class PluginLoader {

    public static boolean loadPlugin(Context context, ModuleInfo moduleInfo) {
        // Verification runs on every call, even when forceUpdate is already set.
        if (!verifyPlugin(moduleInfo)) {
            return false;
        }

        try {
            // forceUpdate acts as a "prepared" flag. It is set only after extraction succeeds, so
            // a failed extraction is retried on the next call.
            if (moduleInfo.forceUpdate) {
                return true;
            }

            String apk = moduleInfo.downloadUrl;
            File filesDir = context.getFilesDir();
            // A null packageName throws here. That exception is caught below, so loadPlugin
            // returns false.
            String pluginDirPath = filesDir.getAbsolutePath() + StringDecoder.decode(new byte[]{}, 242) + moduleInfo.packageName.hashCode();
            String libDirPath = pluginDirPath + StringDecryptor.decrypt2(new byte[]{}, 59);

            // 提取库文件
            LibExtractor.extractLibs(context, apk, libDirPath);

            // 保存信息
            moduleInfo.forceUpdate = true;
            // The module info is saved only after extractLibs has finished without throwing.
            ModuleInfoStore.getInstance(context).save(moduleInfo);
        } catch (Exception e) {
            // Any failure is reported with the flag false, and the method returns false.
            CrashReporter.getInstance().report(e, false);
            return false;
        }

        return true;
    }

    public static ClassLoader createClassLoader(Context context, ModuleInfo moduleInfo) {
        // 设置SdkManager config
        PackageManager packageManager = context.getPackageManager();
        // downloadUrl must point to a parsable APK. getPackageArchiveInfo returns null otherwise,
        // and the dereference on the next line would throw.
        PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(moduleInfo.downloadUrl, PackageManager.GET_META_DATA);
        Bundle metaData = packageArchiveInfo.applicationInfo.metaData;
        if (metaData != null) {
            Set<String> keySet = metaData.keySet();
            for (String key : keySet) {
                // Only keys with a fixed prefix are copied. getString returns null for values that
                // are not strings.
                if (!TextUtils.isEmpty(key) && key.startsWith(StringDecryptor.decrypt2(new byte[]{}, 140))) {
                    SdkManager.getInstance().putConfig(key, metaData.getString(key));
                }
            }
        }
        // The APK path is also stored under a fixed config key.
        SdkManager.getInstance().putConfig(StringDecoder.decode(new byte[]{}, 57), moduleInfo.downloadUrl);

        // 创建ClassLoader
        File filesDir = context.getFilesDir();
        String pluginDirPath = filesDir.getAbsolutePath() + StringDecoder.decode(new byte[]{}, 68) + moduleInfo.packageName.hashCode();
        String odexDirPath = pluginDirPath + StringDecoder.decode(new byte[]{}, 78);
        String libDirPath = pluginDirPath + StringDecoder.decode(new byte[]{}, 167);
        File libDirFile = new File(libDirPath);
        // Only the library folder is created here. The odex path is passed to the loader as is.
        libDirFile.mkdirs();
        // The constructor's parent is the loader of the framework Context class. The loader that
        // loaded PluginLoader is then given through setParentLoader.
        PluginClassLoader pluginClassLoader = new PluginClassLoader(moduleInfo.downloadUrl, libDirPath, odexDirPath, Context.class.getClassLoader());
        pluginClassLoader.setParentLoader(PluginLoader.class.getClassLoader());
        return pluginClassLoader;
    }

    public static void deletePlugin(Context context, ModuleInfo moduleInfo) {
        File filesDir = context.getFilesDir();
        String pluginDirPath = filesDir.getAbsolutePath() + StringDecryptor.decrypt2(new byte[]{}, 114) + moduleInfo.packageName.hashCode();
        // Both the derived plugin folder and the downloaded APK are removed.
        FileUtils.delete(new File(pluginDirPath));
        FileUtils.delete(new File(moduleInfo.downloadUrl));
    }

    private static boolean verifyPlugin(ModuleInfo moduleInfo) {
        if (moduleInfo == null) {
            return false;
        }

        File downloadFile = new File(moduleInfo.downloadUrl);
        // 匹配版本
        if (1 == moduleInfo.targetVersion && 4771 < moduleInfo.versionCode) {
            // 校验文件摘要
            String fileDigest = FileUtils.digest(downloadFile, StringDecryptor.decrypt2(new byte[]{}, 34));
            // The file digest is compared against the fileName field. TextUtils.equals treats two
            // nulls as equal.
            if (!TextUtils.equals(fileDigest, moduleInfo.fileName)) {
                LOG.e(StringDecoder.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 217) + moduleInfo.fileName + StringDecoder.decode(new byte[]{}, 116) + fileDigest);
                return false;
            }
            // 校验签名
            String signatureSha256 = Helpers.getSignatureSha256(moduleInfo.downloadUrl);
            // equals is called on the fixed expected value, so a null signature gives false
            // instead of throwing.
            if (!StringDecoder.decode(new byte[]{}, 204).equals(signatureSha256)) {
                LOG.e(StringDecoder.decode(new byte[]{}, 208), StringDecryptor.decrypt2(new byte[]{}, 197) + signatureSha256);
                return false;
            }
        } else {
            LOG.e(StringDecoder.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 195));
            return false;
        }

        return true;
    }
}
