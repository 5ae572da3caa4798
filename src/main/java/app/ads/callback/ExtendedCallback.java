/*
 * Adds an ExitCallback event handler to the ActivityLifecycle contract it extends.
 */
package app.ads.callback;

import app.log.services.callbacks.ExitCallback;

public interface ExtendedCallback extends ActivityLifecycle {
    
    public void handleEvent(ExitCallback event);
    
}
