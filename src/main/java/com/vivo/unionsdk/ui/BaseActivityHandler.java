/*
 * Adds dialog-page hooks to BasePage; each default does nothing, for subclasses to override.
 */
package com.vivo.unionsdk.ui;

import android.app.Activity;

import java.util.Map;

/**
 * A page of the SDK that shows a dialog over the host activity.
 */
public class BaseActivityHandler extends BasePage {
    public BaseActivityHandler(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    /** 0 for a full page, 1 for a dialog. */
    public int getDialogType() {
        return 0;
    }

    public void onInit() {
    }

    public void showMessage() {
    }

    /**
     * By default the page does not take the back key.
     */
    public boolean onBackKeyPressed() {
        return false;
    }
}
