/*
 * Implements AdController by turning each call into a UI action. The action is a dialog whose
 * messages go to NativeBridge, a start of the ad loading page, or a hand-off to ActivityNavigator.
 * A null activity or context ends the call without doing anything. The dialog and the loading page
 * are set up in runnables posted to the main thread, while openAd and destroyAd delegate right
 * away.
 */
package app.nav.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.bridge.NativeBridge;
import com.ads.AdLoadActivity;
import com.razerdp.annotations.modules.ServiceImpl;

import app.ads.callback.AdController;
import app.asset.loader.Logger;
import app.asset.loader.MainThreadRunner;
import app.nav.ActionDialog;
import app.nav.launch.ActivityNavigator;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

@ServiceImpl
public class ServiceNavigator implements AdController {

    @Override
    public void showAd(final Activity activity, final String key, final String value) {
        if (activity == null) return;
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                // The dialog is created and shown inside the runnable, so both steps happen on the
                // main thread.
                ActionDialog controller = new ActionDialog(activity, key, value);
                controller.setResultListener(new ActionDialog.ResultListener() {
                    // Dialog readiness is ignored; only its messages lead to action.
                    @Override
                    public void onReady(ActionDialog controller) {
                    }

                    @Override
                    public void onMessage(String name, String message) {
                        // The message name is checked against two fixed names. The first match
                        // goes to the primary handler and the second to the secondary one; any
                        // other name is dropped.
                        if (name.equals(StringDecryptor.decrypt2(new byte[]{}, 84))) {
                            NativeBridge.onPrimaryMessage(message);
                        } else if (name.equals(StringDecoder.decode(new byte[]{}, 191))) {
                            NativeBridge.onSecondaryMessage(message);
                        }
                    }
                });
                controller.show();
            }
        });
    }

    @Override
    public void loadAd(final Activity activity, final String payload) {
        if (activity == null) return;
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof Activity) {
                    Intent intent = new Intent(activity, AdLoadActivity.class);
                    // The payload reaches the loading page as one string extra.
                    intent.putExtra(StringDecryptor.decrypt2(new byte[]{}, 8), payload);
                    activity.startActivity(intent);
                } else {
                    Logger.logDebugLine(StringDecryptor.decrypt2(new byte[]{}, 80),
                            StringDecoder.decode(new byte[]{}, 168) + payload);
                }
            }
        });
    }

    @Override
    public void openAd(Context context, String url, String label, String payload) {
        if (context == null) return;
        // The navigator's Activity check decides whether the page opens or only the url is logged.
        ActivityNavigator.shared().dispatchMessage(context, url, label, payload);
    }

    @Override
    public void destroyAd(Activity activity, String path) {
        if (activity == null) return;
        // Opens the page at path through the shared navigator, which posts the start to the main
        // handler with no file name.
        ActivityNavigator.shared().openPage(activity, path);
    }
}
