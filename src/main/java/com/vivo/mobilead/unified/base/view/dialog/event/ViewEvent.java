/*
 * Immutable; both coordinates are ints set once in the constructor.
 */
package com.vivo.mobilead.unified.base.view.dialog.event;

/** Where a tap in an ad's dialog landed, in the dialog's view. */
public class ViewEvent {
    private final int x;
    private final int y;

    public ViewEvent(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
