/*
 * Loads dex code from a given path and keeps selected classes shared with the host. Names under
 * one configured prefix are always taken from a separately set parent loader, so both sides use
 * the same class objects. Any other name goes through the normal DexClassLoader lookup first and
 * only falls back to that parent when it throws.
 */
package com.vivo.unionsdk.client2;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import dalvik.system.DexClassLoader;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class PluginClassLoader extends DexClassLoader {
    /**
     * Separate from the parent passed to the constructor; prefix delegation and the fallback only
     * use this one, and it starts out null until setParentLoader is called.
     */
    private ClassLoader parentLoader;

    public PluginClassLoader(String str, String str2, String str3, ClassLoader classLoader) {
        super(str, str2, str3, classLoader);
    }

    public void setParentLoader(ClassLoader classLoader) {
        this.parentLoader = classLoader;
    }

    /**
     * Classes under a shared prefix come from the parent loader; anything this loader cannot load falls back to it.
     */
    @Override
    public Class<?> loadClass(String str, boolean z) throws ClassNotFoundException {
        ClassLoader classLoader = this.parentLoader;
        // With no parent loader set or an empty name, the prefix rule is skipped and the lookup
        // goes straight to this loader.
        if (classLoader != null && !TextUtils.isEmpty(str) && str.startsWith(StringDecoder.decode(new byte[]{}, 167))) {
            return classLoader.loadClass(str);
        }
        try {
            // Standard delegation here consults the constructor's parent before this loader's own
            // dex path.
            return super.loadClass(str, z);
        } catch (Throwable th) {
            LOG.d(StringDecryptor.decrypt(new byte[]{}, 131), StringDecryptor.decrypt(new byte[]{}, 59) + str);
            return this.parentLoader.loadClass(str);
        }
    }
}
