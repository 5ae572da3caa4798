package com.vivo.advv.vaf.framework;

/** Stand-in for the template renderer's context: it hands out the renderer's view manager. */
public class VafContext {
    private final ViewManager viewManager = new ViewManager();

    public ViewManager getViewManager() {
        return viewManager;
    }
}
