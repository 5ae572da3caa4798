/*
 * A lazily created singleton that guards a one-time SDK start. init sets the app id, starts
 * AdSdkManager, records the start time and the success flag, and then posts the stored callback to
 * the main thread. The callback field is read only when that posted runnable runs, so it must be
 * set by then to be notified.
 */
package app.ad.view.scan;

import android.app.Application;

import com.vivo.mobilead.manager.AdSdkManager;

import app.asset.loader.Logger;
import app.asset.loader.MainHandler;

/**
 * Starts the vivo ad SDK once, with the media's app id, and tells the dispatcher when it is ready (the loads that
 * came before wait for it).
 */
public class VivoAdInitializer {
    private static final String TAG = "VivoAdInitializer";
    private static VivoAdInitializer instance;

    private boolean initSuccess;
    private long initTime;
    private InitCallback2 initCallback;

    public interface InitCallback2 {
        void onSuccess();
    }

    public static synchronized VivoAdInitializer getInstance() {
        if (instance == null) {
            instance = new VivoAdInitializer();
        }
        return instance;
    }

    public void setInitCallback(InitCallback2 callback) {
        this.initCallback = callback;
    }

    public void init(Application application, String appId) {
        // Once initSuccess is true, later calls return at once; a null application leaves the flag
        // false, so a later call can still try.
        if (initSuccess || application == null) {
            return;
        }
        Logger.logDebug(TAG, "init " + appId);
        AdSdkManager.getInstance().setAppId(appId);
        AdSdkManager.getInstance().init(application);
        initTime = System.currentTimeMillis();
        // The flag is set right after the SDK's init call returns, with no further confirmation
        // from the SDK.
        initSuccess = true;
        // A zero delay still defers onSuccess to the main thread's queue instead of calling it
        // inline from init.
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (initCallback != null) {
                    initCallback.onSuccess();
                }
            }
        }, 0L);
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    /** When the SDK was started (0 before). */
    public long getInitTime() {
        return initTime;
    }
}
