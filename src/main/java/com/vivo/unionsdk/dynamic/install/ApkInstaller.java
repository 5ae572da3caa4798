/*
 * Installs a downloaded plugin archive by checking it and handing it to PluginLoader, and reports
 * each outcome to StabilityReporter. downloadAndInstall streams the archive from the plugin's
 * download URL into the app's files directory, then calls installApk, which delegates to
 * verifyAndInstall. That check runs in a fixed order: read the archive's meta-data for a target
 * API level, compare a digest of the file with the expected md5, then load it. A failed install
 * removes the plugin through PluginLoader and reports the failure code.
 */
package com.vivo.unionsdk.dynamic.install;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.plugin.load.PluginLoader;
import com.vivo.unionsdk.module.plugin.ModuleInfo;
import com.vivo.unionsdk.module.plugin.update.model.PluginInfo;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.net.LoadCallback;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.InputStream;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class ApkInstaller {
     public static int installApk(Context context, String fileName, PluginInfo pluginInfo) {
          return verifyAndInstall(context, fileName, pluginInfo);
     }

     // Returns 0 on success, -1 for missing arguments, 2 when the target version is missing,
     // 3 when the archive cannot be parsed, 4 on checksum mismatch and 5 when loading fails.
     private static int verifyAndInstall(Context context, String apkPath, PluginInfo pluginInfo) {
          // apkPath is not checked here, so a bad path surfaces later as an unparsable archive
          // rather than as -1.
          if (context == null || pluginInfo == null) {
               LOG.d(StringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 194));
               return -1;
          }

          // Stays 0 unless a meta-data value parses to a non-zero number, and 0 means "no target
          // version" below.
          int targetApiLevel = 0;
          try {
               PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_META_DATA);
               if (packageInfo == null) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 217));
                    return 3;
               }
               ApplicationInfo applicationInfo = packageInfo.applicationInfo;
               Bundle bundle = applicationInfo.metaData;
               // A missing meta-data bundle throws here and is caught below, so the result is 2,
               // not 3.
               Object targetApi = bundle.get(StringDecoder.decode(new byte[]{}, 185));
               if (targetApi != null) {
                    // 0 is passed as the fallback, so a value such as "abc" leaves the level at 0
                    // and the install ends with 2.
                    targetApiLevel = Helpers.stringToInt(targetApi.toString(), 0);
               }
          } catch (Exception e) {
               // Any failure while reading the archive is only logged; the zero level then decides
               // the result.
               LOG.e(StringDecoder.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 200), e);
          }

          if (targetApiLevel == 0) {
               LOG.e(StringDecryptor.decrypt(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 181));
               return 2;
          }

          File apkFile = new File(apkPath);
          String digest = FileUtils.digest(apkFile, StringDecryptor.decrypt(new byte[]{}, 62));
          // An empty expected value or an empty digest counts as a mismatch, so a plugin without
          // an md5 can never load; letter case is ignored when comparing.
          if (TextUtils.isEmpty(pluginInfo.md5) || TextUtils.isEmpty(digest) ||
                  !pluginInfo.md5.equalsIgnoreCase(digest)) {
               LOG.e(StringDecoder.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 112));
               return 4;
          }

          ModuleInfo moduleInfo = new ModuleInfo();
          // No real size is recorded for plugins installed this way.
          moduleInfo.fileSize = -1;
          // The stored file name is a second digest of the archive, so identical archives map to
          // the same name.
          moduleInfo.fileName = FileUtils.digest(apkFile, StringDecoder.decode(new byte[]{}, 218));
          moduleInfo.packageName = pluginInfo.packageName;
          moduleInfo.versionCode = pluginInfo.versionCode;
          moduleInfo.targetVersion = targetApiLevel;
          // The download URL field carries the local archive path rather than a remote address.
          moduleInfo.downloadUrl = apkPath;
          boolean result = PluginLoader.loadPlugin(context, moduleInfo);
          String logMessage = StringDecryptor.decrypt(new byte[]{}, 226) + result;
          LOG.d(StringDecryptor.decrypt(new byte[]{}, 151), logMessage);

          return result ? 0 : 5;
     }

     public static void downloadAndInstall(final Context context, PluginInfo pluginInfo) {
          if (pluginInfo == null) {
               LOG.d(StringDecoder.decode(new byte[]{}, 69), StringDecryptor.decrypt(new byte[]{}, 22));
               return;
          }
          String logMessage = StringDecryptor.decrypt(new byte[]{}, 74) + pluginInfo.packageName;
          LOG.d(StringDecryptor.decrypt(new byte[]{}, 181), logMessage);
          final PluginInfo finalPluginInfo = pluginInfo;
          DataLoader.load(finalPluginInfo.downloadUrl, 1, null, new LoadCallback() {
               @Override
               public void onDataLoaded(InputStream data) {
                    // Only the version and package are filled in; this record identifies the
                    // plugin for deletion and reporting.
                    ModuleInfo moduleInfo = new ModuleInfo();
                    moduleInfo.versionCode = finalPluginInfo.versionCode;
                    moduleInfo.packageName = finalPluginInfo.packageName;
                    moduleInfo.fileSize = -1;

                    String versionCode = String.valueOf(moduleInfo.versionCode);
                    StabilityReporter.report(context, String.valueOf(moduleInfo.versionCode));
                    // The archive is written under the files directory with the package name as
                    // its file name, so a later download of the same package reuses that path.
                    String apkPath = context.getFilesDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 10) + finalPluginInfo.packageName;

                    if (FileUtils.copyToFile(data, new File(apkPath), false)) {
                         int result = ApkInstaller.installApk(context, apkPath, finalPluginInfo);
                         // Any non-zero result from installApk is treated as a failure, whichever
                         // check failed.
                         if (result != 0) {
                              LOG.e(StringDecryptor.decrypt(new byte[]{}, 216), StringDecryptor.decrypt(new byte[]{}, 250));
                              // Deletion errors are caught so that the failure report below is
                              // still sent.
                              try {
                                   PluginLoader.deletePlugin(context, moduleInfo);
                              } catch (Exception e) {
                                   LOG.e(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 204));
                              }
                              // The install result (-1, 2, 3, 4 or 5) is passed through, so
                              // reports show which check failed.
                              StabilityReporter.report(context, 1, result, versionCode);
                         } else {
                              LOG.d(StringDecoder.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 0));
                              StabilityReporter.report(context, 0, result, versionCode);
                         }
                    } else {
                         // Code 1 is not one of installApk's results, so it marks a failed copy to
                         // disk.
                         StabilityReporter.report(context, 1, 1, versionCode);
                         LOG.e(StringDecryptor.decrypt(new byte[]{}, 104), StringDecryptor.decrypt(new byte[]{}, 95));
                    }
               }

               @Override
               public void onDataLoadFailed(LoadError error) {
                    LOG.e(StringDecryptor.decrypt(new byte[]{}, 155), StringDecryptor.decrypt(new byte[]{}, 89));
               }

          }, null);
     }
}
