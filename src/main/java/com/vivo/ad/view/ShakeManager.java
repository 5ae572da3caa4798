/*
 * Registers itself for accelerometer readings on start and unregisters on stop, and the started
 * flag keeps either call from repeating. Each reading passes through onSensorChanged, which drops
 * readings during the start delay or within the interval after the last shake. It then counts the
 * readings whose excess over gravity beats maxScale. The count and the strongest excess carry
 * across readings until a shake fires and resets them. The setters take effect from the next
 * reading.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Detects a shake of the phone for an interactive ad: once started and after its delay, acceleration readings
 * beyond gravity by more than the max scale (m/s²) count; as many of them as the slope Y asks for, with the slope X
 * as the least the strongest must reach, make a shake, at most one per interval. The shake goes to its helper.
 */
public class ShakeManager implements SensorEventListener {
    private final SensorManager sensorManager;
    private ShakeHelper shakeHelper;
    private long delay;
    private long interval;
    private float radius;
    private float maxScale;
    private float touchSlopX;
    private float touchSlopY;
    private long startTime;
    private long lastShake;
    private int count;
    private float strongest;
    private boolean started;

    public ShakeManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setTouchSlopX(float touchSlopX) {
        this.touchSlopX = touchSlopX;
    }

    public void setTouchSlopY(float touchSlopY) {
        this.touchSlopY = touchSlopY;
    }

    public void setShakeHelper(ShakeHelper shakeHelper) {
        this.shakeHelper = shakeHelper;
    }

    public void start() {
        // A second start, or a missing sensor service, does nothing. A device without an
        // accelerometer leaves the manager stopped.
        if (started || sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            started = true;
            // The delay is measured from this moment, so every start begins a new quiet period.
            startTime = SystemClock.uptimeMillis();
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (started) {
            started = false;
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = SystemClock.uptimeMillis();
        // lastShake starts at 0, so the interval check mostly matters after the first shake.
        if (now - startTime < delay || now - lastShake < interval) {
            return;
        }
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // For example, a reading of (0, 0, 19.81) has magnitude 19.81, giving an excess of about
        // 10.0; with maxScale 5, it counts.
        float excess = (float) Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        if (excess <= maxScale) {
            return;
        }
        count++;
        strongest = Math.max(strongest, excess);
        // touchSlopY acts as a number of strong readings, at least one. With touchSlopY 3 and
        // touchSlopX 12, three readings whose strongest excess reaches 12 fire a shake; otherwise
        // counting goes on.
        if (count >= Math.max(1, touchSlopY) && strongest >= touchSlopX) {
            count = 0;
            strongest = 0;
            // Resetting here means the next shake needs a fresh set of readings.
            lastShake = now;
            if (shakeHelper != null) {
                shakeHelper.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
