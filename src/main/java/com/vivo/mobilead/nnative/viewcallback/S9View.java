package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks an ad view as belonging to click area 9 of a native ad (see NativeManager.getArea).
 */
public interface S9View {
}
