/*
 * Contract for ad configuration and state: it loads JSON config by file name, updates a flag,
 * saves state, logs events and reports errors, and reads typed values.
 */
package app.ads.callback;

import app.log.services.callbacks.ProgressCallback;
import org.json.JSONObject;

public interface ConfigStore {
    
    public JSONObject getConfig(String configFileName, boolean internal);
    
    public boolean updateFlag(boolean flag, String notifyMsg, String jsonData);
    
    public void saveState(int status, String position);
    
    public void logEvent(int enable, String adType, String eventName);
    
    public void reportError(ProgressCallback configInfo, int retryCount, String message, String json);
    
    public boolean isReady();
    
    /**
     * The default arrives as a String while the result is an int, so any conversion happens inside
     * the implementation.
     */
    public int getIntValue(String key, String keyDefault);
    
    public boolean isEnabled(String key);
    
    public void clear();
}
