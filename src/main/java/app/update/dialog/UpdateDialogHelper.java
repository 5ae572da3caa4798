/*
 * checkUpdate builds a query with the app's package and version and fetches it on TaskExecutor.
 * Back on the main thread, it stores the parsed SdkConfig as pendingRequest and passes it to
 * ShowDialogTask. SplashConfig is switched off while the check runs and switched back on only when
 * no usable answer arrives. download adds a TaskManager task, turns its events into Progress calls
 * on the main thread, and records the finished path in PrefixedPrefs. The bind methods either
 * install a package already on disk through a FileProvider uri or start such a download.
 */
package app.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.xd.xm.tgxxl.vivo.R;

import java.io.File;

import app.asset.loader.Logger;
import app.asset.loader.MainHandler;
import app.asset.loader.PrefixedPrefs;
import app.config.remote.SplashConfig;
import app.download.task.DownloadEvent;
import app.download.task.TaskManager;
import app.net.http.HttpClientManager;
import app.net.http.HttpResponse;
import app.security.strings.StringDecryptor;
import app.task.executor.TaskExecutor;

/**
 * The update check and its driver: asks the update source (config value "updateUrl") about the app's package and
 * version, keeps the answer as the pending request, shows it through ShowDialogTask, and runs the package's download
 * through TaskManager (WorkManager), updating the dialog and the notification.
 */
public class UpdateDialogHelper {
    public static final String UPDATE_URL = "updateUrl";
    private static final String TAG = "UpdateDialogHelper";
    private static UpdateDialogHelper instance;

    /**
     * Reassigned on every download call; public so other code can reach the same TaskManager.
     */
    public TaskManager downloadManager;
    /**
     * Written on the main thread when an answer arrives. showLayoutDialog reads the summary from
     * it, so a successful check must come first.
     */
    private SdkConfig pendingRequest;
    /** The update dialog on screen, for the game to hide. */
    public Dialog shownDialog;

    public static synchronized UpdateDialogHelper getInstance() {
        if (instance == null) {
            instance = new UpdateDialogHelper();
        }
        return instance;
    }

    public static SdkConfig getPendingRequest(UpdateDialogHelper helper) {
        return helper.pendingRequest;
    }

