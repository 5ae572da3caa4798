/*
 * Eager singleton holding one flag that starts false; volatile makes a write on one thread visible
 * to readers on other threads at once.
 */
package app.sdk.core.base.cache;

/** Whether the app's request cache is on, as the debug panel sets it. */
public class CacheManager {
    private static final CacheManager instance = new CacheManager();
    private volatile boolean cacheEnabled;

    public static CacheManager getInstance() {
        return instance;
    }

    public void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }
}
