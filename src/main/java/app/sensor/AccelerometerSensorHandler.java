/*
 * Adds no behavior of its own: all reading and writing to the DataSink comes from SensorHandler,
 * which gets the constructor arguments unchanged.
 */
package app.sensor;

import android.hardware.Sensor;

import app.data.DataSink;

/**
 * The accelerometer's handler: each axis goes to the key at its index, as the base writes it.
 */
public class AccelerometerSensorHandler extends SensorHandler {

    public AccelerometerSensorHandler(DataSink sink, String typeHint, int type, Sensor suggested, String[] keys) {
        super(sink, typeHint, type, suggested, keys);
    }
}
