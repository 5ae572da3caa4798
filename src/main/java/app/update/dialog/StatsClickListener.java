/*
 * Click handler that sends the same forced or optional event split as the exit button, removes any
 * download task for the update URL and closes the dialog. Unlike the exit button, it leaves the
 * activity and process running, so the user stays in the app without the update.
 */
package app.update.dialog;

import android.app.Dialog;
import android.view.View;

import com.analytics.StatsReporter;

import java.util.HashMap;
import java.util.Map;

import app.download.task.TaskManager;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class StatsClickListener implements View.OnClickListener {
    public final ShowDialogTask task;
    public final int position;
    public final Dialog dialog;

    public StatsClickListener(ShowDialogTask task, int position, Dialog dialog) {
        this.task = task;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Forced and optional updates report under different event names, and both attach the
        // click position.
        if (task.info.isForced()) {
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put(StringDecryptor.decrypt2(new byte[]{}, 91), position);
            StatsReporter.reportEvent(StringDecryptor.decrypt2(new byte[]{}, 52), hashMap);
        } else {
            Map<String, Object> hashMap2 = new HashMap<>();
            hashMap2.put(StringDecoder.decode(new byte[]{}, 185), position);
            StatsReporter.reportEvent(StringDecryptor.decrypt2(new byte[]{}, 19), hashMap2);
        }
        // Guarded because the helper's manager may be null; removal is skipped in that case.
        TaskManager downloadManager = task.helper.downloadManager;
        if (downloadManager != null) {
            downloadManager.removeTask(task.info.getUrl());
        }
        // Dismissal comes last, after reporting and task removal.
        dialog.dismiss();
    }
}
