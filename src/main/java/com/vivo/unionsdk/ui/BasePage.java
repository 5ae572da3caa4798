/*
 * Wraps a host activity and the string parameters it was opened with. The lifecycle and permission
 * methods are empty hooks for subclasses to override. The window, orientation and close calls act
 * on that activity directly.
 */
package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.Window;

import java.util.Map;

/**
 * A page of the SDK shown in a host activity, with the parameters it was opened with.
 */
public class BasePage {
    protected final Activity activity;
    protected final Map<String, String> params;
    // The game the page works for, as the account registry keys it
    protected final String appKey;

    public BasePage(Activity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params;
        // Read once from the host activity's package name, so it stays fixed for the page's
        // lifetime.
        this.appKey = activity.getPackageName();
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /** True when the page used the back key itself. */
    public boolean onBackPressed() {
        return false;
    }

    public void lockPortrait() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Finishes the whole host activity, not just this page.
     */
    public void close() {
        activity.finish();
    }
}
