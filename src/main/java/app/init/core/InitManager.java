/*
 * Loads module initializers by class name through reflection, keeps those whose init succeeds, and
 * reports a finish result to one registered callback. init runs once: it loads every name in the
 * static list, then reports result 1 at once if the list is empty, or result 2 after 5000 ms
 * otherwise. The callback is posted through ThreadPoster and cleared after it runs, so each
 * registration fires at most once.
 */
package app.init.core;

import java.util.ArrayList;
import java.util.List;

import app.ads.core.Singleton;
import app.asset.loader.Logger;
import app.asset.loader.ThreadPoster;
import app.net.request.SdkCore;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class InitManager extends Singleton {
    /**
     * Holds only the initializers whose init returned true, in load order.
     */
    public final List<ModuleInitializer> initializers = new ArrayList<>();
    /**
     * Set before loading starts, so any later call to init returns at once.
     */
    public boolean initialized = false;
    public final static List<String> moduleClassNames = new ArrayList<>();
    public FinishCallback finishCallback = null;

    public interface FinishCallback {
        void onFinish();
    }

    static {
        StringDecoder.decode(new byte[]{}, 60);
    }

    public static InitManager getInstance() {
        return (InitManager) Singleton.getInstance(InitManager.class);
    }

    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        loadAll();
        if (moduleClassNames.size() > 0) {
            scheduleRetry();
        } else {
            notifyResult(1);
        }
    }

    public final void loadAll() {
        for (String name : moduleClassNames) {
            loadModule(name);
        }
    }

    public void scheduleRetry() {
        ThreadPoster.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyResult(2);
            }
        }, 5000L);
    }

    public void notifyResult(int result) {
        String msg = StringDecryptor.decrypt(new byte[]{}, 86) + result;
        Logger.logDebug(StringDecryptor.decrypt(new byte[]{}, 142), msg);
        // If no callback is set at this moment, nothing is posted, and a callback registered later
        // is not run for this result.
        if (finishCallback != null) {
            if (result == 2) {
                Logger.logDebug(StringDecryptor.decrypt(new byte[]{}, 155), StringDecryptor.decrypt(new byte[]{}, 252));
            }
            ThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the field may change between posting and running;
                    // clearing it afterwards makes the callback fire only once.
                    if (finishCallback != null) {
                        finishCallback.onFinish();
                        finishCallback = null;
                    }
                }
            });
        }
    }

    public final boolean loadModule(String className) {
        if (className == null) {
            return false;
        }
        try {
            Class<?> baseClass = ModuleInitializer.class;
            Class<?> clazz = Class.forName(className);
            // A class that does not extend ModuleInitializer returns false without being
            // instantiated.
            if (baseClass.isAssignableFrom(clazz)) {
                // This needs an accessible no-argument constructor; a failure here or in init is
                // caught below and gives false.
                ModuleInitializer initializer = (ModuleInitializer) clazz.newInstance();
                if (initializer.init(SdkCore.getInstance().getApplication())) {
                    initializers.add(initializer);
                }
                // 只要实例化成功即返回 true，不论 init 结果如何
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setFinishCallback(FinishCallback callback) {
        this.finishCallback = callback;
    }

    public interface InitMarker {
    }
}
