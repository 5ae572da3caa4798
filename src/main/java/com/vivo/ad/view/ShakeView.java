/*
 * Turns an ad view into a shake target. Attaching it to a window registers it for accelerometer
 * readings at game rate, and detaching unregisters it, so readings only arrive while it is shown.
 * Each reading becomes the distance of the acceleration's size from gravity. The first reading at
 * or above the threshold sends a gesture click with zero coordinates. Ordinary taps send a widget
 * click with the recorded touch points.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;

import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.constant.AdFieldType;

/**
 * An ad image that is also clicked by shaking the phone: while it is on screen it listens to the accelerometer, and
 * a shake stronger than the threshold (m/s² beyond gravity) clicks it as a gesture. Keeps the strongest shake.
 */
public class ShakeView extends BaseRatioClickView implements SensorEventListener {
    private float distanceThreshold;
    private double distance;
    /**
     * Set on the first shake click and never cleared in this class, so one view sends at most one
     * shake click.
     */
    private boolean triggered;

    public ShakeView(Context context) {
        super(context, 0);
    }

    public void setDistanceThreshold(float distanceThreshold) {
        this.distanceThreshold = distanceThreshold;
    }

    public double getDistance() {
        return distance;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SensorManager manager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (manager != null && manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
            manager.registerListener(this, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SensorManager manager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (manager != null) {
            manager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] v = event.values;
        // Example: readings (3, 4, 12) give a size of 13, and 13 - 9.80665 ≈ 3.19; a phone lying
        // still reads about 9.81 and gives about 0.
        double shake = Math.abs(Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]) - SensorManager.GRAVITY_EARTH);
        distance = Math.max(distance, shake);
        // The threshold starts at 0 and the value above is never negative, so unless
        // setDistanceThreshold is called first, the first reading with a listener set fires.
        if (!triggered && shake >= distanceThreshold && clickListener != null) {
            triggered = true;
            clickListener.onClick(this, AdRequestParams.create(0, 0, 0, 0, false, AdFieldType.GESTURE).setView(this));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v, AdRequestParams.create(clickRawX, clickRawY, clickX, clickY, false,
                    AdFieldType.WIDGET_CLICK).setView(v));
        }
    }
}
