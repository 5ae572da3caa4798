package com.reyun.solar.engine;

import android.content.Context;

import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the SolarEngine attribution/analytics SDK (served by its vendor's repository only). It keeps what it
 * is given: the app key and channel, and each tracked event in {@link #tracked}. Initialization completes at once
 * (code 0); no attribution service is reached, so an attribution listener is told that attribution failed.
 */
public class SolarEngineManager {
    private static final SolarEngineManager instance = new SolarEngineManager();
    public final List<Object> tracked = new ArrayList<>();
    public String appKey;
    public String channel;
    public boolean initialized;
    private final String distinctId = UUID.randomUUID().toString();

    public static SolarEngineManager getInstance() {
        return instance;
    }

    public void preInit(Context context, String appKey) {
        this.appKey = appKey;
    }

    public void initialize(Context context, String appKey, SolarEngineConfig config, OnInitializationCallback callback) {
        this.appKey = appKey;
        initialized = true;
        if (config != null && config.attributionListener != null) {
            // This stub reports failed attribution at once, with ATTRIBUTION_UNAVAILABLE, whereas
            // the SolarEngine SDK asks its server and may report success later.
            config.attributionListener.onAttributionFail(ATTRIBUTION_UNAVAILABLE);
        }
        if (callback != null) {
            callback.onInitializationCompleted(0);
        }
    }

    public static final int ATTRIBUTION_UNAVAILABLE = 100;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void trackAppRegister(SERegisterEventModel model) {
        tracked.add(model);
    }

    public void trackPurchase(SEPurchaseEventModel model) {
        tracked.add(model);
    }

    public void track(SECustomEventModel model) {
        tracked.add(model);
    }

    public JSONObject getAttribution() {
        // This stub always returns null, since it never fetches any attribution.
        return null;
    }

    public String getDistinctId() {
        return distinctId;
    }
}
