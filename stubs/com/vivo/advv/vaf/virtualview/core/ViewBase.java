package com.vivo.advv.vaf.virtualview.core;

/** Stand-in for the template renderer's view node: the action parameter a template gives it. */
public class ViewBase {
    protected String actionParam;

    public String getActionParam() {
        return actionParam;
    }
}
