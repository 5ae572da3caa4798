/*
 * A plain TextView; setInstallText only replaces the shown text, with no progress or state kept.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.TextView;

/** The button of an app ad that shows where the app's download and install stand. */
public class DownloadButtonView extends TextView {

    public DownloadButtonView(Context context) {
        super(context);
    }

    public void setInstallText(String text) {
        setText(text);
    }
}
