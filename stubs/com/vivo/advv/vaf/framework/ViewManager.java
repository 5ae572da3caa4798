package com.vivo.advv.vaf.framework;

import android.content.res.Resources;

import com.vivo.advv.vaf.virtualview.core.ViewBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the template renderer's view manager: converts template units (rp, 750 to the screen width) to
 * pixels, and keeps the templates by type. The renderer's compiled templates come from the ad server and their
 * format is not rebuilt: a template here is a builder of the node tree, registered with {@link #loadTemplate}.
 */
public class ViewManager {
    private static final Map<String, ViewBase.IBuilder> TEMPLATES = new HashMap<>();

    public int rp2px(double rp) {
        return (int) (rp * Resources.getSystem().getDisplayMetrics().widthPixels / 750);
    }

    public static synchronized void loadTemplate(String type, ViewBase.IBuilder template) {
        TEMPLATES.put(type, template);
    }

    static synchronized ViewBase.IBuilder getTemplate(String type) {
        return TEMPLATES.get(type);
    }
}
