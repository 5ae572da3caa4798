/*
 * Builds its whole layout in code in the constructor: a white vertical column with a message text
 * and a close mark that dismisses the dialog. The dialog's own show and dismiss listeners forward
 * to the AdDialogListener and read the field only when they fire. A listener set after
 * construction is therefore still reached, and with none set both events are ignored. show(int)
 * stores the chosen index, fills in the message and then shows the dialog.
 */
package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.util.DensityUtil2;

/**
 * The feedback dialog of an ad, opened on the option the user chose (its index); tells its listener when it shows
 * and when it goes.
 */
public class AdOptionDialog extends Dialog {
    private final AdInfo adInfo;
    private final String posId;
    private final TextView message;
    private AdDialogListener listener;
    private int selection = -1;

    public AdOptionDialog(Context context, AdInfo adInfo, String posId) {
        super(context, android.R.style.Theme_Dialog);
        this.adInfo = adInfo;
        this.posId = posId;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Applies 16 dp of padding on every side, converted to pixels by DensityUtil2.
        int padding = DensityUtil2.dp2px(context, 16);
        root.setPadding(padding, padding, padding, padding);
        message = new TextView(context);
        message.setTextColor(Color.BLACK);
        root.addView(message);
        TextView close = new TextView(context);
        close.setText("\u00d7");
        close.setTextColor(Color.DKGRAY);
        close.setGravity(Gravity.END);
        close.setOnClickListener(v -> dismiss());
        root.addView(close);
        setContentView(root);
        setOnShowListener(dialog -> {
            if (listener != null) {
                listener.onShow();
            }
        });
        setOnDismissListener(dialog -> {
            if (listener != null) {
                listener.dismiss();
            }
        });
    }

    public void setAdDialogListener(AdDialogListener listener) {
        this.listener = listener;
    }

    public void show(int selection) {
        this.selection = selection;
        // Shows the feedback config's button text when both the ad and its config exist; otherwise
        // the position id is shown instead.
        message.setText(adInfo != null && adInfo.getFeedbackConfig() != null
                ? adInfo.getFeedbackConfig().getButtonText() : posId);
        show();
    }

    public interface AdDialogListener {
        void dismiss();

        void onShow();
    }
}
