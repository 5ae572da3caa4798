/*
 * Keeps one device identifier in several places, app SharedPreferences and files under the
 * external storage root, and reads it back from whichever holds a value. A lazily created
 * singleton owns six ValueStore instances that init builds; before init, getFileValue,
 * getAvailableValue and getHashedValue return an empty string and saveValue does nothing. Every
 * store extends LockedStore, which wraps the subclass's doRead and doWrite in a fair read-write
 * lock, so a read gives up after 50 ms while a write waits. PrefsStore subclasses supply a
 * preferences file name and key; FileStore subclasses supply relative paths and first check a
 * permission and a disabled-keys option. The oaid is held apart in a volatile field.
 */
package com.vivo.mobilead.antifraud.identity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.dfp.SMSDK;
import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.antifraud.util.DataEncoder;
import com.vivo.mobilead.antifraud.util.StringUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * 设备ID管理器
 */
public class DeviceIdManager
{
    /**
     * Created once by getInstance; the double check under the class lock keeps two racing threads
     * from each building a manager.
     */
    private static DeviceIdManager instance;

    /**
     * Each store is null until init assigns it, and stays null if a constructor earlier in init
     * throws.
     */
    private ValueStore hashedStore;
    private ValueStore fileStore;
    private ValueStore secondaryStore;
    private ValueStore fixedStore;
    private ValueStore pathStore;
    private ValueStore packageStore;
    private static String emptyValue = "";

    private DeviceIdManager()
    {
    }

