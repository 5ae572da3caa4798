/*
 * Process-wide list of Module instances: ModuleLoader adds them with register, then initAll runs
 * each module's init in registration order.
 */
package com.vivo.unionsdk.module.loader;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.List;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class ModuleRegistry {
    /**
     * Keeps registration order and accepts duplicates; getModules returns this same list, not a
     * copy.
     */
    private List<Module> modules = new ArrayList<>();

    public static ModuleRegistry getInstance() {
        return RegistryHolder.get();
    }

    public List<Module> getModules() {
        return modules;
    }

    /**
     * Holder idiom: instance is created when RegistryHolder is first initialized, normally on the
     * first getInstance call.
     */
    public static class RegistryHolder {
        private static final ModuleRegistry instance = new ModuleRegistry();

        public static ModuleRegistry get() {
            return instance;
        }
    }

    private ModuleRegistry() {

    }

    public void register(Module module) {
        modules.add(module);
    }

    public void initAll(Context ctx) {
        for (Module module : modules) {
            try {
                module.init(ctx);
            } catch (Throwable e) {
                String tag = StringDecryptor.decrypt2(new byte[]{}, 75);
                String message = StringDecoder.decode(new byte[]{}, 147);
                LOG.e(tag, message, e);
                CrashReporter.getInstance().report(e, false);
            }
        }
    }

}
