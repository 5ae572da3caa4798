/*
 * Forwards plugin state changes to the NoticeDialogManager singleton, which decides which notice
 * dialog to show or re-layout.
 */
package app.service.impl;

import android.os.Build;

import com.razerdp.annotations.modules.ServiceImpl;

import app.ads.callback.PluginStateListener;
import app.sdk.ui.notice.NoticeDialogManager;

@ServiceImpl
public class ServiceBridge implements PluginStateListener {

    @Override
    public void onStateChanged(boolean shouldShowCenter) {
        NoticeDialogManager.getInstance().showOnFirstLaunch(shouldShowCenter);
    }

    @Override
    public void onStateReset() {
        // On API levels below 17, a reset shows no dialog at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            NoticeDialogManager.getInstance().showCenterDialog();
        }
    }

    public void clearData() {
        NoticeDialogManager.getInstance().relayoutDialog();
    }
}
