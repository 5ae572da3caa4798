/*
 * Handles an activity-hosted notice whose dialog offers one button that ends the app process.
 * showMessage builds a MessageDialog from one entry of the handler's params map and shows it.
 * MessageDialog swaps in the single-button layout while the base constructor runs, then init fills
 * the title and message, falling back to a fixed text when the entry is missing or empty, indents
 * the body and wires the button. The handler's onBackKeyPressed only logs and returns true, and
 * the dialog's own onBackPressed is empty.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vivo.unionsdk.ui.BaseActivityHandler;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class ExitNoticeDialog extends BaseActivityHandler {

    public ExitNoticeDialog(Activity activity, Map<String, String> data) {
        super(activity, data);
    }

    @Override
    public void onInit() {
        super.onInit();
        LOG.d(StringDecoder.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 189));
    }

    @Override
    public void showMessage() {
        super.showMessage();
        Dialog dialog = new MessageDialog(activity, params.get(StringDecoder.decode(new byte[]{}, 75)));
        dialog.show();
    }

    @Override
    public int getDialogType() {
        return 1;
    }

    @Override
    public boolean onBackKeyPressed() {
        LOG.d(StringDecoder.decode(new byte[]{}, 202), StringDecryptor.decrypt(new byte[]{}, 77));
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static class MessageDialog extends BaseDialog {

        public String message;

        /**
         * message is assigned only after super(ctx) has already run initWindow and bound the
         * views, so init must run afterwards to apply it.
         */
        public MessageDialog(Context ctx, String content) {
            super(ctx);
            message = content;
            init();
        }

        @Override
        public void initWindow() {
            // Runs from the BaseDialog constructor, before this class's constructor body; it
            // relies on context, which BaseDialog sets before calling initWindow.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DialogLayout dialogLayout = new DialogLayout(context, DialogLayout.Style.SINGLE_BUTTON);
            setContentView(dialogLayout, dialogLayout.getDefaultLayoutParams());
            layout = dialogLayout;
        }

        public void init() {
            setTitleText(StringDecoder.decode(new byte[]{}, 175));
            if (TextUtils.isEmpty(message)) {
                message = StringDecoder.decode(new byte[]{}, 165);
            }
            setContent(message);

            View view = getContentView();
            if (view instanceof TextView) {
                // Converts 16 dp to pixels for the current screen density, e.g. 32 px at density
                // 2.0, truncated to an int and applied as left padding only.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                        context.getResources().getDisplayMetrics());

                view.setPadding(padding, 0, 0, 0);
            }
            // The single button never dismisses the dialog; its click goes straight to
            // Helpers.killCurrentProcess.
            setRightButtonText(StringDecryptor.decrypt(new byte[]{}, 238)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helpers.killCurrentProcess();
                }
            });
        }

        /**
         * Left empty so the Back key neither cancels nor dismisses this dialog.
         */
        @Override
        public void onBackPressed() {

        }
    }
}
