/*
 * Opens a clicked span's link after a delay, using whichever activity is on top when the task
 * runs.
 */
package app.config.remote;

import android.app.Activity;

import app.net.request.SdkCore;

public class ActivityRetryTask implements Runnable {
    public final ClickLinkSpan span;

    public ActivityRetryTask(ClickLinkSpan span) {
        this.span = span;
    }

    @Override
    public void run() {
        // The top activity is looked up again at run time rather than captured, because none
        // existed when the span was clicked.
        Activity activity = SdkCore.getInstance().getTopActivity();
        SplashConfig.openLink(activity, span.url);
    }
}
