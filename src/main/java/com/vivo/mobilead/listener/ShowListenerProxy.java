/*
 * Passes a dialog's onShow to a listener that is only weakly referenced, so the dialog does not
 * keep the listener's owner alive.
 */
package com.vivo.mobilead.listener;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/**
 * Hands a dialog's show event to a listener held weakly, so that the dialog does not keep its owner alive.
 */
public class ShowListenerProxy<T extends DialogInterface.OnShowListener> implements DialogInterface.OnShowListener {
    private final WeakReference<T> target;

    public ShowListenerProxy(T target) {
        this.target = new WeakReference<>(target);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        T listener = target.get();
        // Once the listener has been garbage collected, show events are dropped without any error.
        if (listener != null) {
            listener.onShow(dialog);
        }
    }
}
