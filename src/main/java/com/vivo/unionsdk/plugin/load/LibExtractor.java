/*
 * Copies the native library files for one ABI out of an APK into a directory. getMatchingAbis
 * collects ABI folder names from the app's own installed APK and keeps those the device supports,
 * in the device's priority order. If none match, it falls back to a single fixed entry.
 * copyLibsFromApk then tries those ABIs against the given APK and stops at the first one for which
 * extractAbi reports success.
 */
package com.vivo.unionsdk.plugin.load;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class LibExtractor {

    public static void extractLibs(Context context, String apkPath, String libDir) throws IOException {
        File dir = new File(libDir);
        dir.mkdirs();                   // 创建目标目录
        ArrayList<String> abis = getMatchingAbis(context);  // 获取设备和APK支持的ABI
        copyLibsFromApk(apkPath, dir, abis); // 从APK中复制对应ABI的库文件
    }

    // 从APK中复制对应ABI的库文件
    private static void copyLibsFromApk(String apkPath, File dir, ArrayList<String> abis) throws IOException {
        // try-with-resources closes the zip even when a copy throws.
        try (ZipFile zipFile = new ZipFile(apkPath)) {
            // 按ABI优先级尝试提取
            for (String abi : abis) {
                // extractAbi also returns true when the APK has no library entries at all, so the
                // loop stops at the first ABI in that case too.
                if (extractAbi(zipFile, abi, dir)) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 83) + abi);
                    break; // 只提取第一个匹配的ABI
                }
            }
        }
    }

    // 获取设备和APK支持的ABI
    private static ArrayList<String> getMatchingAbis(Context context) throws IOException {
        // 从APK中获取可用ABI列表
        ArrayList<String> apkAbis = new ArrayList<>();
        // ABI candidates come from the host app's sourceDir, not from the apkPath being extracted.
        try (ZipFile zip = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> enumeration = zip.entries();
            while (enumeration.hasMoreElements()) {
                String entryName = enumeration.nextElement().getName();
                // 按前缀和后缀筛选条目
                if (entryName.startsWith(StringDecryptor.decrypt2(new byte[]{}, 138)) && entryName.endsWith(StringDecryptor.decrypt2(new byte[]{}, 107))) {
                    String[] split = entryName.split(StringDecryptor.decrypt2(new byte[]{}, 40));
                    // 拆分为三段时取第二段作为ABI
                    if (split.length != 3 || apkAbis.contains(split[1])) {
                        continue;
                    }
                    apkAbis.add(split[1]);
                }
            }
        }
        LOG.d(StringDecryptor.decrypt2(new byte[]{}, 21), StringDecryptor.decrypt2(new byte[]{}, 67) + apkAbis);
        // 获取设备支持的ABI（按优先级）
        ArrayList<String> devAbis = new ArrayList<>();
        // Build.SUPPORTED_ABIS exists from API 21. Older devices expose only CPU_ABI and an
        // optional CPU_ABI2.
        if (Build.VERSION.SDK_INT >= 21) {
            // android5.0以上，Build.SUPPORTED_ABIS
            devAbis.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        } else {
            // 低于android5.0，Build.CPU_ABI和Build.CPU_ABI2
            devAbis.add(Build.CPU_ABI);
            String cpuAbi2 = Build.CPU_ABI2;
            if (!TextUtils.isEmpty(cpuAbi2)) {
                devAbis.add(cpuAbi2);
            }
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 180), StringDecryptor.decrypt2(new byte[]{}, 185) + devAbis);
        ArrayList<String> matchAbis = new ArrayList<>();
        // The device's order is kept, so its preferred ABI comes first. For example, device
        // [arm64-v8a, armeabi-v7a, armeabi] with APK [armeabi-v7a, armeabi] gives [armeabi-v7a,
        // armeabi].
        for (String devAbi : devAbis) {
            if (apkAbis.contains(devAbi)) {
                matchAbis.add(devAbi);
            }
        }
        // The fallback keeps the list non-empty, so the copy loop always tries at least one ABI.
        if (matchAbis.isEmpty()) {
            matchAbis.add(StringDecoder.decode(new byte[]{}, 67));
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 120), StringDecryptor.decrypt2(new byte[]{}, 89) + matchAbis);

        return matchAbis;
    }

    private static boolean extractAbi(ZipFile zip, String abi, File dir) throws IOException {
        LOG.d(StringDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 65) + abi);
        // buffer turning non-null marks the first entry copied for this ABI, and hasExtract is set
        // at the same moment.
        byte[] buffer = null;
        String prefix = StringDecoder.decode(new byte[]{}, 215) + abi + StringDecryptor.decrypt2(new byte[]{}, 195);
        Enumeration<? extends ZipEntry> enumeration = zip.entries();
        boolean hasExtract = false;
        boolean hasAnyLibs = false;

        while (enumeration.hasMoreElements()) {
            ZipEntry zipEntry = enumeration.nextElement();
            String name = zipEntry.getName();
            // 按首字符快速跳过（条目未必按名称排序）
            if (name.charAt(0) < 'l') continue;
            if (name.charAt(0) > 'l') continue;
            // Once one entry has passed the fixed prefix test, hasAnyLibs stays true and the test
            // is skipped for later entries.
            if (!hasAnyLibs && !name.startsWith(StringDecryptor.decrypt2(new byte[]{}, 122))) continue;
            hasAnyLibs = true;

            // An entry is copied only if it has the ABI-specific prefix built above and the fixed
            // suffix.
            if (!name.endsWith(StringDecryptor.decrypt2(new byte[]{}, 78)) || !name.startsWith(prefix)) continue; // 只复制匹配前缀和后缀的条目
            if (buffer == null) {
                LOG.d(StringDecryptor.decrypt2(new byte[]{}, 193), StringDecryptor.decrypt2(new byte[]{}, 219) + abi);
                buffer = new byte[8192];
                hasExtract = true;
            }

            // 提取文件名
            int pos = name.lastIndexOf('/');
            // Only the part after the last '/' is kept, so files from nested folders land flat in
            // dir, and entries with the same final name map to the same file.
            name = name.substring(pos + 1);

            // 复制到目标目录
            File libFile = new File(dir, name);
            LOG.d(StringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 193) + zipEntry.getName() + StringDecoder.decode(new byte[]{}, 149) + abi);
            FileUtils.copyToFile(zip.getInputStream(zipEntry), libFile, true);
        }

        // The result is true when the APK has no library entries at all, and otherwise true only
        // if at least one entry for this ABI was copied.
        if (!hasAnyLibs) {
            LOG.d(StringDecryptor.decrypt2(new byte[]{}, 239), StringDecryptor.decrypt2(new byte[]{}, 161));
            return true; // 没有匹配的条目，视为无需提取
        }

        return hasExtract;
    }
}
