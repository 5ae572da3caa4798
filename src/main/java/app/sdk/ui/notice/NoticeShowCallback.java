/*
 * Links SDK readiness to the manager's delayed check. On a READY event with status OK, while the
 * manager is not yet handled, it marks the manager handled and posts a RetryShowTask after the
 * configured timeout, carrying the navigate choice along.
 */
package app.sdk.ui.notice;

import app.asset.loader.Logger;
import app.asset.loader.MainHandler;
import app.net.request.SdkCore;
import app.net.request.SdkEvent;
import app.net.request.SdkStatus;
import app.security.strings.StringDecryptor;

public class NoticeShowCallback implements SdkCore.ActivityReadyListener {
    public final NoticeDialogManager manager;
    public final boolean navigate;
    public NoticeShowCallback(NoticeDialogManager noticeDialogManager, boolean z) {
        this.manager = noticeDialogManager;
        this.navigate = z;
    }

    @Override
    public void onReady(SdkEvent requestStatus, SdkStatus requestResult) {
        // Once handled is true, later events are ignored, as is any other event or status.
        if (requestStatus != null && requestStatus == SdkEvent.READY && requestResult != null && requestResult == SdkStatus.OK && !NoticeDialogManager.isHandled(this.manager)) {
            Logger.logDebugLine(StringDecryptor.decrypt(new byte[]{}, 156), StringDecryptor.decrypt(new byte[]{}, 155) + requestStatus + StringDecryptor.decrypt(new byte[]{}, 106) + requestResult);
            NoticeDialogManager.setHandled(this.manager, true);
            int timeout = NoticeDialogManager.timeoutOf(this.manager);
            // Re-run the check after the configured delay
            MainHandler.postDelayed(new RetryShowTask(this), timeout);
        }
    }
}
