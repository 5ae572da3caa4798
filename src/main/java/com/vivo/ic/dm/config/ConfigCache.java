/*
 * Looks up configuration strings by key for a package name, trying a SharedPreferences-backed
 * source and then a file-backed source, and caches both sources per package inside a lazily
 * created singleton. init must receive a non-null Context first; until then lookup returns the
 * caller's default. On first use, PrefsSource imports a data file whose name ends in the package
 * name, but only if the part of the name before the package name equals a formatted CRC32 of the
 * file's bytes. FileSource reads a file into a map. Both turn raw bytes into key/value pairs
 * through loadFile and parseConfig.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置内容缓存，采用单例模式和懒加载方式，在使用get方法获取配置内容时，
 * 首次会将配置内容加载到缓存，后续获取会直接从缓存读取
 *
 * 支持2种配置内容获取方式，SharedPreferences和文件存储，
 * 按SharedPreferences，文件的优先级获取
 */
public class ConfigCache {

    private static final String logTag = StringDecoder.decode(new byte[]{}, 198);

    // 未被使用的常量
    private static final String spareDecodedText = StringDecoder.decode(new byte[]{}, 225);
    private static final String spareDecryptedText = StringDecryptor.decrypt(new byte[]{}, 49);
    private static final String spareDecryptedLabel = StringDecryptor.decrypt(new byte[]{}, 252);
    private static final String spareDecryptedNote = StringDecryptor.decrypt(new byte[]{}, 175);
    private static final String spareDecryptedEntry = StringDecryptor.decrypt(new byte[]{}, 159);
    private static final String spareDecryptedValue = StringDecryptor.decrypt(new byte[]{}, 48);
    private static final String spareDecodedValue = StringDecoder.decode(new byte[]{}, 81);

    /**
     * Starting value for findValue's result, so that a list where every source is unavailable
     * still ends up as "".
     */
    private static final String nullValue = null;

    // 所有配置内容的源接口
    public interface ConfigSource {
        boolean isAvailable();
        String get(String key);
    }

    // 单例实例
    private static ConfigCache instance;

    /**
     * Set only by init and read through getContext by both sources; while it is null, lookup
     * returns defaultValue without touching any source.
     */
    private Context context;

    /**
     * Maps a package name to its ordered sources; entries are added but never removed, so each
     * source and its cached values live as long as the singleton.
     */
    private Map<String, List<ConfigSource>> sourcesByPackage;


    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private ConfigCache() {
    }

    /**
     *  在使用get方法前应先调用init方法用以初始化
     */
    public void init(Context context) {
        // A null argument is logged and ignored, leaving any context already stored in place.
        if (context == null) {
            android.util.Log.e(getLogTag(),
                            StringDecoder.decode(new byte[]{}, 137));
            return;
        }
        // The application context is kept because the singleton outlives any single Activity;
        // calling init again replaces it but keeps sourcesByPackage and its cached sources.
        this.context = context.getApplicationContext();
    }

    /**
     *  获取缓存实例
     */
    public static ConfigCache getInstance() {
        // The lock is taken only while no instance exists yet; later calls return the stored
        // instance without locking.
        if (instance == null) {
            synchronized (ConfigCache.class) {
                if (instance == null) {
                    instance = new ConfigCache();
                }
            }
        }
        return instance;
    }

    /**
     *  获取配置内容
     */
    public String get(String key, String defaultValue) {
        // Passes a fixed package-name constant; lookup falls back to the context's own package
        // name only when the value it receives is null.
        String pkgName = StringDecoder.decode(new byte[]{}, 141);
        return lookup(key, defaultValue, pkgName);
    }

    /**
     * Synchronized so that creating the map, adding sources and the sources' one-time loads happen
     * on one thread at a time.
     */
    public synchronized String lookup(String key, String defaultValue, String pkgName) {
        if (context == null) {
            android.util.Log.e(logTag, StringDecryptor.decrypt(new byte[]{}, 88));
            return defaultValue;
        }

        if (TextUtils.isEmpty(key)) {
            android.util.Log.e(logTag,
                            StringDecoder.decode(new byte[]{}, 237));
            return defaultValue;
        }

        if (pkgName == null) {
            pkgName = context.getPackageName();
        }

        if (sourcesByPackage == null) {
            sourcesByPackage = new HashMap<>();
        }
        android.util.Log.d(logTag,
                        StringDecoder.decode(new byte[]{}, 216) + sourcesByPackage.size());

        // List order sets priority: if a key is stored in both places, the PrefsSource value is
        // returned and the file is not consulted.
        List<ConfigSource> srcList = sourcesByPackage.get(pkgName);
        if (srcList == null) {
            srcList = new ArrayList<ConfigSource>();
            srcList.add(new PrefsSource(pkgName));
            srcList.add(new FileSource(pkgName));
            sourcesByPackage.put(pkgName, srcList);
        }
        String value = findValue(key, srcList);
        // findValue returns "" when nothing is found, so a missing key and an empty stored value
        // both yield defaultValue.
        if (TextUtils.isEmpty(value) || "".equals(value)) {
            value = defaultValue;
        }
        return value;
    }

