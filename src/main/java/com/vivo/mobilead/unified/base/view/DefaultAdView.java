/*
 * Builds the dialog's layout in code: a vertical white column holding the message and two buttons.
 * Each button dismisses the dialog and then emits its code to AdViewBase's listener. The message
 * view is kept in a field so that subclasses can rewrite its text.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.unified.base.view.dialog.AdViewBase;
import com.xd.xm.tgxxl.vivo.R;

/**
 * The reward screen's retain dialog, shown when the user closes before the reward: a message, "close" (501:
 * the ad closes) and "keep watching" (502: the video goes on).
 */
public class DefaultAdView extends AdViewBase<AdInfo> {
    /**
     * Protected so that CountdownAdView can replace the text before showing.
     */
    protected final TextView message;

    public DefaultAdView(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        message = new TextView(context);
        message.setTextColor(Color.BLACK);
        message.setText(R.string.reward_retain_message);
        root.addView(message);
        // Button order in the column: close (code 501) above continue (code 502).
        root.addView(button(context, R.string.reward_retain_close, 501));
        root.addView(button(context, R.string.reward_retain_continue, 502));
        setContentView(root);
    }

    private Button button(Context context, int text, final int code) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener hears the code, so the listener acts
                // with the dialog already gone.
                dismiss();
                // emit sends only the code; the event and field type arrive as null.
                emit(code);
            }
        });
        return button;
    }
}
