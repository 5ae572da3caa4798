/*
 * Abstract event handler with a public enabled flag, and AdCallback declares no methods.
 */
package app.nativead.base;

import ad.banner.layout.ConfigStore;

public abstract class AdEventHandler{
    public boolean enabled;

    /*
     * 处理事件
     */
    public abstract void handleEvent(ConfigStore configStore, AdCallback callback);

    public interface AdCallback{
    }
}
