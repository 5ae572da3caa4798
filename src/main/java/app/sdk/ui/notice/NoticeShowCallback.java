package app.sdk.ui.notice;

import app.asset.loader.Logger;
import app.asset.loader.MainHandler;
import app.sdk.base.core.lifecycle.RequestResult;
import app.sdk.base.core.lifecycle.RequestStatus;
import app.net.request.SdkCore;
import app.security.strings.StringDecryptor;

public class NoticeShowCallback implements SdkCore.ActivityReadyListener {
    public final NoticeDialogManager manager;
    public final boolean navigate;
    public NoticeShowCallback(NoticeDialogManager noticeDialogManager, boolean z) {
        this.manager = noticeDialogManager;
        this.navigate = z;
    }

    @Override
    public void onAuthResult(RequestStatus requestStatus, RequestResult requestResult) {
        if (requestStatus != null && requestStatus == RequestStatus.SUCCESS && requestResult != null && requestResult == RequestResult.OK && !NoticeDialogManager.isHandled(this.manager)) {
            Logger.logDebugLine(StringDecryptor.decrypt(new byte[]{}, 156), StringDecryptor.decrypt(new byte[]{}, 155) + requestStatus + StringDecryptor.decrypt(new byte[]{}, 106) + requestResult);
            NoticeDialogManager.setHandled(this.manager, true);
            int timeout = NoticeDialogManager.timeoutOf(this.manager);
            // Re-run the check after the configured delay
            MainHandler.postDelayed(new RetryShowTask(this), timeout);
        }
    }
}
