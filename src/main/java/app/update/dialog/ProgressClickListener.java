/*
 * Click handler that follows the same status routing as the download button but leaves the dialog
 * open and calls the helper's download-status binding, which updates a status label, a size label
 * and the progress bar. Status 0 binds directly, statuses 1 and 2 bind only when their launch or
 * URL open fails, and any other status does nothing.
 */
package app.update.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.platform.core.app.common.util.Utils;

import app.asset.loader.Logger;
import app.asset.loader.PrefixedPrefs;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class ProgressClickListener implements View.OnClickListener {
    public final ShowDialogTask task;
    /**
     * Receives status text from bindDownloadStatus, kept separate from sizeView.
     */
    public final TextView statusView;
    public final TextView sizeView;
    public final ProgressBar progressBar;
    public final int position;

    public ProgressClickListener(ShowDialogTask task, TextView statusView, TextView sizeView, ProgressBar progressBar, int position) {
        this.task = task;
        this.statusView = statusView;
        this.sizeView = sizeView;
        this.progressBar = progressBar;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Path stored for this update URL, or an empty string when none is saved; it is only used
        // if binding is reached.
        String absolutePath = PrefixedPrefs.getString(StringDecryptor.decrypt2(new byte[]{}, 133), task.info.getUrl(), "");
        // Status 1 and 2 first try to open the target; binding only happens if that fails.
        if (task.info.getStatus() != 0) {
            if (task.info.getStatus() == 1) {
                Logger.logDebugLine(StringDecoder.decode(new byte[]{}, 87), StringDecryptor.decrypt2(new byte[]{}, 172));
                // The package name is read before prepareLaunch, but the app launched is still the
                // activity's own package.
                String packageName = task.activity.getPackageName();
                Utils.prepareLaunch(task.activity);
                if (Utils.launchApp(packageName)) {
                    return;
                }
            } else if (task.info.getStatus() == 2) {
                Logger.logDebugLine(StringDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 164));
                if (Utils.openUrl(task.info.getUrl())) {
                    return;
                }
            } else {
                // Unknown statuses return without touching the views.
                return;
            }
        }
        // Reached for status 0, or after a failed launch or URL open for status 1 or 2.
        task.helper.bindDownloadStatus(task.activity, absolutePath, task.info, statusView, sizeView, progressBar, position);
    }
}