    /** Asks the update source in the background; returns false when no source is configured. */
    public boolean checkUpdate(final Activity activity) {
        final String source = SplashConfig.getInstance().getConfigValue(UPDATE_URL);
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        PrefixedPrefs.init(activity.getApplicationContext());
        // Switched off before the request and switched back on only in the no-answer branch, so
        // after a valid answer it stays off during the update flow.
        SplashConfig.getInstance().setEnabled(false);
        long version = 0;
        try {
            // Any failure leaves the version at 0.
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (Exception ignored) {
            // unknown version: any release is newer
        }
        // Uses & when the source already has a query: source "s?a=1", package "p.q" and version 12
        // give "s?a=1&package=p.q&version=12", and source "s" gives "s?package=p.q&version=12".
        // Uri.encode escapes the package name.
        final String url = source + (source.contains("?") ? "&" : "?") + "package=" + Uri.encode(activity.getPackageName()) + "&version=" + version;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = HttpClientManager.getInstance().get(url);
                SdkConfig answer = null;
                try {
                    // A code other than 200 and a parse failure both leave answer null, and the
                    // main-thread branch treats either as no update.
                    if (response.getCode() == 200) {
                        answer = SdkConfig.parse(response.getContent());
                    }
                } catch (Exception e) {
                    Logger.logTrace(TAG, "bad answer: " + e);
                }
                final SdkConfig info = answer;
                // Posted to the main thread because pendingRequest and the dialog are handled
                // there.
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (info == null) {
                            SplashConfig.getInstance().setEnabled(true);
                            return;
                        }
                        pendingRequest = info;
                        // a silent update fetches the package before the dialog; no update ("0") needs no download
                        new ShowDialogTask(UpdateDialogHelper.this, !info.isSilent() || "0".equals(info.getFlags()), activity, info).run();
                    }
                });
            }
        });
        // True only means the request was queued, not that an update exists.
        return true;
    }

    /** A layout of the app's own for the dialog: shown as it is, with the summary in its description. */
    public static void showLayoutDialog(UpdateDialogHelper helper, Activity activity, int layoutId, SdkConfig info, int key) {
        // Inflating with a null parent drops the layout's root layout parameters.
        View view = LayoutInflater.from(activity).inflate(layoutId, null);
        TextView desc = view.findViewById(R.id.tv_desc);
        if (desc != null) {
            desc.setText(helper.pendingRequest.getSummary());
        }
        Dialog dialog = new Dialog(activity, R.style.bc7);
        // key 1 blocks cancelling by back press or outside touch; any other value allows it.
        dialog.setCancelable(key != 1);
        dialog.setContentView(view);
        dialog.show();
    }

    /** Fetches the package first, without notification, and shows the dialog once it is there. */
    public static void startDownload(final UpdateDialogHelper helper, final Activity activity, final SdkConfig info, boolean immediate) {
        // notify false is passed on as setPausable(false). Progress is ignored, and only
        // completion matters: it reruns ShowDialogTask with true.
        helper.download(activity, info, false, new Progress() {
            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onDone(String path) {
                new ShowDialogTask(helper, true, activity, info).run();
            }
        });
    }

    /** Optional update, dialog closed: installs a fetched package, else downloads it under a notification. */
    public void bindInstallState(Activity activity, String path, final SdkConfig info, final TextView textView, final ProgressBar progressBar, int position) {
        // A file that exists at path skips the download; an empty or missing path falls through to
        // it.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            install(activity, path);
            return;
        }
        download(activity, info, true, new Progress() {
            @Override
            public void onProgress(int percent) {
                progressBar.setProgress(percent);
            }

            @Override
            public void onDone(String path) {
                // The finished path is kept as the view's tag so a later tap can find the file.
                textView.setTag(path);
            }
        });
    }

    /** Forced update, dialog kept: installs a fetched package, else shows the download's progress in the dialog. */
    public void bindDownloadStatus(Activity activity, String path, final SdkConfig info, final TextView statusView, TextView sizeView, final ProgressBar progressBar, int position) {
        // The tag is only consulted when no path was passed in.
        if (TextUtils.isEmpty(path) && statusView.getTag() instanceof String) {
            path = (String) statusView.getTag(); // the dialog keeps a fetched package's path on the button
        }
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            install(activity, path);
            return;
        }
        // Guards against a second tap queuing a second task. Only events other than RUNNING and
        // DONE reset active, so after a finished download it stays true and later taps rely on the
        // stored path.
        if (info.isActive()) {
            return; // already downloading
        }
        info.setActive(true);
        download(activity, info, false, new Progress() {
            @Override
            public void onProgress(int percent) {
                progressBar.setProgress(percent);
                // A percent of 42 shows "42%".
                statusView.setText(percent + "%");
            }

            @Override
            public void onDone(String path) {
                progressBar.setProgress(100);
                statusView.setText(R.string.update_install);
                statusView.setTag(path);
            }
        });
    }

    interface Progress {
        void onProgress(int percent);

        void onDone(String path);
    }

    /**
     * Each call adds a new task and sets a listener for its id. Events are reposted to the main
     * thread so Progress callbacks can touch views. PrefixedPrefs is initialized first because
     * DONE writes to it.
     */
    final void download(Activity activity, final SdkConfig info, boolean notify, final Progress progress) {
        PrefixedPrefs.init(activity.getApplicationContext());
        downloadManager = TaskManager.getInstance(activity.getApplicationContext());
        long taskId = downloadManager.addTask(new TaskManager.TaskInfo(info.getUrl()).setPausable(notify));
        downloadManager.setListener(taskId, new TaskManager.TaskListener() {
            @Override
            public void onEvent(final DownloadEvent event) {
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (event.getStatus() == DownloadEvent.RUNNING) {
                            progress.onProgress(event.getProgress());
                        } else if (event.getStatus() == DownloadEvent.DONE) {
                            // Before onDone runs, the path is saved in PrefixedPrefs along with
                            // the key from StringDecryptor.decrypt2 and the package url.
                            PrefixedPrefs.putString(StringDecryptor.decrypt2(new byte[]{}, 154), info.getUrl(), event.getPath());
                            progress.onDone(event.getPath());
                        } else {
                            // Any other status clears active, so bindDownloadStatus can start the
                            // download again.
                            info.setActive(false);
                        }
                    }
                });
            }
        });
    }

    /** Opens the system installer for a downloaded package. */
    public static void install(Context context, String path) {
        // The authority is the package name plus ".fileprovider". If no provider with that
        // authority covers the file, getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content uri, and NEW_TASK allows starting
        // from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
