/*
 * Implements ConfigStore mostly by forwarding calls to static SplashScheduler methods. The only
 * state held here is the AdLaunchManager that clear() creates. clear() prepares scheduler settings
 * and counters, builds a new manager, and registers an SDK ready listener that may load cached
 * config later. If the scheduler is already enabled, clear() also loads cached config at once.
 */
package ads.launch;

import com.props.SystemProps;
import com.razerdp.annotations.modules.ServiceImpl;

import org.json.JSONObject;

import app.ads.callback.ConfigStore;
import app.asset.loader.Logger;
import app.log.services.callbacks.ProgressCallback;
import app.net.request.SdkCore;
import app.net.request.SdkEvent;
import app.net.request.SdkStatus;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

@ServiceImpl
public class BridgeService implements ConfigStore {
    /**
     * Null until clear() runs. Each call to clear() replaces it with a new instance, and the
     * earlier one is dropped from this field.
     */
    public AdLaunchManager manager;

    /**
     * The anonymous listener reads the manager through this accessor when the SDK reports ready,
     * so it uses whatever manager is current at that moment rather than the one present at
     * registration.
     */
    public static AdLaunchManager getManager(BridgeService service) {
        return service.manager;
    }

    @Override
    public int getIntValue(String provider, String type) {
        return SplashScheduler.resolveDelay(provider, type);
    }

    @Override
    public void clear() {
        SplashScheduler.initConfig();
        SplashScheduler.resetDailyCountersIfNewDay();

        manager = new AdLaunchManager();

        // The listener runs on a later SDK callback, so its work happens after clear() has
        // returned.
        SdkCore.getInstance().addReadyListener(new SdkCore.ActivityReadyListener() {
            @Override
            public void onReady(SdkEvent model, SdkStatus status) {
                // Only the READY event paired with OK status does anything; every other event and
                // status combination is ignored.
                if (model == SdkEvent.READY && status == SdkStatus.OK) {
                    if (SystemProps.getProperty(StringDecryptor.decrypt2(new byte[]{}, 130)).equals(StringDecoder.decode(new byte[]{}, 161))) {
                        getManager(BridgeService.this).loadCachedConfig();
                    }
                    // The trace text is picked from SplashScheduler.enabled as it stands when the
                    // callback fires.
                    Logger.logTrace(AdLaunchManager.logTag, SplashScheduler.enabled ? StringDecryptor.decrypt2(new byte[]{}, 90) : StringDecoder.decode(new byte[]{}, 153));
                }
            }
        });

        if (SplashScheduler.enabled) {
            manager.loadCachedConfig();
        }
    }

    @Override
    public void saveState(int code, String name) {
        SplashScheduler.logEvent(code, name);
    }

    @Override
    public boolean isReady() {
        return SplashScheduler.enabled;
    }

    @Override
    public boolean updateFlag(boolean flag, String name, String value) {
        return SplashScheduler.shouldShow(flag, name, value);
    }

    @Override
    public JSONObject getConfig(String name, boolean flag) {
        return SplashScheduler.buildStatsJson(name, flag);
    }

    @Override
    public void logEvent(int model, String key, String name) {
        SplashScheduler.scheduleDelayedFinish(null, model, key, name);
    }

    @Override
    public boolean isEnabled(String provider) {
        return SplashScheduler.isPrimaryProvider(provider);
    }

    @Override
    public void reportError(ProgressCallback callback, int code, String key, String message) {
        // The callback is stored as pending and registered under the code before the delayed
        // finish is scheduled, so it is in place when that finish runs.
        SplashScheduler.setPendingCallback(callback);
        SplashScheduler.registerCallback(callback, code);
        SplashScheduler.scheduleDelayedFinish(null, code, key, message);
    }
}
