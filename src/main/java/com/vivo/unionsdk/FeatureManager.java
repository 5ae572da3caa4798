/*
 * Keeps two flags in memory only. start sets running and clears paused, stop clears running, pause
 * and resume toggle paused, and init clears both. Nothing is saved, so a new instance begins
 * stopped and unpaused.
 */
package com.vivo.unionsdk;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/**
 * Whether the SDK's background feature for this game runs, and whether it is paused while the game is in front.
 */
public class FeatureManager {
    private final Context context;
    private final int appType;
    private boolean running;
    private boolean paused;

    public FeatureManager(Context context, int appType) {
        this.context = context;
        this.appType = appType;
    }

    public void init() {
        running = false;
        paused = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        running = true;
        paused = false;
        LOG.d("FeatureManager", "start, appType " + appType);
    }

    public void stop() {
        running = false;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
