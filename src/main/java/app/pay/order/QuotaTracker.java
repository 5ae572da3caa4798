/*
 * Tracks a running payment amount in per-user SharedPreferences and decides whether a pending
 * payment should show a warning dialog. loadPrefs must run first, because it opens the preferences
 * that all later stored reads and writes use; it also restores dailyTotal and applies the month
 * check. recordResult adds successful orders to the totals. checkAndWarn refreshes dailyTotal from
 * the ad manager when one is registered, picks limits from the cached level, and hands the message
 * to showMessageDialog.
 */
package app.pay.order;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sztz.agh.xxy.wqe.DeviceUtil;
import com.xd.xm.tgxxl.vivo.R;

import java.text.DecimalFormat;
import java.util.Calendar;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;
import app.api.request.RemoteConfig;
import app.config.remote.SplashConfig;
import app.net.request.SdkCore;
import app.log.services.ServiceLocator;
import app.ads.callback.AdManager;
import app.asset.loader.Logger;
import app.asset.loader.MainThreadRunner;
import app.asset.loader.PrefsStore;
import app.pay.order.model.PayOrder;

public class QuotaTracker {
    /**
     * Null until loadPrefs runs; methods that touch prefs throw NullPointerException before then.
     */
    public SharedPreferences prefs = null;
    /**
     * -1 means not yet loaded; checkAndWarn fills it from PrefsStore once and reuses it
     * afterwards.
     */
    public int level = -1;
    /**
     * In-memory running amount, which the ad manager's paid total may overwrite in recordResult
     * and checkAndWarn.
     */
    public int dailyTotal = 0;

    public void loadPrefs(String userId) {
        // The user id names the preferences file, so each user gets a separate store.
        prefs = PaymentManager.getInstance().getApplication()
                .getApplicationContext()
                .getSharedPreferences(userId, Context.MODE_PRIVATE);
        dailyTotal = prefs.getInt(StringDecoder.decode(new byte[]{}, 66), 0);
        // Runs right after the counter is read, so a value left from an earlier month is zeroed at
        // once.
        resetIfMonthChanged();
    }

    public int getDailyTotal() {
        return dailyTotal;
    }

    public int getStoredTotal() {
        return prefs.getInt(StringDecryptor.decrypt2(new byte[]{}, 105), 0);
    }

    public void addUsage(int amount) {
        dailyTotal = dailyTotal + amount;
        // Two separate apply() edits: the first writes the new in-memory total, and the second
        // writes getStoredTotal() plus amount.
        prefs.edit().putInt(StringDecoder.decode(new byte[]{}, 197), getDailyTotal()).apply();
        prefs.edit().putInt(StringDecoder.decode(new byte[]{}, 109), getStoredTotal() + amount).apply();
    }

    public void recordResult(PayOrder payOrder) {
        resetIfMonthChanged();
        // Only status 0 is recorded; other statuses leave the totals and the timestamp unchanged.
        // The order's getErrCode() value is what gets added as the amount.
        if (payOrder.getStatus() == 0) {
            addUsage(payOrder.getErrCode());
            prefs.edit().putLong(StringDecoder.decode(new byte[]{}, 94), System.currentTimeMillis()).apply();
            try {
                AdManager adsInstance = ServiceLocator.adManager;
                if (adsInstance != null) {
                    adsInstance.setOrientation(payOrder.getErrCode());
                    // When an ad manager is registered, its paid total replaces the locally summed
                    // dailyTotal. Any Throwable from it is swallowed, so the stored writes above
                    // still stand.
                    dailyTotal = ServiceLocator.adManager.getPaidTotal();
                }
            } catch (Throwable e) {
            }
        }
    }

    // Clears the counter when the stored timestamp falls in another month
    public void resetIfMonthChanged() {
        Calendar calendar = Calendar.getInstance();
        long currentTime = System.currentTimeMillis();
        calendar.setTimeInMillis(currentTime);
        int originalMonth = calendar.get(Calendar.MONTH);
        // A missing timestamp defaults to now, so the months match and nothing resets. Only the
        // MONTH field is compared, so a timestamp from the same month of another year does not
        // cause a reset.
        calendar.setTimeInMillis(prefs.getLong(StringDecryptor.decrypt2(new byte[]{}, 155), currentTime));
        if (originalMonth != calendar.get(Calendar.MONTH)) {
            prefs.edit().putInt(StringDecryptor.decrypt2(new byte[]{}, 168), 0).apply();
            dailyTotal = 0;
        }
    }

