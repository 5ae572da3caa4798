/*
 * Reads a whole text file from the app's assets. It first checks that the file exists by listing
 * the parent asset folder and looking for the bare file name. A missing file, an empty name or an
 * IOException gives an empty string, not null and not an exception.
 */
package app.asset.loader;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.ads.core.Singleton;
import app.security.strings.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Android Assets辅助类
 */
public class AssetTextReader extends Singleton {

    /**
     * 读取assets中的文本
     *
     * @param fileName
     * @param context
     * @return
     */
    public static String readAssetText(String fileName, Context context) {
        String text = "";
        if (assetExists(fileName, context)) {
            try {
                InputStream in = context.getAssets().open(fileName);
                // The buffer is sized from available() and filled with one read() call before the
                // stream is closed.
                int size = in.available();
                byte[] buffer = new byte[size];
                in.read(buffer);
                in.close();
                // From API 19 the built-in UTF_8 constant is used; older releases look up the
                // charset by a decoded name instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    text = new String(buffer, StandardCharsets.UTF_8);
                } else {
                    text = new String(buffer, Charset.forName(StringDecoder.decode(new byte[]{}, 189)));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return text;
    }

    /**
     * 判断Assets中是否存在指定文件
     *
     * @param fileName      文件名
     * @param context       上下文
     * @return true表示存在
     */
    public static boolean assetExists(String fileName, Context context) {
        //默认不存在
        boolean mark = false;
        // A null or empty name returns false without touching the asset manager.
        if (TextUtils.isEmpty(fileName)) {
            return mark;
        }
        String filePath = "";
        String fileNameSE = "";
        //提取文件路径名和文件名
        if (fileName.lastIndexOf(StringDecoder.decode(new byte[]{}, 238)) > 0) {
            filePath = fileName.substring(0, fileName.lastIndexOf(StringDecoder.decode(new byte[]{}, 58)));
            fileNameSE = fileName.substring(fileName.lastIndexOf(StringDecoder.decode(new byte[]{}, 46)) + 1, fileName.length());
        } else {
            filePath = "";
            fileNameSE = fileName;
        }
        //判断文件是否存在
        try {
            // Listing "" returns the root entries. The match below uses equals, so it is exact and
            // case-sensitive, and an IOException leaves the result false.
            String[] fileNames = context.getAssets().list(filePath);
            if (fileNames != null) {
                for (String file : fileNames) {
                    if (file.equals(fileNameSE)) {
                        mark = true;
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mark;
    }
}
