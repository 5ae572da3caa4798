/*
 * Builds a two-button alert that passes the player's choice to a HookCallback: the positive button
 * calls onHookStart and the negative button calls onHookEnd. Without a task set, a tap only closes
 * the dialog.
 */
package app.hook.instrumentation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.xd.xm.tgxxl.vivo.R;

import app.hook.instrumentation.callback.HookCallback;

/**
 * Shown when the player left the login: the game needs an account, so the player logs in again or leaves.
 */
public class LoginTipDialog {
    private final Context context;
    /**
     * Read when a button is tapped, not when the dialog is built, so setTask may run before or
     * after show; it may be null.
     */
    private HookCallback task;
    private AlertDialog dialog;

    public LoginTipDialog(Context context) {
        this.context = context;
    }

    public void setTask(HookCallback task) {
        this.task = task;
    }

    public void show() {
        // A dialog already on screen is kept, so repeated show calls never stack two prompts.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // Not cancelable, so back or an outside tap cannot close it; only one of the two buttons
        // can.
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.pay_login_tip_title)
                .setMessage(R.string.pay_login_tip_message)
                .setCancelable(false)
                .setPositiveButton(R.string.pay_login_tip_login, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (task != null) {
                            task.onHookStart();
                        }
                    }
                })
                .setNegativeButton(R.string.pay_login_tip_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (task != null) {
                            task.onHookEnd();
                        }
                    }
                })
                .show();
    }
}