    // Returns true when a warning dialog was shown for the given amount
    public boolean checkAndWarn(int payAmount) {
        String billingSwitch = RemoteConfig.getValue(StringDecoder.decode(new byte[]{}, 94));
        // Returns false when the remote value is absent or matches the decoded string and the
        // splash config check is also off; if either condition fails, the check goes on.
        if ((billingSwitch == null || billingSwitch.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 18)))
                && !SplashConfig.getInstance().isCheckEnabled()) {
            return false;
        }
        try {
            AdManager adsInstance = ServiceLocator.adManager;
            if (adsInstance != null) {
                dailyTotal = adsInstance.getPaidTotal();
            }
        } catch (Throwable e) {
        }
        if (level == -1) {
            // Which key supplies level depends on whether another stored string is empty.
            // Integer.parseInt throws NumberFormatException if the stored or default text is not
            // an integer.
            if (TextUtils.isEmpty(PrefsStore.getString(StringDecryptor.decrypt2(new byte[]{}, 25), ""))) {
                level = Integer.parseInt(PrefsStore.getString(StringDecryptor.decrypt2(new byte[]{}, 81),
                        StringDecryptor.decrypt2(new byte[]{}, 52)));
            } else {
                level = Integer.parseInt(PrefsStore.getString(StringDecryptor.decrypt2(new byte[]{}, 158),
                        StringDecoder.decode(new byte[]{}, 187)));
            }
        }
        String alertMessage;
        Logger.logDebugLine(StringDecoder.decode(new byte[]{}, 146),
                StringDecoder.decode(new byte[]{}, 200) + dailyTotal + StringDecoder.decode(new byte[]{}, 68) + level
                        + StringDecryptor.decrypt2(new byte[]{}, 76) + (dailyTotal + payAmount));
        // Below 8, including negative values, a fixed message is always shown; 8 to 15 and 16 to
        // 17 warn only past their limits; 18 and above never warn.
        if (level < 0) {
            alertMessage = StringDecoder.decode(new byte[]{}, 170);
        } else if (level < 8) {
            alertMessage = StringDecryptor.decrypt2(new byte[]{}, 147);
        } else if (level < 16) {
            // Warns if this payment alone exceeds 5000 or would push the total past 20000.
            // Example: dailyTotal 18000 and payAmount 3000 give 21000, so remaining is 2000, and
            // the shown figure is 20 after dividing by 100.
            if (payAmount > 5000 || dailyTotal + payAmount > 20000) {
                int remaining = 20000 - dailyTotal;
                // Clamped so a total that is already over the limit shows zero instead of a
                // negative figure.
                if (remaining < 0) remaining = 0;
                double remainingYuan = remaining / 100.0F;
                DecimalFormat formatter = new DecimalFormat(StringDecoder.decode(new byte[]{}, 203));
                String formattedRemaining = formatter.format(remainingYuan);
                alertMessage = StringDecryptor.decrypt2(new byte[]{}, 141)
                        + formattedRemaining
                        + StringDecryptor.decrypt2(new byte[]{}, 154);
            } else {
                return false;
            }
        } else if (level < 18) {
            // The same rule with doubled limits: 10000 for one payment and 40000 for the total.
            if (payAmount > 10000 || dailyTotal + payAmount > 40000) {
                int remaining = 40000 - dailyTotal;
                if (remaining < 0) remaining = 0;
                double remainingYuan = remaining / 100.0F;
                DecimalFormat formatter = new DecimalFormat(StringDecryptor.decrypt2(new byte[]{}, 210));
                String formattedRemaining = formatter.format(remainingYuan);
                alertMessage = StringDecryptor.decrypt2(new byte[]{}, 174)
                        + formattedRemaining
                        + StringDecryptor.decrypt2(new byte[]{}, 161);
            } else {
                return false;
            }
        } else {
            return false;
        }
        showMessageDialog(alertMessage);
        return true;
    }

    public final void showMessageDialog(String message) {
        MainThreadRunner.post(new Runnable() {
            public void run() {
                Dialog messageDialog = new Dialog(SdkCore.getInstance().getCurrentActivity(), R.style.message_dialog);
                // The back key can dismiss the dialog, but a touch outside it cannot.
                messageDialog.setCancelable(true);
                messageDialog.setCanceledOnTouchOutside(false);
                Window dialogWindow = messageDialog.getWindow();
                if (dialogWindow != null) {
                    // Clears the window background so only the inflated layout is drawn.
                    dialogWindow.setBackgroundDrawable(null);
                    WindowManager.LayoutParams windowParams = dialogWindow.getAttributes();
                    if (windowParams != null) {
                        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        windowParams.gravity = Gravity.CENTER;
                    }
                    dialogWindow.setAttributes(windowParams);
                }
                LinearLayout dialogLayout = (LinearLayout) LayoutInflater.from(SdkCore.getInstance().getCurrentActivity())
                        .inflate(R.layout.message_dialog, null);
                TextView messageText = (TextView) dialogLayout.findViewById(R.id.tv_content);
                TextView okButton = (TextView) dialogLayout.findViewById(R.id.tv_OK);
                int screenWidth = DeviceUtil.getInstance(SdkCore.getInstance().getCurrentActivity()).getScreenWidth();
                // Content width is four fifths of the screen width, for example 864 pixels on a
                // 1080-wide screen, and the height wraps the text.
                messageDialog.setContentView(dialogLayout,
                        new LinearLayout.LayoutParams(screenWidth * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT));
                okButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // The OK view only cancels the dialog; no other action follows.
                        messageDialog.cancel();
                    }
                });
                messageText.setText(message);
                messageDialog.show();
            }
        });
    }
}
