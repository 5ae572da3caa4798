/*
 * When the delay ends, calls the manager's checkAndShow with the navigate choice stored in the
 * callback.
 */
package app.sdk.ui.notice;

public class RetryShowTask implements Runnable {
    public final NoticeShowCallback callback;

    public RetryShowTask(NoticeShowCallback noticeShowCallback) {
        this.callback = noticeShowCallback;
    }

    @Override
    public void run() {
        this.callback.manager.checkAndShow(this.callback.navigate);
    }
}
