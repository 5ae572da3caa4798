/*
 * A single-method sink that sensor handlers call once per reading.
 */
package app.data;

/**
 * Where the sensor handlers put their readings: one value under one key.
 */
public interface DataSink {
    void write(String key, String value);
}
