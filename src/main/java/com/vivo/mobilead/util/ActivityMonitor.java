/*
 * Shows a non-focusable popup near the bottom of an activity. The popup has a title built around
 * an app name and a fixed subtitle, and it hides itself after three seconds. The constructor
 * builds the view tree and the popup once. show fills in the text, stores the package name and
 * restarts the timer. A tap on the popup launches that package's launcher activity and dismisses
 * it. The handler's pending message is the only timer, so show and dismiss both clear it.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class ActivityMonitor {

    private Activity activity;
    private LinearLayout layout;
    private TextView titleView;
    private TextView subtitleView;
    private PopupWindow popupWindow;
    private String packageName;

    public ActivityMonitor(Activity activity){
        this.activity = activity;
        this.layout = new LinearLayout(activity);
        this.layout.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 6)));
        // Orientation 1 is vertical and gravity 17 centers children both ways, so the title and
        // subtitle stack centered.
        this.layout.setOrientation(1);
        this.layout.setGravity(17);
        int padding = DensityUtil2.dp2px(this.activity, 10.0F);
        this.layout.setPadding(padding, padding, padding, padding);
        this.titleView = new TextView(activity);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each text view fills the width and is as
        // tall as its text.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
        this.titleView.setLayoutParams(titleParams);
        this.titleView.setGravity(17);
        this.titleView.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 109)));
        this.titleView.setTextSize(1, 14.0F);
        this.subtitleView = new TextView(activity);
        LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(-1, -2);
        this.subtitleView.setTop(DensityUtil2.dp2px(activity, 4.0F));
        this.subtitleView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 58)));
        this.subtitleView.setTextSize(1, 14.0F);
        this.subtitleView.setGravity(17);
        this.subtitleView.setLayoutParams(subtitleParams);
        // The listener reads the packageName field at tap time, so it launches whatever package
        // the latest show call stored.
        this.layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ActivityMonitor.this.launchApp(packageName);
            }
        });
        this.layout.addView(this.titleView);
        this.layout.addView(this.subtitleView);
        // The popup spans the screen width minus a 16dp margin on each side. For example, on a
        // 1080px screen where 16dp converts to 48px, the width is 1080 - 96 = 984.
        int width = this.activity.getResources().getDisplayMetrics().widthPixels - DensityUtil2.dp2px(this.activity, 16.0F) * 2;
        this.popupWindow = new PopupWindow(this.layout, width, -2, false);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Because the popup is neither focusable nor outside-touchable, it never takes input focus
        // from the activity beneath it.
        this.popupWindow.setFocusable(false);
        this.popupWindow.setOutsideTouchable(false);
    }

    private void launchApp(String packageName) {
        // getLaunchIntentForPackage yields null when the package has no launcher activity or is
        // not installed. In that case nothing starts, but the popup is still dismissed.
        Intent launchIntent = this.activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            this.activity.startActivity(launchIntent);
        }

        this.dismiss();
    }

    public void show(String packageName, String appName) {
        this.packageName = packageName;
        // Cancels the auto-dismiss from an earlier show, so a repeated call gets a full three
        // seconds instead of closing early.
        this.handler.removeCallbacksAndMessages((Object)null);
        this.titleView.setText(StringDecoder.decode(new byte[]{}, 113) + appName + StringDecryptor.decrypt2(new byte[]{}, 179));
        this.subtitleView.setText(StringDecryptor.decrypt2(new byte[]{}, 41));
        // Gravity 81 is BOTTOM | CENTER_HORIZONTAL, so the popup is centered horizontally with its
        // bottom edge 45dp above the bottom of the decor view.
        this.popupWindow.showAtLocation(this.activity.getWindow().getDecorView(), 81, 0, DensityUtil2.dp2px(this.activity, 45.0F));
        // Message 0 reaches the handler below after 3000 ms, and the handler dismisses the popup.
        this.handler.sendEmptyMessageDelayed(0, 3000L);
    }

    public void dismiss() {
        this.popupWindow.dismiss();
        // Clearing the queue stops a leftover timer message from closing a later show early.
        this.handler.removeCallbacksAndMessages((Object)null);

    }

    /**
     * Java runs this field initializer before the constructor body despite its position. Returning
     * false lets Handler's own handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message message) {
            ActivityMonitor.this.popupWindow.dismiss();
            return false;
        }
    });
}
