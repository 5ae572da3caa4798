/*
 * Turns map values into Module instances by class name, registers them in the ModuleRegistry
 * singleton and then initializes every registered module.
 */
package com.vivo.unionsdk.module.loader;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class ModuleLoader {

    public static void loadModules(Context ctx, Map<String, String> map) {
        // Only entries whose key carries the module prefix name a module class to instantiate
        for (String key : map.keySet()) {
            if (!TextUtils.isEmpty(key) && key.startsWith(StringDecryptor.decrypt2(new byte[]{}, 114))) {
                String value = map.get(key);
                if (!TextUtils.isEmpty(value)) {
                    try {
                        // Each class must have an accessible no-argument constructor and implement
                        // Module; otherwise the exception is logged and reported, and the loop
                        // goes on with the next key.
                        Class<?> cls = Class.forName(value);
                        Module module = (Module) cls.newInstance();
                        ModuleRegistry.getInstance().register(module);
                    } catch (Exception e) {
                        String detail = StringDecoder.decode(new byte[]{}, 122) + value
                                + StringDecoder.decode(new byte[]{}, 209);
                        LOG.e(StringDecoder.decode(new byte[]{}, 211), detail, e);
                        CrashReporter.getInstance().report(e, false);
                    }
                }
            }
        }
        // Runs after the loop over the whole registry, including modules registered earlier; a
        // second call adds new instances of the same classes and runs init on every listed module
        // again.
        ModuleRegistry.getInstance().initAll(ctx);
    }
}