    private String findValue(String key, List<ConfigSource> srcList) {
        String value = nullValue;
        for (ConfigSource src : srcList) {
            // For PrefsSource this call also runs its one-time import, and it always answers true.
            if (!src.isAvailable()) {
                continue;
            }

            // Each available source overwrites value, so if PrefsSource gives "" and FileSource
            // gives "x", the loop ends with "x".
            value = src.get(key);

            // 取到值就返回
            if (!TextUtils.isEmpty(value)) break;
        }

        // A null from the last source becomes "", so callers get only a non-empty value or "".
        return TextUtils.isEmpty(value) ? "" : value;
    }

    private static String getLogTag() {
        return logTag;
    }


    private Context getContext() {
        return context;
    }

    /**
     * 配置缓存基类
     */
    public abstract class BaseSource implements ConfigSource {
        // 包名
        public String packageName;

        public BaseSource(String packageName) {
            this.packageName = packageName;
        }
    }

    /**
     * SharedPreferences的方式缓存配置
     */
    public class PrefsSource extends BaseSource implements ConfigSource {

        /**
         * Set before any checks run, so an import that fails or is skipped is not retried by this
         * instance.
         */
        private boolean loaded = false;

        //当前所有键值对
        private Map<String, ?> values;

        public PrefsSource(String packageName) {
            super(packageName);
        }

        /**
         * 查找以包名结尾的配置文件，校验文件名中的CRC32后写入SharedPreferences
         */
        private void load() {
            if (loaded) return;

            loaded = true;
            File dataDir = new File(StringDecryptor.decrypt(new byte[]{}, 41));
            File dest = null;
            if (dataDir.exists()) {
                //获取以包名结尾的文件
                File[] permFiles = dataDir.listFiles(new FileFilter() {
                    // Matches the whole path, so a candidate's file name must end with
                    // packageName.
                    @Override public boolean accept(File file) {
                        if (file == null) return false;

                        String path = file.getPath();
                        return !TextUtils.isEmpty(path) && path.endsWith(packageName);
                    }
                });
                if (permFiles != null && permFiles.length > 0) {
                    // If several files match, the first entry is used; listFiles does not
                    // guarantee any order.
                    dest = permFiles[0];
                }
            }

            if (dest == null || !dest.exists()) return;

            String fileName = dest.getName();
            // keyEnd <= 0 rejects a name that is just the package name, because there would be no
            // checksum prefix to compare.
            int keyEnd = fileName.lastIndexOf(packageName);
            if (keyEnd <= 0) {
                return;
            }

            try {
                SharedPreferences sp = getContext().getSharedPreferences(
                                StringDecryptor.decrypt(new byte[]{}, 199),
                                Context.MODE_PRIVATE);
                // For a file named K followed by the package name, fileKey is K, the checksum the
                // file is expected to carry.
                String fileKey = fileName.substring(0, keyEnd);
                String curKey = sp.getString(StringDecryptor.decrypt(new byte[]{}, 103) + packageName, "");
                // A stored checksum equal to fileKey means this exact file was already imported,
                // so it is not read again.
                if (curKey.equals(fileKey)) {
                    android.util.Log.i(getLogTag(),
                                    StringDecryptor.decrypt(new byte[]{}, 218));
                    return;
                }

                byte[] encodeData = loadFile(dest);
                if (encodeData == null) {
                    android.util.Log.e(getLogTag(),
                                    StringDecoder.decode(new byte[]{}, 199));
                    return;
                }

                CRC32 crc32 = new CRC32();
                crc32.update(encodeData);
                String keyCode = String.format(
                                StringDecoder.decode(new byte[]{}, 232),
                                crc32.getValue());
                // If the checksum computed from the bytes differs from the name's prefix, the
                // import stops and nothing is written.
                if (!fileKey.equals(keyCode)) {
                    // 文件被修改
                    android.util.Log.e(getLogTag(),
                                    StringDecoder.decode(new byte[]{}, 93));
                    return;
                }

                Map<String, String> datas = parseConfig(encodeData);
                // A null or empty result also leaves the stored checksum unwritten, so a later
                // instance will try the import again.
                if (datas == null || datas.size() <= 0) {
                    return;
                }

                final SharedPreferences.Editor editor = sp.edit();
                // The checksum is stored under a key that ends in the package name, next to the
                // imported entries, which are written under their plain keys.
                editor.putString(StringDecryptor.decrypt(new byte[]{}, 57) + packageName, keyCode);
                for (Map.Entry<String, String> en : datas.entrySet()) {
                    editor.putString(en.getKey(), en.getValue());
                }
                // commit writes synchronously and returns false on failure; the entries are then
                // not guaranteed to be stored.
                if (!editor.commit()) {
                    android.util.Log.e(getLogTag(),
                                    StringDecoder.decode(new byte[]{}, 101));
                    return;
                }
            } catch (Exception e) {
                // Any error, including JSON parse failures and a null context, is logged and
                // swallowed; the source still reports itself available.
                android.util.Log.e(getLogTag(),
                                StringDecoder.decode(new byte[]{}, 139), e);
            }
        }

