/*
 * Keeps one lazily created ConfigManager that forwards setup and reporting to
 * ServiceLocator.service whenever that service is present. start passes the Android context and
 * config string to the service, then binds a listener with maxItems as its count; with no service
 * it only logs a debug line. report forwards its flag and message the same way and does nothing
 * without a service.
 */
package app.cdkey;

import android.content.Context;

import app.log.services.callbacks.ShowCallback;
import app.asset.loader.Logger;
import app.log.services.ServiceLocator;
import app.security.strings.StringDecryptor;

public class ConfigManager {
    public int maxItems;
    public String lastMessage;

    public ConfigManager() {
        // result is not used
        StringDecryptor.decrypt2(new byte[]{}, 130);
        // 100 is the count later handed to bindListener by start.
        maxItems = 100;
        lastMessage = null; // 初始无消息

    }

    public interface Callback2 {

    }

    public void setCallback(Callback2 cb2) {
    }

    public static ConfigManager instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public void start(Context context, String config) {
        if (ServiceLocator.service != null) {
            ServiceLocator.service.setup(context, config);
            ServiceLocator.service.bindListener(maxItems, new ShowCallback() {});
        } else
            Logger.logDebugLine(StringDecryptor.decrypt2(new byte[]{}, 70), StringDecryptor.decrypt2(new byte[]{}, 113));


    }

    /**
     * Silently dropped when no service is registered.
     */
    public void report(boolean b, String message) {
        if (ServiceLocator.service != null)
            ServiceLocator.service.configure(b, message);
    }

    public String getLastMessage() {
        return lastMessage;
    }
}
