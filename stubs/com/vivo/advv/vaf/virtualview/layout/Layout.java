package com.vivo.advv.vaf.virtualview.layout;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the template renderer's layout node: a node with children, searched by name. */
public class Layout extends ViewBase {
    private final List<ViewBase> children = new ArrayList<>();

    public Layout(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
    }

    public void addView(ViewBase child) {
        children.add(child);
    }

    public List<ViewBase> getSubViews() {
        return children;
    }

    @Override
    public ViewBase findViewBaseByName(String name) {
        ViewBase found = super.findViewBaseByName(name);
        for (int i = 0; found == null && i < children.size(); i++) {
            found = children.get(i).findViewBaseByName(name);
        }
        return found;
    }
}
