/*
 * Fetches a JSON list of notices, queues them by a numeric priority and shows them one at a time
 * in a blocking dialog on the top activity. loadNotices downloads the response off the main thread
 * and hands it to showNextNotice. showNextNotice parses the response once into entries and a
 * descending sortedPriorities queue, pops the highest priority, and applies that notice's display
 * rule (once ever, once per day, or a capped count) using counters kept in PrefixedPrefs.
 * showNotice builds the dialog, and its button either ends the app or calls showNextNotice again,
 * so the queue drains one notice per confirmation.
 */
package app.data.profile;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xd.xm.tgxxl.vivo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.ads.callback.PluginTracker;
import app.asset.loader.Logger;
import app.asset.loader.PrefixedPrefs;
import app.asset.loader.MainThreadRunner;
import app.asset.loader.MainHandler;
import app.config.remote.SplashConfig;
import app.log.services.ServiceLocator;
import app.net.http.HttpClientManager;
import app.net.http.HttpResponse;
import app.net.request.SdkCore;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;
import app.task.executor.TaskExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDialog {
    public static String logTag = StringDecryptor.decrypt2(new byte[]{}, 85);
    public Dialog dialog;
    public TextView tipView;
    public TextView titleView;
    public Button confirmButton;
    /**
     * Parsed notices keyed by a string read from each notice's JSON object; a later notice with
     * the same key replaces the earlier one, while its priority is still added to priorities.
     */
    public HashMap<String, ProfileData> entries = new HashMap();
    /**
     * Raw Object[] copy of priorities made during parsing, used only to build sortedPriorities.
     */
    public Object[] priorityObjects;
    /**
     * The notice chosen by the latest showNextNotice call; the click handler and the delayed show
     * callbacks read it later, so it must stay set until they run.
     */
    public ProfileData currentEntry;
    public static NoticeDialog instance;
    public static final String NOTICE_URL = "noticeUrl";
    /**
     * Queue of priorities still to show, kept in descending order; showNextNotice takes index 0
     * and rebuilds this array from the remainder.
     */
    public Integer[] sortedPriorities;
    /**
     * Filled with each notice's priority during parsing, then replaced in showNextNotice by a list
     * copy of sortedPriorities so the head can be removed.
     */
    public List<Integer> priorities = new ArrayList();
    /**
     * Set after the first completed parseNotices call, even when the response was empty or lacked
     * the marker, so later calls never parse again.
     */
    public boolean parsed;

    /**
     * Static bridge so the click listener can end the app; the process exits inside, so nothing
     * after this call in the listener runs.
     */
    public static void exitApp(NoticeDialog noticeDialog) {
        noticeDialog.finishAndExit();
    }

    public static Dialog getDialog(NoticeDialog noticeDialog) {
        return noticeDialog.dialog;
    }

    /**
     * Lazily creates the shared instance on first call; later calls return the same object, so
     * parsed notices and the queue carry across loads.
     */
    public static NoticeDialog getInstance() {
        if (instance == null) {
            instance = new NoticeDialog();
        }
        return instance;
    }

    public static ProfileData getCurrentEntry(NoticeDialog noticeDialog) {
        return noticeDialog.currentEntry;
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Removes every app task on API 21 and later, finishes the top activity if it is still
     * running, then ends the process with System.exit(0), which reports a normal termination.
     */
    public final void finishAndExit() {
        Activity activity = SdkCore.getInstance().getTopActivity();
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, 206));
        if (Build.VERSION.SDK_INT >= 21) {
            List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
            if (appTasks != null) {
                for (ActivityManager.AppTask task : appTasks) {
                    Logger.logDebug(logTag, StringDecoder.decode(new byte[]{}, 221) + task.getTaskInfo());
                    task.finishAndRemoveTask();
                }
            }
        }
        // The isFinishing check avoids finishing the activity again when task removal above has
        // already started closing it.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        System.exit(0);
    }

    /**
     * Shows the entry only when the top activity exists and is alive; the API 17 check is required
     * because Activity.isDestroyed was added at that level. Otherwise it returns without reporting
     * or showing anything.
     */
    public void showNotice(final ProfileData entry, final String notices) {
        final Activity currentActivity = SdkCore.getInstance().getTopActivity();
        if (currentActivity != null && Build.VERSION.SDK_INT >= 17 && currentActivity != null && !currentActivity.isFinishing() && !currentActivity.isDestroyed()) {
            // Reports a show event carrying the entry's tag before the dialog is built.
            final HashMap<String, String> event = new HashMap<>();
            event.put(((StringDecoder) null).decode(new byte[]{}, 20), entry.getTag());
            event.put(((StringDecoder) null).decode(new byte[]{}, 86), ((StringDecryptor) null).decrypt2(new byte[]{}, 76));
            reportEvent(currentActivity, event);
            ((SplashConfig) null).getInstance().applyWindowFlags(currentActivity);
            this.dialog = new Dialog(currentActivity, R.style.y3t);
            // Neither a back press nor an outside touch closes the dialog, so the confirm button
            // is the only way out.
            this.dialog.setCancelable(false);
            this.dialog.setCanceledOnTouchOutside(false);
            RelativeLayout inflate;
            // Style 0 picks one of two layouts; both must contain the tip, title, confirm and
            // container views looked up below.
            if (((SplashConfig) null).getInstance().getStyle() == 0) {
                inflate = (RelativeLayout) currentActivity.getLayoutInflater().inflate(R.layout.uv9, null);
            } else {
                inflate = (RelativeLayout) currentActivity.getLayoutInflater().inflate(R.layout.ofn, null);
            }
            this.tipView = (TextView) inflate.findViewById(R.id.login_notice_tip);
            this.titleView = (TextView) inflate.findViewById(R.id.login_notice_title);
            this.confirmButton = (Button) inflate.findViewById(R.id.login_notice_confirm);
            // The tip view shows the entry's url value as text and is made scrollable, so text
            // longer than the view can still be read.
            this.tipView.setText(entry.getUrl());
            this.titleView.setText(entry.getLabel());
            this.tipView.setMovementMethod(ScrollingMovementMethod.getInstance());
            // Levels other than 1 and 2 keep the layout's default button text, and the button then
            // only closes the dialog.
            if (entry.getLevel() == 1) {
                this.confirmButton.setText(R.string.sxg);
            } else if (entry.getLevel() == 2) {
                this.confirmButton.setText(R.string.p38);
            }
            this.confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Level 1 closes the app, level 2 moves on to the next notice
                    if (entry.getLevel() == 1) {
                        exitApp(NoticeDialog.this);
                    } else if (entry.getLevel() == 2) {
                        showNextNotice(notices);
                    }
                    // Reached only for levels other than 1, because level 1 has already ended the
                    // process.
                    getDialog(NoticeDialog.this).cancel();
                }
            });
            // -1 is MATCH_PARENT, so the inflated root fills the dialog window.
            this.dialog.setContentView(inflate, new FrameLayout.LayoutParams(-1, -1));
            LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.ll_container);
            // Width MATCH_PARENT, height WRAP_CONTENT; rule 13 is CENTER_IN_PARENT, which centers
            // the notice box inside the full-size root.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
            layoutParams.height = -2;
            layoutParams.addRule(13);
            linearLayout.setLayoutParams(layoutParams);
            this.dialog.show();
        }
    }

    /**
     * Sends the event under a fixed event name only when a tracker has been registered; with none,
     * the event is dropped.
     */
    public static void reportEvent(Context context, HashMap<String, String> event) {
        PluginTracker tracker = ServiceLocator.tracker;
        if (tracker != null) {
            tracker.track(context, StringDecryptor.decrypt2(new byte[]{}, 116), event);
        }
    }

    /**
     * Converts the Object[] returned by List.toArray into Integer[]; any non-Integer element
     * throws ClassCastException.
     */
    public Integer[] toIntegerArray(Object[] objects) {
        Integer[] data = new Integer[objects.length];
        for (int i = 0; i < objects.length; i++) {
            data[i] = (Integer) objects[i];
        }
        return data;
    }

    /**
     * Parses the response into entries and priorities and builds the sorted queue, at most once
     * per instance. Only JSONException is caught, so a non-numeric index, count, total, level or
     * priority throws NumberFormatException to the caller before parsed is set.
     */
    public final void parseNotices(String response) {
        if (!this.parsed) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.toString();
                    // The body is read only when the re-serialized JSON text contains a fixed
                    // marker; otherwise nothing is stored, but parsed is still set.
                    if (status.contains(StringDecoder.decode(new byte[]{-93, -52, -85, -62, -84, -30, -115, -7, -112, -13, -106}, 207))) {
                        // Notices sit in an array inside a nested object; if either is absent,
                        // optJSONObject or optJSONArray returns null and the following call throws
                        // NullPointerException.
                        JSONArray data = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, 106)).optJSONArray(StringDecoder.decode(new byte[]{}, 130));
                        Logger.logDebug(logTag, StringDecryptor.decrypt2(new byte[]{}, 161) + data.length());
                        for (int i = 0; i < data.length(); i++) {
                            ProfileData notice = new ProfileData();
                            JSONObject data2 = data.optJSONObject(i);
                            String tag = data2.optString(StringDecryptor.decrypt2(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 108));
                            String url = data2.optString(StringDecoder.decode(new byte[]{}, 8), "");

                            String label = data2.optString(StringDecryptor.decrypt2(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 194));
                            // Numeric fields arrive as strings with string defaults and are
                            // converted with Integer.parseInt.
                            int index = Integer.parseInt(data2.optString(StringDecryptor.decrypt2(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 249)));
                            int count = Integer.parseInt(data2.optString(StringDecoder.decode(new byte[]{}, 14), StringDecryptor.decrypt2(new byte[]{}, 106)));
                            // total is read only for count type 1003, the capped-repeat mode,
                            // because only that branch in showNextNotice compares against it.
                            if (count == 1003) {
                                String totalKey = StringDecryptor.decrypt2(new byte[]{}, 91);
                                notice.setTotal(Integer.parseInt(data2.optString(totalKey, StringDecryptor.decrypt2(new byte[]{}, 51))));
                            }
                            int level = Integer.parseInt(data2.optString(StringDecoder.decode(new byte[]{}, 210), StringDecryptor.decrypt2(new byte[]{}, 115)));
                            notice.setTag(tag);
                            notice.setUrl(url);
                            notice.setLabel(label);
                            notice.setIndex(index);
                            notice.setCount(count);
                            notice.setLevel(level);
                            this.entries.put(data2.optString(StringDecryptor.decrypt2(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 195)), notice);
                            // showNextNotice compares these priority values with each entry's
                            // index, so a notice is chosen only when some priority equals its
                            // index.
                            this.priorities.add(Integer.parseInt(data2.optString(StringDecryptor.decrypt2(new byte[]{}, 105), StringDecryptor.decrypt2(new byte[]{}, 10))));
                        }
                        this.priorityObjects = this.priorities.toArray();
                        this.sortedPriorities = toIntegerArray(this.priorityObjects);
                        Logger.logDebug(logTag, StringDecryptor.decrypt2(new byte[]{}, 120) + this.priorityObjects.length + StringDecryptor.decrypt2(new byte[]{}, 229) + this.sortedPriorities.length);
                        // Sort priorities in descending order
                        for (int j = 0; j < this.sortedPriorities.length; j++) {
                            for (int k = j + 1; k < this.sortedPriorities.length; k++) {
                                if (this.sortedPriorities[j] < this.sortedPriorities[k]) {
                                    int swap = this.sortedPriorities[j];
                                    this.sortedPriorities[j] = this.sortedPriorities[k];
                                    this.sortedPriorities[k] = swap;
                                }
                            }
                        }
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
            this.parsed = true;
        }
    }

    /**
     * True only when the response is non-empty, contains a fixed marker, and parsing left at least
     * one entry; an empty response logs a trace and returns false.
     */
    public boolean hasNotices(String response) {
        boolean hasNotice = false;
        if (!TextUtils.isEmpty(response)) {
            try {
                if (new JSONObject(response).toString().contains(StringDecoder.decode(new byte[]{}, 197))) {
                    hasNotice = !this.entries.isEmpty();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Logger.logTrace(logTag, StringDecryptor.decrypt2(new byte[]{}, 102));
        }
        return hasNotice;
    }

    /**
     * Dismisses any open dialog, ensures parsing has run, then pops the highest remaining priority
     * and picks the entry whose index equals it. The chosen entry is removed, and the main thread
     * decides whether to show it or move on to the next priority.
     */
    public void showNextNotice(final String notices) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        parseNotices(notices);
        // Stops when nothing is left to show; the length check also guards priorities.get(0)
        // below.
        if (!hasNotices(notices) || this.sortedPriorities.length <= 0) {
            return;
        }
        this.priorities = new ArrayList<>(Arrays.asList(this.sortedPriorities));
        Iterator<Map.Entry<String, ProfileData>> it = this.entries.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ProfileData> next = it.next();
            // The loop does not break, so when several entries share the index the last one
            // visited wins, and HashMap iteration order is unspecified.
            if (next.getValue().getIndex() == this.priorities.get(0).intValue()) {
                this.currentEntry = next.getValue();
            }
        }
        Logger.logDebug(logTag, StringDecoder.decode(new byte[]{}, 177) + this.priorities);
        // Removing the head moves the queue one step down, e.g. [5, 3, 2] becomes [3, 2].
        this.priorities.remove(0);
        this.sortedPriorities = toIntegerArray(this.priorities.toArray());
        Logger.logDebug(logTag, StringDecryptor.decrypt2(new byte[]{}, 43) + this.sortedPriorities);
        if (this.currentEntry != null) {
            // Removes the entry stored under a key equal to the tag; once entries is empty,
            // hasNotices returns false and the chain ends.
            this.entries.remove(this.currentEntry.getTag());
            Logger.logDebug(logTag, StringDecoder.decode(new byte[]{}, 113) + this.currentEntry.getTag() + StringDecoder.decode(new byte[]{}, 65) + this.currentEntry.getCount());
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Chooses the display rule by count type; a skipped notice recurses into
                    // showNextNotice to try the next priority, and any other count type ends the
                    // chain without showing anything.
                    switch (getCurrentEntry(NoticeDialog.this).getCount()) {
                        // Shown only once
                        case 1001:
                            // A per-tag flag is written before showing, so the notice appears at
                            // most once even if the app ends before the dialog is confirmed.
                            if (!PrefixedPrefs.getBoolean(NoticeDialog.getLogTag(), StringDecoder.decode(new byte[]{}, 10) + getCurrentEntry(NoticeDialog.this).getTag(), false)) {
                                PrefixedPrefs.putBoolean(NoticeDialog.getLogTag(), StringDecryptor.decrypt2(new byte[]{}, 34) + getCurrentEntry(NoticeDialog.this).getTag(), true);
                                // The dialog is built after a 1000 ms delay rather than
                                // immediately.
                                MainHandler.postDelayed3(new Runnable() {
                                    @Override
                                    public void run() {
                                        showNotice(getCurrentEntry(NoticeDialog.this), notices);
                                    }
                                }, 1000L);
                                return;
                            } else {
                                showNextNotice(notices);
                                return;
                            }
                        // Shown at most once per day
                        case 1002:
                            int i = PrefixedPrefs.getInt(NoticeDialog.getLogTag(), StringDecoder.decode(new byte[]{}, 67) + getCurrentEntry(NoticeDialog.this).getTag(), -1);
                            // Calendar field 6 is DAY_OF_YEAR; with a stored 45 and today 45 the
                            // notice is skipped, while today 46 stores 46 and shows it.
                            int i2 = Calendar.getInstance().get(6);
                            if (i != -1 && i == i2) {
                                showNextNotice(notices);
                                return;
                            } else {
                                PrefixedPrefs.putInt(NoticeDialog.getLogTag(), StringDecryptor.decrypt2(new byte[]{}, 183) + getCurrentEntry(NoticeDialog.this).getTag(), i2);
                                Logger.logDebug(NoticeDialog.getLogTag(), StringDecoder.decode(new byte[]{}, 12) + PrefixedPrefs.getInt(NoticeDialog.getLogTag(), StringDecoder.decode(new byte[]{}, 194), 0));
                                MainHandler.postDelayed3(new Runnable() {
                                    @Override
                                    public void run() {
                                        showNotice(getCurrentEntry(NoticeDialog.this), notices);
                                    }
                                }, 1000L);
                                return;
                            }
                        // Shown up to the entry's total number of times
                        case 1003:
                            // Per-tag show counter: with total 3 the notice shows at stored counts
                            // 0, 1 and 2, writing 1, 2 and 3, and is skipped once the counter
                            // reaches 3.
                            int i3 = PrefixedPrefs.getInt(NoticeDialog.getLogTag(), StringDecoder.decode(new byte[]{}, 222) + getCurrentEntry(NoticeDialog.this).getTag(), 0);
                            if (i3 < getCurrentEntry(NoticeDialog.this).getTotal()) {
                                PrefixedPrefs.putInt(NoticeDialog.getLogTag(), StringDecryptor.decrypt2(new byte[]{}, 166) + getCurrentEntry(NoticeDialog.this).getTag(), i3 + 1);
                                Logger.logDebug(NoticeDialog.getLogTag(), StringDecryptor.decrypt2(new byte[]{}, 68) + PrefixedPrefs.getInt(NoticeDialog.getLogTag(), StringDecoder.decode(new byte[]{}, 141) + getCurrentEntry(NoticeDialog.this).getTag(), 0));
                                MainHandler.postDelayed3(new Runnable() {
                                    @Override
                                    public void run() {
                                        showNotice(getCurrentEntry(NoticeDialog.this), notices);
                                    }
                                }, 1000L);
                                return;
                            } else {
                                showNextNotice(notices);
                                return;
                            }
                        default:
                            return;
                    }
                }
            });
        }
    }

    /** Fetches the notices from the notice source (config value "noticeUrl") and shows the first due one. */
    public boolean loadNotices(Context context) {
        final String url = SplashConfig.getInstance().getConfigValue(NOTICE_URL);
        // Returns false without fetching when no notice URL is configured.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Prefs are set up with the application context before any background work reads or writes
        // the counters.
        PrefixedPrefs.init(context.getApplicationContext());
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Blocking GET on the TaskExecutor thread; only a 200 response reaches
                // showNextNotice, and other codes are ignored.
                final HttpResponse response = HttpClientManager.getInstance().get(url);
                if (response.getCode() == 200) {
                    MainThreadRunner.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Posted back to the main thread because showNextNotice dismisses
                            // dialogs and reads activity state.
                            showNextNotice(response.getContent());
                        }
                    });
                }
            }
        });
        // True means the fetch was started, not that a notice was shown.
        return true;
    }
}
