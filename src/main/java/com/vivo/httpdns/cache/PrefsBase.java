/*
 * Maps annotated fields of subclasses to keys in one private SharedPreferences file, reading and
 * writing them through reflection. The file name comes from a class-level annotation and the
 * constructor argument. The first readAll collects field metadata, records each field's initial
 * value as its default, loads stored values into the fields and decrypts string fields of the
 * encrypt group. Only after that can apply or commit write the fields back, optionally limited to
 * one group, encrypting those string fields on the way. A shared lock serializes loading and
 * writing.
 */
package com.vivo.httpdns.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.util.AesCipher;

/**
 * Preferences 基类，不要在UI线程直接调用读写，否则会阻塞UI线程
 */
public abstract class PrefsBase {

    /**
     * Group whose String fields are stored encrypted; fields of other types in this group are
     * stored as-is.
     */
    public static final int GROUP_ENCRYPT = 1;
    /**
     * Group 0 is the annotation default; -1 is not a real group and tells update to write every
     * field.
     */
    private static final int GROUP_PRIORITY = 0;
    private static final int GROUP_ALL = -1;

    private static final String TAG = null;

    /**
     * Type codes assigned per field by getClassType and used to pick the SharedPreferences getter
     * and putter.
     */
    private static final int TYPE_Un_know = 0;
    private static final int TYPE_String = 1;
    private static final int TYPE_boolean = 2;
    private static final int TYPE_short = 3;
    private static final int TYPE_int = 4;
    private static final int TYPE_long = 5;
    private static final int TYPE_float = 6;
    private static final int TYPE_StringSet = 7;

    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface PrefField {
        /**
         * group selects which apply or commit call writes the field; value is the preference key,
         * and a field with an empty key is ignored.
         */
        int group() default 0;

        String value() default "";
    }

    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface PrefEntry {
        /**
         * Prefix of the preference file name; the annotation on the class nearest the concrete
         * class wins.
         */
        String value() default "";
    }

    /**
     * Per-key metadata: the field, its type code and group, plus a default value that read falls
     * back to when the key is absent.
     */
    public static class KeyEntry {
        private final int group;
        private final Field field;
        private final int type;
        /**
         * Mutable so readAll(true) can refresh the default from the field's current value.
         */
        private Object value;

        private KeyEntry(int group, Field field, int type, final Object value) {
            this.group = group;
            this.field = field;
            this.type = type;
            this.value = value;
        }

        public static Object setValue(KeyEntry keyEntry, final Object value) {
            keyEntry.value = value;
            return value;
        }

        public static Object getValue(KeyEntry keyEntry) {
            return keyEntry.value;
        }

        public static Field getField(KeyEntry keyEntry) {
            return keyEntry.field;
        }

        public static int getType(KeyEntry keyEntry) {
            return keyEntry.type;
        }

        public static int getGroup(KeyEntry keyEntry) {
            return keyEntry.group;
        }
    }

    /**
     * Guards readAll, apply and commit so a load and a write never interleave on the key map or
     * the fields.
     */
    private final Object mLock = new Object();

    /**
     * Set once readAll finishes its loop; afterwards readAll does nothing, even with isReset true.
     */
    private boolean mFetchDefaultValue;

    public Context mContext;
    private String mFileName;
    private Map<String, KeyEntry> mKeyValues;

    private SharedPreferences mPreference;

    /**
     * Opens no preference file, so reads and writes have no file to work with.
     */
    public PrefsBase() {
    }

    public PrefsBase(final Context context, final String fileName) {
        mContext = context;
        mFetchDefaultValue = false;
        final String entryName = getEntryName();
        // No fileName gives the entry name alone; both present gives the entry name, a separator
        // and fileName; fileName without an entry name gives fileName alone.
        if (TextUtils.isEmpty(fileName)) {
            mFileName = entryName;
        } else {
            if (!TextUtils.isEmpty(entryName)) {
                mFileName = entryName + StringDecryptor.decrypt2(new byte[]{}, 59) + fileName;
            } else {
                mFileName = fileName;
            }
        }

        // Both parts empty leaves no file to open, so construction fails.
        if (TextUtils.isEmpty(mFileName)) {
            throw new IllegalAccessError(StringDecoder.decode(new byte[]{}, 132));
        }

        mPreference = context.getSharedPreferences(mFileName, Context.MODE_PRIVATE);
    }

