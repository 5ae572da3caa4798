/*
 * Click handler that closes the dialog, reads a stored path keyed by the update URL, then either
 * opens something directly or passes the row to the helper's install-state binding. Status 0 binds
 * at once, status 1 tries launching the activity's own package, status 2 tries opening the URL,
 * and any other status stops after dismissal.
 */
package app.update.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.platform.core.app.common.util.Utils;

import app.asset.loader.Logger;
import app.asset.loader.PrefixedPrefs;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class DownloadClickListener implements View.OnClickListener {
    public final ShowDialogTask task;
    public final Dialog dialog;
    public final TextView textView;
    public final ProgressBar progressBar;
    /**
     * Passed unchanged to bindInstallState to identify the row being bound.
     */
    public final int position;

    public DownloadClickListener(ShowDialogTask task, Dialog dialog, TextView textView, ProgressBar progressBar, int position) {
        this.task = task;
        this.dialog = dialog;
        this.textView = textView;
        this.progressBar = progressBar;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Dismissed before any branch, so the early returns below also leave the dialog closed.
        dialog.dismiss();
        // Falls back to an empty string when nothing is stored for this URL.
        String absolutePath = PrefixedPrefs.getString(StringDecryptor.decrypt2(new byte[]{}, 64), task.info.getUrl(), "");
        // Status 1 and 2 first try to open the target; binding only happens if that fails.
        if (task.info.getStatus() != 0) {
            if (task.info.getStatus() == 1) {
                Logger.logDebugLine(StringDecryptor.decrypt2(new byte[]{}, 91), StringDecryptor.decrypt2(new byte[]{}, 125));
                Utils.prepareLaunch(task.activity);
                if (Utils.launchApp(task.activity.getPackageName())) {
                    return;
                }
            } else if (task.info.getStatus() == 2) {
                Logger.logDebugLine(StringDecoder.decode(new byte[]{}, 165), StringDecryptor.decrypt2(new byte[]{}, 240));
                if (Utils.openUrl(task.info.getUrl())) {
                    return;
                }
            } else {
                // Statuses other than 0, 1 and 2 end here without binding.
                return;
            }
        }
        // Reached for status 0, or when the launch or URL open for status 1 or 2 returns false.
        task.helper.bindInstallState(task.activity, absolutePath, task.info, textView, progressBar, position);
    }
}
