package com.vivo.advv.vaf.framework;

import android.content.Context;

import com.vivo.advv.vaf.virtualview.event.EventManager;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;

/**
 * Stand-in for the template renderer's context: the Android context its nodes build views with, its view
 * manager, string table, event manager and container service.
 */
public class VafContext {
    private final ViewManager viewManager = new ViewManager();
    private final StringLoader stringLoader = new StringLoader();
    private final EventManager eventManager = new EventManager();
    private final Context context;

    public VafContext(Context context) {
        this.context = context;
    }


    public ViewManager getViewManager() {
        return viewManager;
    }

    public Context forViewConstruction() {
        return context;
    }

    public StringLoader getStringLoader() {
        return stringLoader;
    }

    public EventManager getEventManager() {
        return eventManager;
    }

    public ContainerService getContainerService() {
        return new ContainerService(this);
    }
}
