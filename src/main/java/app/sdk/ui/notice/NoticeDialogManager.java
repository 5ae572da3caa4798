/*
 * Decides, once the SDK reports readiness, whether to show a centered agreement dialog or launch a
 * brand-specific activity, and records the result in preferences. Control starts at
 * showOnFirstLaunch, which registers a NoticeShowCallback unless a stored flag is already true.
 * That callback marks the manager handled and schedules RetryShowTask, which calls checkAndShow
 * after readTimeout milliseconds. checkAndShow checks a system property and a suppression flag,
 * then picks navigateByRoute or showCenterDialog. The dialog path sizes its window through
 * relayoutDialog, applyDialogWidth and computeWidth, which share a width cache keyed by class
 * name; some routes start a background poller instead.
 */
package app.sdk.ui.notice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import com.brandgroup.BrandGroupActivity;
import com.brandlaunch.BrandLaunchActivity;
import com.extrabrand.ExtraBrandActivity;
import com.property.PropertyReader;
import com.analytics.StatsReporter;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.xd.xm.tgxxl.vivo.R;

import java.util.HashMap;
import java.util.Map;

import app.ui.toast.ToastUtil;
import app.asset.loader.Logger;
import app.asset.loader.PrefixedPrefs;
import app.asset.loader.MainHandler;
import app.ui.autotext.ViewUtils;
import app.asset.loader.PrefsStore;
import app.config.remote.SplashConfig;
import app.net.request.SdkCore;
import app.ui.dialog.AgreementDialog;
import app.util.AppUtils;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * One eagerly built instance holds the dialog, the handled and started guards and the width cache.
 * None of these fields are synchronized; the poller thread reads only preferences and flags, and
 * posts its UI work back to the main handler.
 */
public class NoticeDialogManager {

    /**
     * Only written through setHandled, so one ready event schedules a delayed check and later ones
     * are ignored.
     */
    private boolean         handled;
    /**
     * Set to true before any routing and never cleared in this class, so navigateByRoute acts at
     * most once per process.
     */
    public  boolean         started    = false;
    /**
     * Latest dialog built by showCenterDialog; relayoutDialog returns null while this is still
     * unset.
     */
    private AgreementDialog dialog;
    private static NoticeDialogManager     instance = new NoticeDialogManager();


    /**
     * Maps a dialog class name to the smallest width computed for it so far, so a dialog never
     * grows on a later layout.
     */
    private Map<String, Integer> widthCache = new HashMap<>();

    /**
     * Preference key the poller thread reads each pass; a true value there ends polling.
     */
    public static String prefKey   = StringDecoder.decode(new byte[]{}, 244);
    private static final String eventName = StringDecryptor.decrypt(new byte[]{}, 79);

    public static NoticeDialogManager getInstance() {
        return instance;
    }

    /**
     * Static accessors let NoticeShowCallback read the timeout and the handled flag.
     */
    public static int timeoutOf(NoticeDialogManager manager) {
        return manager.readTimeout();
    }

    public static boolean isHandled(NoticeDialogManager manager) {
        return manager.handled;
    }

    /**
     * Returns the value just stored, so the call can be used as an expression.
     */
    public static boolean setHandled(NoticeDialogManager manager, boolean handled) {
        manager.handled = handled;
        return handled;
    }

    public void checkAndShow(boolean z) {
        String property = PropertyReader.getProperty(StringDecryptor.decrypt(new byte[]{}, 182));
        boolean noticeSuppressed = AppUtils.checkFlagA();
        // isEmpty also covers null, so equals is never called on a null property, and a missing
        // property never enables the notice.
        boolean z2 = !TextUtils.isEmpty(property) && property.equals(StringDecryptor.decrypt(new byte[]{}, 27));
        Logger.logDebugLine(StringDecryptor.decrypt(new byte[]{}, 28), StringDecryptor.decrypt(new byte[]{}, 200) + noticeSuppressed + StringDecryptor.decrypt(new byte[]{}, 222) + z2 + StringDecoder.decode(new byte[]{}, 99) + z);
        // Nothing happens while checkFlagA is true. Otherwise z picks brand routing, and the
        // dialog path also needs API 17 for isDestroyed.
        if (!noticeSuppressed && z2) {
            if (z) {
                navigateByRoute();
            } else if (Build.VERSION.SDK_INT >= 17) {
                showCenterDialog();
            }
        }
    }

    @RequiresApi(api = 17)
    public void showCenterDialog() {
        Activity currentActivity = SdkCore.getInstance().currentActivity();
        // Showing a dialog on a finishing or destroyed activity would fail, so only a live
        // activity gets one.
        if (currentActivity != null && !currentActivity.isFinishing() && !currentActivity.isDestroyed()) {
            this.dialog = new AgreementDialog(currentActivity, R.style.llb);
            this.dialog.show();
            StatsReporter.reportEvent(StringDecryptor.decrypt(new byte[]{}, 35));
            // This must follow show(), because applyDialogWidth only sets a width on a dialog that
            // is already showing.
            WindowManager.LayoutParams relayoutDialog = relayoutDialog();
            Window window = this.dialog.getWindow();
            // 17 is Gravity.CENTER and -2 is WRAP_CONTENT, so the height follows the content while
            // the width keeps its computed value.
            window.setGravity(17);
            relayoutDialog.height = -2;
            window.setAttributes(relayoutDialog);
        }
    }

