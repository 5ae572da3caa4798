package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks an ad view as belonging to click area 6 of a native ad (see NativeManager.getArea).
 */
public interface S6View {
}
