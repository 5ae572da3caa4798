/*
 * Holds the dialog's data and listener for subclasses. emit turns a user's choice into a single
 * onEvent call.
 */
package com.vivo.mobilead.unified.base.view.dialog;

import android.app.Dialog;
import android.content.Context;

import com.vivo.mobilead.unified.base.view.dialog.callback.AdViewListener;

/** A dialog over an ad's screen, bound to its data, that tells its listener what the user chose. */
public abstract class AdViewBase<T> extends Dialog {
    /**
     * Stored for subclasses; this base never reads it.
     */
    protected T data;
    protected AdViewListener adViewListener;

    public AdViewBase(Context context) {
        super(context);
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setAdViewListener(AdViewListener listener) {
        this.adViewListener = listener;
    }

    protected void emit(int code) {
        // With no listener set, the code is dropped; the event and field type are always sent as
        // null.
        if (adViewListener != null) {
            adViewListener.onEvent(code, null, null);
        }
    }
}