    private String getEntryName() {
        // Walks from the runtime class up to but excluding PrefsBase, returning the first
        // annotation found; with none it returns an empty string.
        Class<?> clazz = getClass();
        String entry = "";
        do {
            if (clazz.isAnnotationPresent(PrefEntry.class)) {
                PrefEntry prefEntry = clazz.getAnnotation(PrefEntry.class);
                if (prefEntry != null) {
                    entry = prefEntry.value();
                    return entry;
                }
            }

            clazz = clazz.getSuperclass();
        } while (clazz != null && clazz != PrefsBase.class);

        return entry;
    }

    public void apply(int key) {
        synchronized (mLock) {
            // update returns null before readAll has built the key map, so nothing is written
            // then.
            final SharedPreferences.Editor editor = update(key);
            if (null != editor) {
                editor.apply();
            }
        }
    }

    public void apply() {
        apply(GROUP_ALL);
    }

    /**
     * Matching is by identity of the declared class, so only these exact types pass; a field
     * declared as Integer or HashSet throws.
     */
    private int getClassType(Class<?> cls) {
        int type;
        if (cls == String.class) {
            type = TYPE_String;
        } else if (cls == boolean.class) {
            type = TYPE_boolean;
        } else if (cls == short.class) {
            type = TYPE_short;
        } else if (cls == int.class) {
            type = TYPE_int;
        } else if (cls == long.class) {
            type = TYPE_long;
        } else if (cls == float.class) {
            type = TYPE_float;
        } else if (cls == Set.class) {
            type = TYPE_StringSet;
        } else {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 245) + cls.getName());
        }
        return type;
    }

    /**
     * Reflection failures are swallowed and yield null.
     */
    private Object get(Field field) {
        Object value = null;
        try {
            field.setAccessible(true);
            value = field.get(this);
        } catch (Throwable t) {
            // ignore
        }

        return value;
    }

    private Map<String, KeyEntry> initKeyParams() {
        Class<?> clazz = getClass();
        Map<String, KeyEntry> keyValues = new HashMap<>();
        do {
            Field[] fields = clazz.getDeclaredFields();

            for (Field field : fields) {
                if (field.isAnnotationPresent(PrefField.class)) {
                    PrefField prefField = field.getAnnotation(PrefField.class);
                    String key = prefField.value();
                    final int group = prefField.group();

                    if (!TextUtils.isEmpty(key)) {
                        // Keys must be unique across the whole hierarchy; a subclass field reusing
                        // a superclass key throws.
                        if (keyValues.containsKey(key)) {
                            throw new IllegalArgumentException(StringDecryptor.decrypt2(new byte[]{}, 254) + key + StringDecoder.decode(new byte[]{}, 165));
                        }
                        final int type = getClassType(field.getType());

                        // The field's value at this moment, usually its initializer, becomes the
                        // default returned when the key is missing.
                        keyValues.put(key, new KeyEntry(group, field, type, get(field)));
                    }
                }
            }

            clazz = clazz.getSuperclass();
        } while (clazz != null && clazz != PrefsBase.class);
        return keyValues;
    }

    private Object read(final String key, final int type, final Object defValue) {
        Object returnObject = null;
        switch (type) {
            case TYPE_String:
                returnObject = mPreference.getString(key, (String) defValue);
                break;
            case TYPE_boolean:
                returnObject = mPreference.getBoolean(key, (boolean) defValue);
                break;
            case TYPE_short:
                // Shorts are stored as ints and narrowed back on read, so a stored value outside
                // short range wraps, e.g. 40000 reads as -25536.
                returnObject = (short) mPreference.getInt(key, (short) defValue);
                break;
            case TYPE_int:
                // A key written earlier as a long makes getInt throw ClassCastException; the value
                // is then reread as a long with the default widened.
                try {
                    returnObject = mPreference.getInt(key, (int) defValue);
                } catch (ClassCastException e) {
                    // 读取的时候发生整形溢出异常
                    if (HttpDnsLog.enableDebugLog) {
                        String msg = StringDecryptor.decrypt2(new byte[]{}, 75) + key + StringDecoder.decode(new byte[]{}, 108) + type;
                        HttpDnsLog.infoWithThrowable(StringDecryptor.decrypt2(new byte[]{}, 228), msg, e);
                    }

                    long defLong = 0L;
                    if (defValue instanceof Integer) {
                        defLong = (int) defValue;
                    } else if (defValue instanceof Long) {
                        defLong = (long) defValue;
                    }
                    returnObject = mPreference.getLong(key, defLong);
                }
                break;
            case TYPE_long:
                // Mirror case: a key stored as an int is reread with getInt, with the long default
                // narrowed to int.
                try {
                    returnObject = mPreference.getLong(key, (long) defValue);
                } catch (ClassCastException e) {
                    // 读取的时候发生整形溢出异常
                    if (HttpDnsLog.enableDebugLog) {
                        String msg = StringDecoder.decode(new byte[]{}, 157) + key + StringDecryptor.decrypt2(new byte[]{}, 53) + type;
                        HttpDnsLog.infoWithThrowable(StringDecryptor.decrypt2(new byte[]{}, 214), msg, e);
                    }

                    int defInt = 0;
                    if (defValue instanceof Integer) {
                        defInt = (int) defValue;
                    } else if (defValue instanceof Long) {
                        // Narrowing keeps only the low 32 bits, e.g. a default of 4294967297
                        // becomes 1.
                        defInt = (int) (long) defValue;
                    }
                    returnObject = mPreference.getInt(key, defInt);
                }
                break;
            case TYPE_float:
                returnObject = mPreference.getFloat(key, (float) defValue);
                break;
            case TYPE_StringSet:
                returnObject = mPreference.getStringSet(key, (Set<String>) defValue);
                break;
            case TYPE_Un_know:
                break;
        }

        return returnObject;
    }

    public PrefsBase readAll() {
        return readAll(false);
    }

    public PrefsBase readAll(boolean isReset) {
        synchronized (mLock) {
            // Key metadata is built once, on first use, and reused by later reads and writes.
            if (mKeyValues == null) {
                mKeyValues = initKeyParams();
            }

            if (!mFetchDefaultValue) {
                for (Map.Entry<String, KeyEntry> entry : mKeyValues.entrySet()) {
                    final String key = entry.getKey();
                    final KeyEntry keyEntry = entry.getValue();
                    // isReset retakes the default from the field's current value before reading,
                    // so the fallback reflects any change made since the map was built.
                    if (isReset) {
                        KeyEntry.setValue(keyEntry, get(KeyEntry.getField(keyEntry)));
                    }
                    Object value = read(key, KeyEntry.getType(keyEntry), KeyEntry.getValue(keyEntry));

                    // Reference comparison: decryption is tried only when read returned an object
                    // other than the default itself, which for strings means a stored value was
                    // found.
                    if (null != value && value != KeyEntry.getValue(keyEntry)) {
                        if (KeyEntry.getGroup(keyEntry) == GROUP_ENCRYPT && KeyEntry.getType(keyEntry) == TYPE_String) {
                            try {
                                value = AesCipher.decrypt((String) value, StringDecryptor.decrypt2(new byte[]{}, 236), StringDecryptor.decrypt2(new byte[]{}, 59));
                            } catch (Exception e) {
                                // 解密出错不影响主流程，仅打出日志，不上报
                                if (HttpDnsLog.enableDebugLog) {
                                    HttpDnsLog.errorWithThrowable(StringDecryptor.decrypt2(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 239) + KeyEntry.getField(keyEntry).getName(), e);
                                }
                                // A value that fails to decrypt is skipped, so the field keeps its
                                // current value instead of receiving ciphertext.
                                continue;
                            }
                        }
                    }

                    set(KeyEntry.getField(keyEntry), value);
                }

                // Marking the load done means later readAll calls do not overwrite field changes
                // made since.
                mFetchDefaultValue = true;
            }
        }

        return this;
    }

    private void set(Field field, Object value) {
        try {
            field.setAccessible(true);
            field.set(this, value);
        } catch (Throwable t) {
            // ignore
        }
    }

    @Override
    public String toString() {
        return toStringInner(false);
    }

    public String toSimpleString() {
        return toStringInner(true);
    }

    /**
     * Values are read live from the fields; before readAll the key map is null and only the
     * surrounding text is produced. The simple form omits keys and the file name.
     */
    private String toStringInner(boolean isSimple) {
        StringBuilder builder = new StringBuilder(StringDecryptor.decrypt2(new byte[]{}, 138));
        if (mKeyValues != null) {
            Iterator<Map.Entry<String, KeyEntry>> iterator = mKeyValues.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, KeyEntry> entry = iterator.next();
                String key = entry.getKey();
                KeyEntry keyEntry = entry.getValue();
                builder.append(KeyEntry.getField(keyEntry).getName());
                if (!isSimple) {
                    builder.append(StringDecoder.decode(new byte[]{}, 151));
                    builder.append(key);
                }
                builder.append(StringDecoder.decode(new byte[]{}, 173));

                Object value = get(KeyEntry.getField(keyEntry));
                if (value instanceof Set) {
                    builder.append(value.toString());
                } else {
                    builder.append(value);
                }
                builder.append(StringDecoder.decode(new byte[]{}, 139));
            }
        }
        builder.append(StringDecoder.decode(new byte[]{}, 169));
        if (!isSimple) {
            builder.append(StringDecoder.decode(new byte[]{}, 71));
            builder.append(mFileName);
            builder.append(StringDecryptor.decrypt2(new byte[]{}, 249));
        }

        return builder.toString();
    }

    /**
     * Builds, without saving, an editor holding every field of the target group, or all fields for
     * GROUP_ALL, with values taken from the fields at call time.
     */
    private SharedPreferences.Editor update(final int target) {
        if (mKeyValues != null) {
            SharedPreferences.Editor editor = mPreference.edit();
            for (Map.Entry<String, KeyEntry> entry : mKeyValues.entrySet()) {
                final String key = entry.getKey();
                final KeyEntry keyEntry = entry.getValue();
                if (target != GROUP_ALL && KeyEntry.getGroup(keyEntry) != target) {
                    continue;
                }

                Object value = get(KeyEntry.getField(keyEntry));

                // A null value skips encryption and goes to write; for String and Set fields a
                // null put removes the key.
                if (null != value) {
                    if (KeyEntry.getGroup(keyEntry) == GROUP_ENCRYPT && KeyEntry.getType(keyEntry) == TYPE_String) {
                        // Empty encrypted strings are not written at all, so the ciphertext
                        // already stored under that key stays in the file.
                        if (TextUtils.isEmpty((String) value)) {
                            // 加密数据的时候判空
                            continue;
                        }

                        try {
                            value = AesCipher.encrypt((String) value, StringDecryptor.decrypt2(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 86));
                        } catch (Exception e) {
                            // 加密出错不影响主流程，仅打出日志，不上报
                            if (HttpDnsLog.enableDebugLog) {
                                HttpDnsLog.errorWithThrowable(StringDecryptor.decrypt2(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 29) + KeyEntry.getField(keyEntry).getName(), e);
                            }
                            // On encryption failure the field is skipped rather than stored in
                            // clear text.
                            continue;
                        }
                    }
                }
                write(editor, key, KeyEntry.getType(keyEntry), value);
            }

            return editor;
        }

        return null;
    }

    /**
     * Short values are widened and stored with putInt, matching the getInt used for that type in
     * read.
     */
    private void write(SharedPreferences.Editor editor, final String key, final int type, Object value) {
        switch (type) {
            case TYPE_String:
                editor.putString(key, (String) value);
                break;
            case TYPE_boolean:
                editor.putBoolean(key, (boolean) value);
                break;
            case TYPE_short:
                editor.putInt(key, (short) value);
                break;
            case TYPE_int:
                editor.putInt(key, (int) value);
                break;
            case TYPE_long:
                editor.putLong(key, (long) value);
                break;
            case TYPE_float:
                editor.putFloat(key, (float) value);
                break;
            case TYPE_StringSet:
                editor.putStringSet(key, (Set<String>) value);
                break;
            case TYPE_Un_know:
                break;
        }
    }

    public boolean commit() {
        return commit(GROUP_ALL);
    }

    /**
     * Writes synchronously and returns the storage result, or false when readAll has not run;
     * apply queues the write instead and reports nothing.
     */
    public boolean commit(int target) {
        synchronized (mLock) {
            final SharedPreferences.Editor editor = update(target);
            return (null != editor) && editor.commit();
        }
    }
}
