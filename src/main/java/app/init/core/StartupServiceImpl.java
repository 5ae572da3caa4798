/*
 * Bridges host lifecycle callbacks to InitManager. init starts module loading, and handleEvent
 * registers an exit callback that runs when loading reports its finish result. Every other
 * lifecycle hook is empty.
 */
package app.init.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.log.services.callbacks.ExitCallback;
import app.ads.callback.ExtendedCallback;

@ServiceImpl
public class StartupServiceImpl implements ExtendedCallback {
    @Override
    public void onAppCreated(Application application) {
    }

    @Override
    public void init(Context context) {
        InitManager.getInstance().init();
    }

    @Override
    public void handleEvent(ExitCallback callback) {
        // This replaces any earlier finish callback. If InitManager has already reported before
        // this call, the new callback runs only on a later report.
        InitManager.getInstance().setFinishCallback(new InitManager.FinishCallback() {
            @Override
            public void onFinish() {
                // A null exit callback is tolerated; the wrapper is still registered and then does
                // nothing.
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    @Override
    public void onAppAttachBaseContext(Application application, Context context) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onLifecycleEnd() {
    }
}