        @Override
        public boolean isAvailable() {
            load();
            return true;
        }

        @Override
        public String get(String key) {
            final SharedPreferences sp = getContext().getSharedPreferences(
                            StringDecoder.decode(new byte[]{}, 218),
                            Context.MODE_PRIVATE);

            // The map from getAll is taken once and never refreshed, so later changes to that
            // preferences file do not show through this instance.
            if (values == null) {
                values = sp.getAll();
            }
            Object obj = values.get(key);
            if (obj == null) {
                return "";
            }
            // Only String entries are returned; values of any other type read as "".
            if (obj instanceof String) {
                return (String) obj;
            }
            return "";
        }
    }

    /**
     * 文件存储的方式缓存配置
     */
    public class FileSource extends BaseSource implements ConfigSource {

        /**
         * Null means not loaded yet; isAvailable treats any non-null map as available.
         */
        private Map<String, String> values;

        public FileSource(String packageName) {
            super(packageName);
        }

        private void load() {
            if (values == null) {
                // Created before the read, so a missing or unreadable file leaves an empty map
                // that is never reloaded.
                values = new HashMap<>();
                String path = StringDecoder.decode(new byte[]{}, 32) + packageName;
                File file = new File(path);
                byte[] encodeData = loadFile(file);
                if (encodeData == null) {
                    android.util.Log.e(getLogTag(),
                                    StringDecryptor.decrypt(new byte[]{}, 157));
                    return;
                }

                try {
                    // A parse exception keeps whatever had already been added, which is nothing,
                    // because putAll runs only after a successful parse.
                    Map<String, String> datas = parseConfig(encodeData);
                    if (datas != null) {
                        values.putAll(datas);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public boolean isAvailable() {
            // Checks only that the file exists without reading it; reading waits until the first
            // get.
            return values != null || new File(
                            StringDecryptor.decrypt(new byte[]{}, 122) + packageName).exists();
        }

        @Override
        public String get(String key) {
            load();

            // load has just guaranteed values is non-null, so a missing key gives null, which is
            // turned into "".
            String value = values.get(key);
            return TextUtils.isEmpty(value) ? "" : value;
        }
    }

    private  Map<String, String> parseConfig(byte[] rawData) throws UnsupportedEncodingException, JSONException {
        // The raw bytes are decoded with a charset named by a constant and trimmed before parsing;
        // an unknown charset name throws UnsupportedEncodingException.
        JSONObject configObj = new JSONObject(new String(rawData, StringDecoder.decode(new byte[]{}, 14)).trim());
        if (!configObj.has(StringDecryptor.decrypt(new byte[]{}, 100))) {
            // Returns null when the top-level field is absent; PrefsSource then writes nothing and
            // FileSource keeps its empty map.
            return null;
        }

        JSONArray items = configObj.getJSONArray(StringDecryptor.decrypt(new byte[]{}, 51));
        Map<String, String> datas = new HashMap<String, String>();
        for (int i = 0; i < items.length(); ++i) {
            JSONObject item = items.getJSONObject(i);
            // getString throws JSONException if an item lacks a field, which aborts the whole
            // parse rather than skipping that item.
            String key = item.getString(StringDecoder.decode(new byte[]{}, 189));
            String value = item.getString(StringDecoder.decode(new byte[]{}, 45));
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            // A later item with the same key replaces an earlier one.
            datas.put(key, value);
        }

        return datas;
    }

    /**
     * Reads the whole file into memory in 1 KB chunks and returns null on any failure, such as a
     * missing file; both streams are closed in finally either way.
     */
    private byte[] loadFile(File file) {
        ByteArrayOutputStream byteOut = null;
        FileInputStream inStream = null;
        try {
            inStream = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            byteOut = new ByteArrayOutputStream(1024);

            int len = -1;
            while ((len = inStream.read(buffer)) != -1) {
                byteOut.write(buffer, 0, len);
            }
            return byteOut.toByteArray();
        } catch (Exception e) {
            android.util.Log.e(getLogTag(),
                            StringDecryptor.decrypt(new byte[]{}, 239), e);
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (byteOut != null) {
                try {
                    byteOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
