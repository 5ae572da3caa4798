package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks an ad view as belonging to click area 1 of a native ad (see NativeManager.getArea).
 */
public interface S1View {
}
