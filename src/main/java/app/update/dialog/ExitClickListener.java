/*
 * Click handler for leaving the app from the dialog: it reports an analytics event that carries
 * the click position, chooses the event by whether the update is forced, removes any download task
 * for the update URL, then finishes the activity and ends the process.
 */
package app.update.dialog;

import android.view.View;

import com.analytics.StatsReporter;

import java.util.HashMap;
import java.util.Map;

import app.download.task.TaskManager;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class ExitClickListener implements View.OnClickListener {
    public final ShowDialogTask task;
    public final int position;

    public ExitClickListener(ShowDialogTask task, int position) {
        this.task = task;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (task.info.isForced()) {
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put(StringDecoder.decode(new byte[]{}, 230), position);
            StatsReporter.reportEvent(StringDecoder.decode(new byte[]{}, 140), hashMap);
        } else {
            Map<String, Object> hashMap2 = new HashMap<>();
            hashMap2.put(StringDecryptor.decrypt2(new byte[]{}, 246), position);
            StatsReporter.reportEvent(StringDecoder.decode(new byte[]{}, 53), hashMap2);
        }
        // The helper's manager can be null here; the check skips removal instead of throwing a
        // NullPointerException.
        TaskManager downloadManager = task.helper.downloadManager;
        if (downloadManager != null) {
            downloadManager.removeTask(task.info.getUrl());
        }
        task.activity.finish();
        // Ends the whole process right after finish(), so the app does not keep running in the
        // background after this click.
        System.exit(0);
    }
}