    public static DeviceIdManager getInstance()
    {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads through the encrypted-file store, so the result is whatever FileStore.doRead finds at
     * the first existing path, or empty when init has not run.
     */
    public synchronized String getFileValue()
    {
        if (fileStore == null) {
            return "";
        }
        return fileStore.get();
    }

    /**
     * Tries the stores in a fixed priority, hashed prefs, then package-keyed prefs, then the
     * secondary prefs, and returns the first non-empty value; for example, if the hashed store
     * yields "" and the package store yields "abc", the result is "abc" and the secondary store is
     * never read.
     */
    public synchronized String getAvailableValue()
    {
        List<ValueStore> stores = new ArrayList<>();
        if (hashedStore != null) stores.add(hashedStore);
        if (packageStore != null) stores.add(packageStore);
        if (secondaryStore != null) stores.add(secondaryStore);

        // A null from a store (PrefsStore.doRead returns null when its name or key is empty)
        // counts as empty here, so the loop moves on.
        for (ValueStore store : stores) {
            String value = store.get();
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    public synchronized String getHashedValue()
    {
        if (hashedStore == null) {
            return "";
        }
        return hashedStore.get();
    }

    /**
     * Unlike getAvailableValue, catches Throwable around each store so one failing store is
     * skipped rather than ending the search.
     */
    private static String firstNonEmpty(List<ValueStore> stores)
    {
        String value;
        for (ValueStore store : stores) {
            try {
                value = store.get();
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                return value;
            } catch (Throwable e) {
                // ignore
            }
        }
        return "";
    }

    /**
     * Copies each store's current value into the DeviceInfo, reading every store once and then the
     * priority pick again for the available value.
     */
    public final void fillInfo(DeviceInfo info) {
        info.setHashedValue(hashedStore.get());
        info.setFileValue(fileStore.get());
        info.setSecondaryValue(secondaryStore.get());
        info.setFixedValue(fixedStore.get());
        info.setPackageValue(packageStore.get());
        info.setPathValue(pathStore.get());
        info.setAvailableValue(getAvailableValue());
    }

    /**
     * Only the hashed prefs store and the encrypted-file store are written; the file store wraps
     * the value with the app id before it reaches disk.
     */
    public final void saveValue(String value) {
        if (hashedStore != null) {
            hashedStore.set(value);
        }
        if (fileStore != null) {
            fileStore.set(value);
        }
    }

    /**
     * Builds every store from the given base name and app id; an exception stops the sequence,
     * leaving the stores already created in place and the rest as before.
     */
    public final synchronized void init(String base, String appId) {
        try {
            hashedStore = new HashedPrefsStore(appId);
            fileStore = new EncryptedFileStore(appId, base);
            secondaryStore = new PrefsSecondary();
            fixedStore = new FixedPathStore();
            packageStore = new PackageKeyedStore();
            pathStore = new ExternalPathStore(base);
        } catch (Exception e) {
            // ignore
        }
    }

    // ==================== ValueStore 接口 ====================

    public interface ValueStore {
        /**
         * May return null or "" depending on the store; callers test with TextUtils.isEmpty.
         */
        String get();
        void set(String value);
    }

    // ==================== SharedPreferences 存储 ====================

    public static final class HashedPrefsStore extends PrefsStore {
        /**
         * Serves as both the preferences file name and the key; stays null when no context is held
         * or encryption fails, which makes PrefsStore skip reads and writes.
         */
        private String hashedValue;

        public HashedPrefsStore(String appId) {
            final Context ctx = AppContextHolder.context; if (ctx == null) return;
            try { 
                // The name is derived from the app id, a fixed separator string and the package
                // name, so each app id and package pair gets its own preferences file.
                hashedValue = DataEncoder.encrypt(appId + StringDecryptor.decrypt2(new byte[]{}, 0x12) + ctx.getPackageName());
            } catch (Exception ignored) {}
        }

        @Override
        public final String getPrefsName() { return hashedValue; }

        @Override
        public final String getKey() { return hashedValue; }
    }

    /**
     * Subclasses pick the preferences file and key; this class does the SharedPreferences access,
     * opened in private mode through the shared application context.
     */
    public abstract static class PrefsStore extends LockedStore {

        private PrefsStore() {}

        private static SharedPreferences openPrefs(String name) {
            Context ctx = AppContextHolder.context;
            if (ctx == null) return null;
            return ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
        }

        public abstract String getPrefsName();
        public abstract String getKey();

        @Override
        public final void doWrite(String value) {
            try {
                String prefsName = getPrefsName();
                String key = getKey();
                // Nothing is written without a file name and key, since SharedPreferences needs
                // both; apply() commits asynchronously, so a read right after may still go through
                // the in-memory copy.
                if (TextUtils.isEmpty(prefsName) || TextUtils.isEmpty(key)) return;
                SharedPreferences sp = openPrefs(prefsName);
                if (sp == null) return;
                SharedPreferences.Editor ed = sp.edit();
                ed.putString(key, value);
                ed.apply();
            } catch (Exception ignored) {}
        }

        @Override
        public String doRead() {
            try {
                String prefsName = getPrefsName();
                String key = getKey();
                // Missing name or key gives null, while a failure gives "", so callers must treat
                // both as empty.
                if (TextUtils.isEmpty(prefsName) || TextUtils.isEmpty(key)) return null;
                SharedPreferences sp = openPrefs(prefsName);
                if (sp == null) return null;
                // A key never written returns "".
                return sp.getString(key, "");
            } catch (Exception e) { return ""; }
        }
    }

    public static final class PrefsPrimary extends PrefsStore {
        private final static String prefsName = StringUtil.decodeString(StringDecryptor.decrypt2(new byte[]{}, 143));
        private final static String key = StringUtil.decodeString(StringDecoder.decode(new byte[]{}, 185));

        public PrefsPrimary() {}

        @Override
        public final String getPrefsName() { return prefsName; }
        @Override
        public final String getKey() { return key; }
    }

    /**
     * File name and key are decoded anew on every call rather than cached in fields.
     */
    public static final class PrefsSecondary extends PrefsStore {
        private PrefsSecondary() {}

        @Override
        public final String getPrefsName() { return StringUtil.decodeString(StringDecryptor.decrypt2(new byte[]{}, 0xa)); }
        @Override
        public final String getKey() { return StringUtil.decodeString(StringDecryptor.decrypt2(new byte[]{}, 0x9)); }
    }

    /**
     * Both the preferences file name and the key are the encrypted package name plus a fixed
     * suffix, recomputed on each call.
     */
    public static final class PackageKeyedStore extends PrefsStore {
        private static final String keySuffix = StringUtil.decodeString(StringDecoder.decode(new byte[]{}, 0x3f));

        private PackageKeyedStore() {}

        @Override
        public final String getPrefsName() {
            Context ctx = AppContextHolder.context;
            if (ctx == null) return null;
            return DataEncoder.encrypt(ctx.getPackageName() + keySuffix);
        }

        @Override
        public final String getKey() { return getPrefsName(); }

        /**
         * A stored value is passed with the preferences name to SMSDK.xx6 before return; an empty
         * stored value skips that call and gives "".
         */
        @Override
        public final String doRead() {
            final String v = super.doRead();
            if (TextUtils.isEmpty(v)) {
                return "";
            }
            return SMSDK.xx6(v, getPrefsName());
        }
    }

    // ==================== 文件存储 ====================

    public abstract static class FileStore extends LockedStore {

        private FileStore() {}

        /**
         * Paths are relative to the external storage root and are tried in list order.
         */
        public abstract List<String> getPaths();

        private static String getExternalRoot() {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        /**
         * Returns null when the permission check fails or no paths exist, and "" when the
         * disabled-keys option blocks this store or no file is found.
         */
        @Override
        public String doRead() {
            try {
                if (!DataEncoder.hasPermission(StringDecryptor.decrypt2(new byte[]{109, 118, 83, 81, 52, 111, 51, 107, 103, 75,
                        55, 101, 117, 56, 109, 107, 122, 98, 55, 78, 112, 77, 117, 108, 105, 57, 109, 99, 51, 90,
                        110, 71, 103, 57, 117, 80, 121, 112, 106, 87, 108, 57, 117, 69, 49, 52, 80, 77, 110, 116,
                        43, 89, 51, 81, 61, 61, 10}, 0xfb))) return null;
                Set<String> blocked = VivoAntiFraud.option.getDisabledKeys();
                if (blocked != null && blocked.contains(StringUtil.decodeString(StringDecryptor.decrypt2(new byte[]{}, 0xca)))) return "";

                List<String> paths = getPaths();
                if (paths == null || paths.size() == 0) return null;

                String root = getExternalRoot();
                // The first existing file wins; a read failure on one file moves on to the next
                // path.
                for (String p : paths) {
                    File f = new File(root + File.separator + p);
                    try {
                        if (!f.exists()) continue;
                        return DataEncoder.readFile(f);
                    } catch (Exception ignored) {}
                }
            } catch (Exception ignored) {}
            return "";
        }

        /**
         * Writes to every listed path that does not yet exist, so a file already present is never
         * overwritten.
         */
        @Override
        public final void doWrite(String value) {
            try {
                if (!DataEncoder.hasPermission(StringDecoder.decode(new byte[]{}, 0xf3))) return;
                Set<String> blocked = VivoAntiFraud.option.getDisabledKeys();
                if (blocked != null && blocked.contains(StringUtil.decodeString(StringDecryptor.decrypt2(new byte[]{}, 0xe3)))) return;

                List<String> paths = getPaths();
                if (paths == null || paths.size() == 0) return;

                String root = getExternalRoot();
                for (String p : paths) {
                    File f = new File(root + File.separator + p);
                    try {
                        // Creates any missing parent directories before the temporary file is
                        // written.
                        if (f.exists()) continue;
                        f.getParentFile().mkdirs();
                        // 先写入临时文件，成功后再重命名为目标文件
                        File tmp = new File(f.getPath() + StringDecryptor.decrypt2(new byte[]{}, 0x2c));
                        // LockedStore.set already drops empty values, so this throw only fires
                        // when doWrite is reached some other way; it is caught below and that path
                        // is skipped.
                        if (StringUtil.isEmpty(value)) {
                            throw new IOException(StringDecoder.decode(new byte[]{0x7b, 0x12, 0x7e, 0x1b, 0x3b, 0x54, 0x26, 0x6, 0x64, 0x1d, 0x69, 0xc, 0x7f, 0x5f, 0x3a, 0x57, 0x27, 0x53, 0x2a}, 0x1d));
                        }
                        FileWriter w = null;
                        try {
                            w = new FileWriter(tmp);
                            w.write(value);
                        }
                        finally { if (w != null) w.close(); }
                        // The rename result is not checked, so a failed rename leaves the
                        // temporary file behind and the target missing.
                        tmp.renameTo(f);
                    } catch (Exception ignored) {}
                }
            } catch (Exception ignored) {}
        }
    }

    /**
     * Reads and writes a single file whose name is decoded once when the class loads.
     */
    public static final class FixedPathStore extends FileStore {
        private final static String fileName = StringUtil.decodeString(StringDecryptor.decrypt2(new byte[]{}, 0x57));
        private List<String> paths = new ArrayList<>();
        public FixedPathStore() {
            paths.add(fileName);
        }

        @Override
        public final List<String> getPaths() { return paths; }
    }

    /**
     * Stores the value in files named by a decoded prefix plus the base string, one path per entry
     * of baseDirs.
     */
    public static final class EncryptedFileStore extends FileStore {
        private final static String fileName = StringUtil.decodeString(StringDecryptor.decrypt2(new byte[]{}, 0xa1));
        private final static String[] baseDirs = {};

        private List<String> paths;
        private String basePath;

        public EncryptedFileStore(String appId, String base) {
            // basePath receives the app id, not the base string, and is later prefixed to every
            // written value.
            basePath = appId;
            String fn = fileName + base;
            paths = new ArrayList<>();
            for (int i = 0; i < baseDirs.length; i++) {
                paths.add(baseDirs[i] + File.separator + fn);
            }
        }

        @Override
        public final List<String> getPaths() { return paths; }

        /**
         * Prepends basePath and a separator string to the value, encodes the bytes, then hands the
         * result to LockedStore.set, which ignores it if empty.
         */
        @Override
        public final void set(String value) {
            try {
                String encoded = DataEncoder.encode((basePath + StringDecryptor.decrypt2(new byte[]{}, 0x66) + value).getBytes());
                super.set(encoded);
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * One file name, a decoded prefix plus the base string, placed under each of five directories.
     */
    public static final class ExternalPathStore extends FileStore {
        private final static String filePrefix = StringUtil.decodeString(StringDecoder.decode(new byte[]{}, 0x35));
        /**
         * The empty first entry puts the file directly under the storage root.
         */
        private final static String[] baseDirs = new String[]{
                "",
                StringUtil.decodeString(StringDecoder.decode(new byte[]{}, 0x3a)),
                StringUtil.decodeString(StringDecoder.decode(new byte[]{}, 0x1f)),
                StringUtil.decodeString(StringDecoder.decode(new byte[]{}, 0x1)),
                StringUtil.decodeString(StringDecryptor.decrypt2(new byte[]{}, 0xdf))
        };

        private List<String> paths;
        private String fileName;

        public ExternalPathStore(String base) {
            fileName = filePrefix + base;
            paths = new ArrayList<>();
            for (String root : baseDirs) {
                paths.add(root + File.separator + fileName);
            }
        }

        @Override
        public final List<String> getPaths() { return paths; }

        /**
         * File content is passed with the file name to SMSDK.xx6; an empty read skips that call
         * and yields "".
         */
        @Override
        public final String doRead() {
            String v = super.doRead();
            if (TextUtils.isEmpty(v)) {
                return "";
            }
            return SMSDK.xx6(v, fileName);
        }
    }

    /**
     * Guards each store's doRead and doWrite with its own lock, so different stores never block
     * one another.
     */
    public abstract static class LockedStore implements ValueStore {
        /**
         * Fair mode hands the lock out in arrival order, so a waiting writer is not starved by a
         * stream of readers.
         */
        private ReadWriteLock lock = new ReentrantReadWriteLock(true);

        private LockedStore() {}

        public abstract String doRead();
        public abstract void doWrite(String value);

        @Override
        public final String get() {
            try {
                // A read that cannot get the lock within 50 ms, or is interrupted, returns ""
                // rather than waiting longer.
                if (lock.readLock().tryLock(50, TimeUnit.MILLISECONDS)) {
                    try {
                        return doRead();
                    } finally {
                        lock.readLock().unlock();
                    }
                }
            } catch (Exception ignored) {}
            return "";
        }

        @Override
        public void set(String value) {
            // Empty or null values never reach doWrite, so an empty write cannot erase a stored
            // id.
            if (TextUtils.isEmpty(value)) return;
            try {
                lock.writeLock().lock();
                doWrite(value);
            } catch (Exception ignored) {
            } finally {
                lock.writeLock().unlock();
            }
        }
    }

    // ==================== Device ids for reports ====================

    private volatile String oaid = "";

    /** The vendor id ({@code deviceid.DeviceIdProvider}) that {@code VivoAntiFraud.create} read. */
    public void setOaid(String oaid) {
        // Null is stored as "", so getOaid never returns null.
        this.oaid = oaid == null ? "" : oaid;
    }

    public String getOaid() {
        return oaid;
    }

    /** The IMEI is not readable by apps on current Android, so none is reported. */
    public String getImei() {
        return "";
    }

    /** The vendor's app-scoped id is not read by this SDK's readers, so none is reported. */
    public String getVaid() {
        return "";
    }
}
