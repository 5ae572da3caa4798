package com.vivo.advv.vaf.virtualview.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the template renderer's cache of attribute expressions: it keeps each expression a node hands it
 * (node, attribute id, expression, value type) for data binding, which the stand-in does not run.
 */
public class ViewCache {
    public final List<Object[]> items = new ArrayList<>();

    public void put(ViewBase view, int key, String value, int valueType) {
        items.add(new Object[]{view, key, value, valueType});
    }
}
