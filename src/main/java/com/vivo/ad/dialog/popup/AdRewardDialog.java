/*
 * Wraps one Dialog whose content is a single black-on-white TextView. The setters return this for
 * chaining. show fills the text from the ad, places the window and shows it, and may be called
 * again on the same Dialog.
 */
package com.vivo.ad.dialog.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;

/** The info popup of a reward ad: the ad's name and description, placed at the given gravity and offset. */
public class AdRewardDialog {
    private final Dialog dialog;
    private final TextView text;
    private AdInfo ad;
    private String sourceAppend;

    public AdRewardDialog(Context context) {
        dialog = new Dialog(context);
        text = new TextView(context);
        text.setTextColor(Color.BLACK);
        text.setBackgroundColor(Color.WHITE);
        dialog.setContentView(text);
    }

    public AdRewardDialog setAd(AdInfo ad) {
        this.ad = ad;
        return this;
    }

    public AdRewardDialog setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public AdRewardDialog setOnShowListener(DialogInterface.OnShowListener listener) {
        dialog.setOnShowListener(listener);
        return this;
    }

    public AdRewardDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    public Dialog show(int gravity, float offset) {
        if (ad != null) {
            // Puts the name and description on two lines; with no ad set, the text stays as the
            // last show left it.
            text.setText(ad.getAppName() + "\n" + ad.getDescription());
        }
        // The null check skips placement, so the dialog still shows at its default position.
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = gravity;
            // offset is cut to whole pixels and used as y from the edge that gravity picks: BOTTOM
            // with 40.7 places it 40 px up.
            params.y = (int) offset;
            window.setAttributes(params);
        }
        // Listeners set earlier fire for this show and the later dismiss.
        dialog.show();
        // The Dialog is returned so the caller can dismiss it.
        return dialog;
    }
}
