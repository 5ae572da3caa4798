/*
 * Shows an update prompt dialog over the given activity when run, using the helper's pending
 * request and the SdkConfig. When immediate is false, it only posts a DelayedStartTask two seconds
 * later. When immediate, the request's flags, parsed as an integer key, choose the path. Key 0
 * re-enables SplashConfig, and a found named layout is handed to
 * UpdateDialogHelper.showLayoutDialog. Otherwise keys 1 and 2 fill a built-in layout whose buttons
 * get listeners holding this task and the key.
 */
package app.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.analytics.StatsReporter;
import com.xd.xm.tgxxl.vivo.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.asset.loader.MainHandler;
import app.asset.loader.PrefixedPrefs;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;
import app.config.remote.SplashConfig;
import app.ui.autotext.ViewUtils;

public class ShowDialogTask implements Runnable {

    public final UpdateDialogHelper helper;
    /**
     * 是否立即显示弹窗
     */
    public final boolean immediate;
    public final Activity activity;
    public final SdkConfig info;

    public ShowDialogTask(UpdateDialogHelper helper, boolean immediate, Activity activity, SdkConfig info) {
        this.helper = helper;
        this.immediate = immediate;
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        if (immediate) {
            // Without a pending request or its flags there is no key, so the task ends without
            // showing anything or touching SplashConfig.
            if (UpdateDialogHelper.getPendingRequest(helper) == null || UpdateDialogHelper.getPendingRequest(helper).getFlags() == null) {
                return;
            }
            // Integer.parseInt throws NumberFormatException for a non-numeric flags string, and
            // that exception leaves run uncaught.
            int key = Integer.parseInt(UpdateDialogHelper.getPendingRequest(helper).getFlags());
            // Key 0 shows no dialog and re-enables SplashConfig at once, the same effect a
            // dismissed dialog has later.
            if (key == 0) {
                SplashConfig.getInstance().setEnabled(true);
                return;
            }
            Resources rsrc = activity.getResources();
            String pkgName = activity.getPackageName();
            // getIdentifier returns 0 when no resource with that name and type exists in this
            // package, which sends control to the built-in layout branch.
            int layoutId = rsrc.getIdentifier(StringDecryptor.decrypt2(new byte[]{}, 84),
                    StringDecoder.decode(new byte[]{}, 44), pkgName);
            if (layoutId > 0) {
                UpdateDialogHelper.showLayoutDialog(helper, activity, layoutId, info, key);
                return;
            } else {
                LinearLayout dialogInflateLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.zpt, null);
                ImageView appIcon = (ImageView) dialogInflateLayout.findViewById(R.id.or);
                TextView appTittle = (TextView) dialogInflateLayout.findViewById(R.id.tv_tittle);
                TextView appDesc = (TextView) dialogInflateLayout.findViewById(R.id.tv_desc);
                TextView btnLeft = (TextView) dialogInflateLayout.findViewById(R.id.tv_left_btn);
                TextView btnRight = (TextView) dialogInflateLayout.findViewById(R.id.tv_right_btn);
                ProgressBar progressBar = (ProgressBar) dialogInflateLayout.findViewById(R.id.tv_bar);
                Dialog dialog = new Dialog(activity, R.style.bc7);

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancelable, so the back key and outside touches do not close the dialog.
                dialog.setCancelable(false);

                //自适应dialog大小
                int widthDP = ViewUtils.dpToPx(activity, 300.0F);
                // Keeps the 300 dp width in pixels unless it is wider than the screen, then uses
                // 90% of the screen width. For example, 900 px against a 720 px screen gives 9 *
                // 720 / 10 = 648 px; multiplying before dividing keeps the integer result closer.
                if (dialog.getWindow() != null) {
                    DisplayMetrics dm = new DisplayMetrics();
                    dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
                    if (widthDP > dm.widthPixels) {
                        widthDP = 9 * dm.widthPixels / 10;
                    }
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthDP, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                dialog.setContentView(dialogInflateLayout, layoutParams);

                appIcon.setImageDrawable(activity.getPackageManager().getApplicationIcon(activity.getApplicationInfo()));
                appTittle.setText(StringDecoder.decode(new byte[]{}, 49));
                // Lets a summary longer than the view scroll inside it.
                appDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
                appDesc.setText(UpdateDialogHelper.getPendingRequest(helper).getSummary());
                String tmpPath;
                if (key == 1) {
                    String ext = info.getUrl();
                    // A non-empty path stored for this url that still exists on disk counts as
                    // already downloaded. The button keeps the path as its tag, the progress bar
                    // shows 100 and info is marked active.
                    tmpPath = PrefixedPrefs.getString(StringDecryptor.decrypt2(new byte[]{}, 154), ext, "");
                    if (!TextUtils.isEmpty(tmpPath) && new File(tmpPath).exists()) {
                        info.setActive(true);
                        btnLeft.setText(StringDecryptor.decrypt2(new byte[]{}, 142));
                        btnLeft.setTag(tmpPath);
                        progressBar.setProgress(100);
                    } else {
                        // With no usable file, info is marked inactive and the button label
                        // depends on info.isEnabled().
                        if (info.isEnabled()) {
                            info.setActive(false);
                            btnLeft.setText(StringDecoder.decode(new byte[]{}, 117));
                        } else {
                            info.setActive(false);
                            btnLeft.setText(StringDecoder.decode(new byte[]{}, 110));
                        }
                    }
                    btnLeft.setOnClickListener(new ProgressClickListener(ShowDialogTask.this, btnLeft, appTittle, progressBar, key));
                    btnRight.setText(StringDecoder.decode(new byte[]{}, 127));
                    btnRight.setOnClickListener(new ExitClickListener(ShowDialogTask.this, key));
                } else if (key == 2) {
                    String ext = info.getUrl();
                    // Same file check as key 1 but under a different preference key; here both
                    // listeners also receive the dialog itself.
                    tmpPath = PrefixedPrefs.getString(StringDecoder.decode(new byte[]{}, 122), ext, "");
                    if (!TextUtils.isEmpty(tmpPath) && new File(tmpPath).exists()) { // path is ready
                        progressBar.setProgress(100);
                        btnLeft.setText(StringDecryptor.decrypt2(new byte[]{}, 46));
                        info.setActive(true);
                        btnLeft.setTag(tmpPath);
                    } else {
                        if (info.isEnabled()) {
                            btnLeft.setText(StringDecoder.decode(new byte[]{}, 225));
                        } else {
                            btnLeft.setText(StringDecryptor.decrypt2(new byte[]{}, 32));
                        }
                        info.setActive(false);
                    }
                    btnLeft.setOnClickListener(new DownloadClickListener(ShowDialogTask.this, dialog, btnLeft, progressBar, key));
                    btnRight.setText(StringDecryptor.decrypt2(new byte[]{}, 169));
                    btnRight.setOnClickListener(new StatsClickListener(ShowDialogTask.this, key, dialog));
                } else {
                    return;
                }
                // 弹窗展示上报
                Map<String, Object> statsMap = new HashMap<String, Object>();
                // The show event carries the key, so key 1 and key 2 prompts are reported apart.
                statsMap.put(StringDecryptor.decrypt2(new byte[]{}, 214), key);
                StatsReporter.reportEvent(StringDecoder.decode(new byte[]{}, 101), statsMap);
                dialog.show();
                helper.shownDialog = dialog;
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        SplashConfig.getInstance().setEnabled(true);
                    }
                });

            }

        } else {
            // Deferred case: nothing is built now; a DelayedStartTask wrapping this task is posted
            // to run 2000 ms later.
            MainHandler.postDelayed3(new DelayedStartTask(this), 2000L);
        }

    }

}