    public void showOnFirstLaunch(boolean z) {
        Logger.logTrace(StringDecryptor.decrypt(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 141));
        boolean flagSet = PrefixedPrefs.getBoolean(StringDecoder.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 26), false);
        Logger.logDebugLine(StringDecoder.decode(new byte[]{}, 8), StringDecryptor.decrypt(new byte[]{}, 41) + flagSet);
        // Once the stored flag is true, later launches register no listener at all.
        if (flagSet) {
            return;
        }
        // The decision waits until SdkCore reports readiness; z is carried through to
        // checkAndShow.
        SdkCore.getInstance().addReadyListener(new NoticeShowCallback(this, z));
    }

    public void navigateByRoute() {
        String lowerCase = Utils.getBrand().toLowerCase();
        Activity currentActivity = SdkCore.getInstance().currentActivity();
        String tag = StringDecryptor.decrypt(new byte[]{}, 212);
        // Stays 9 only when the 3484 case matches, which therefore shares the ExtraBrandActivity
        // branch with routes 7 and 8.
        int route = 9;
        Logger.logTrace(tag, StringDecoder.decode(new byte[]{}, 192) + lowerCase + StringDecoder.decode(new byte[]{}, 27) + currentActivity + StringDecryptor.decrypt(new byte[]{}, 157) + this.started);
        // started is set before any branching, so a suppressed launch or an unmatched brand still
        // uses up the single attempt.
        if (!TextUtils.isEmpty(lowerCase) && currentActivity != null && !this.started) {
            this.started = true;
            boolean launchSuppressed = AppUtils.checkFlagB();
            Logger.logTrace(StringDecryptor.decrypt(new byte[]{}, 66), StringDecryptor.decrypt(new byte[]{}, 210) + launchSuppressed);
            // Map the device brand to a launch route
            switch (lowerCase.hashCode()) {
                // Each case matches the hash first and then confirms with equals, so a different
                // string with the same hash gets -1 instead of a wrong route.
                case -1320380160:
                    if (lowerCase.equals(StringDecryptor.decrypt(new byte[]{}, 131))) {
                        route = 5;
                        break;
                    }
                    route = -1;
                    break;
                case -1206476313:
                    if (lowerCase.equals(StringDecryptor.decrypt(new byte[]{}, 180))) {
                        route = 1;
                        break;
                    }
                    route = -1;
                    break;
                case -934971466:
                    if (lowerCase.equals(StringDecryptor.decrypt(new byte[]{}, 8))) {
                        route = 6;
                        break;
                    }
                    route = -1;
                    break;
                case -759499589:
                    if (lowerCase.equals(StringDecryptor.decrypt(new byte[]{}, 117))) {
                        route = 7;
                        break;
                    }
                    route = -1;
                    break;
                case 3484:
                    if (lowerCase.equals(StringDecryptor.decrypt(new byte[]{}, 124))) {
                        break;
                    }
                    route = -1;
                    break;
                case 3387436:
                    if (lowerCase.equals(StringDecoder.decode(new byte[]{}, 205))) {
                        route = 3;
                        break;
                    }
                    route = -1;
                    break;
                case 3418016:
                    if (lowerCase.equals(StringDecryptor.decrypt(new byte[]{}, 211))) {
                        route = 4;
                        break;
                    }
                    route = -1;
                    break;
                case 3620012:
                    if (lowerCase.equals(StringDecoder.decode(new byte[]{}, 153))) {
                        route = 0;
                        break;
                    }
                    route = -1;
                    break;
                case 99462250:
                    if (lowerCase.equals(StringDecoder.decode(new byte[]{}, 144))) {
                        route = 2;
                        break;
                    }
                    route = -1;
                    break;
                case 108389869:
                    if (lowerCase.equals(StringDecryptor.decrypt(new byte[]{}, 89))) {
                        route = 8;
                        break;
                    }
                    route = -1;
                    break;
                default:
                    route = -1;
                    break;
            }
            // Routes 0–3 and 7–9 start an activity unless checkFlagB is set, in which case the
            // method returns before the preference write below. Routes 4–6 start the poller
            // whatever that flag says, and -1 starts nothing but still reaches the write.
            switch (route) {
                case 0:
                    if (launchSuppressed) {
                        return;
                    }
                    StatsReporter.reportEvent(StringDecryptor.decrypt(new byte[]{}, 155));
                    currentActivity.startActivity(new Intent(currentActivity, BrandLaunchActivity.class));
                    break;
                case 1:
                case 2:
                case 3:
                    if (launchSuppressed) {
                        return;
                    }
                    StatsReporter.reportEvent(StringDecryptor.decrypt(new byte[]{}, 220));
                    currentActivity.startActivity(new Intent(currentActivity, BrandGroupActivity.class));
                    break;
                case 4:
                case 5:
                case 6:
                    pollUntilReady();
                    break;
                case 7:
                case 8:
                case 9:
                    if (launchSuppressed) {
                        return;
                    }
                    StatsReporter.reportEvent(StringDecryptor.decrypt(new byte[]{}, 27));
                    currentActivity.startActivity(new Intent(currentActivity, ExtraBrandActivity.class));
                    break;
                default:
                    break;
            }
            // Reached after a launch, after the poller starts, or for an unmatched brand;
            // suppressed launches skip it.
            PrefixedPrefs.putBoolean(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 18), true);
        }
    }

    /**
     * Does nothing without a current activity. Otherwise a new thread checks once a second until
     * the prefKey flag becomes true, then stops, first posting the toast and stats event if
     * neither suppression flag is set.
     */
    private void pollUntilReady() {
        final Activity currentActivity = SdkCore.getInstance().currentActivity();
        if (currentActivity != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        // z2 means neither suppression flag is set; both are read again on each
                        // pass, so a change while polling is picked up.
                        boolean z2 = true;
                        boolean z3 = PrefsStore.getBoolean(NoticeDialogManager.prefKey, false);
                        if (AppUtils.checkFlagA() || AppUtils.checkFlagB()) {
                            z2 = false;
                        }
                        Logger.logDebug(StringDecryptor.decrypt(new byte[]{}, 227), StringDecryptor.decrypt(new byte[]{}, 18) + z3 + StringDecoder.decode(new byte[]{}, 137) + z2);
                        if (z3 && z2) {
                            // The preference write, event and toast run on the main thread through
                            // the handler rather than on this worker thread.
                            MainHandler.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.logDebug(StringDecryptor.decrypt(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 144));
                                    PrefixedPrefs.putBoolean(StringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 176), true);
                                    StatsReporter.reportEvent(NoticeDialogManager.eventName);
                                    Activity activity = currentActivity;
                                    ToastUtil.show(activity, activity.getResources().getString(R.string.b14));
                                }
                            });
                            return;
                        } else if (z3) {
                            return;
                        }
                        // Waiting 1000 ms between passes limits polling to about one preference
                        // read per second.
                        AppUtils.sleepQuietly(1000);
                    }
                }
            }).start();
        }
    }

    /**
     * Returns null until a dialog exists. Otherwise the width comes from applyDialogWidth at 80
     * percent, the height is forced to wrap content, and the same attributes are returned to the
     * caller.
     */
    public WindowManager.LayoutParams relayoutDialog() {
        AgreementDialog agreementDialog = this.dialog;
        if (agreementDialog == null) {
            return null;
        }
        WindowManager.LayoutParams applyDialogWidth = applyDialogWidth(agreementDialog, 0.8f);
        applyDialogWidth.height = -2;
        this.dialog.getWindow().setAttributes(applyDialogWidth);
        return applyDialogWidth;
    }

    private WindowManager.LayoutParams applyDialogWidth(Dialog dialog2, float f) {
        // Only a showing dialog gets a new width; one not yet shown returns its current attributes
        // unchanged, and a null dialog gives null.
        if (dialog2 != null && dialog2.isShowing()) {
            Window window = dialog2.getWindow();
            if (window == null) {
                return null;
            }
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = computeWidth(dialog2.getClass().getName(), f);
            window.setAttributes(attributes);
            return attributes;
        } else if (dialog2 != null) {
            return dialog2.getWindow().getAttributes();
        } else {
            return null;
        }
    }

    private int computeWidth(String str, float f) {
        Activity activity = SdkCore.getInstance().currentActivity();
        Resources resources = activity.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int i = displayMetrics.widthPixels;
        int i2 = displayMetrics.heightPixels;
        // Takes f of the shorter screen side, or f of 750 dp when that side's share is larger.
        // With f = 0.8 on a 1080×2340 screen at density 3: 1080 × 0.8 = 864, under 2250 px, so 864
        // stands. On a 1600-px-wide screen at density 1, 1280 exceeds 750, giving 600.
        int i3 = (int) (((float) (i2 > i ? i : i2)) * f);
        int dp2px = ViewUtils.dpToPx(activity, 750.0f);
        if (i3 > dp2px) {
            i3 = (int) (((float) dp2px) * f);
        }
        Integer num = this.widthCache.get(str);
        // A cached 0 counts as absent. Otherwise the smaller of the cached and new widths is
        // stored and returned, so a cached 864 with a new 600 yields 600 from then on.
        if (num == null || num.intValue() == 0) {
            this.widthCache.put(str, i3);
            return i3;
        }
        int min = Math.min(num.intValue(), i3);
        this.widthCache.put(str, min);
        return min;
    }

    /**
     * Delay in milliseconds for RetryShowTask. An empty or unparsable config value falls back to
     * 20000; any other integer, negative included, is returned as parsed.
     */
    private int readTimeout() {
        String string = SplashConfig.getInstance().getStringProperty(StringDecryptor.decrypt(new byte[]{}, 140));
        if (TextUtils.isEmpty(string)) {
            return 20000;
        }
        try {
            return Integer.parseInt(string);
        } catch (Exception unused) {
            return 20000;
        }
    }
}
