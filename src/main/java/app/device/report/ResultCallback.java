/*
 * A callback interface that receives one key and its value per result.
 */
package app.device.report;

public interface ResultCallback {
    void onCallBack(String key, String value);
}
