/*
 * Entry activity that gates the game on consent. If InstallReferrerHelper reports done, it goes
 * straight to GameActivity. Otherwise it sets a callback on the helper and opens
 * PrivacyDialogActivity; confirming starts the game and dismissing finishes this activity.
 */
package app.launch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.peldenor.PrivacyDialogActivity;

import app.cocos.bridge.GameActivity;
import app.net.request.EventLogger;
import app.referrer.InstallReferrerHelper;

/**
 * The launcher: asks for privacy consent first (once agreed, not again), then opens the game screen; a refusal
 * ends the app.
 */
public class LauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventLogger.setLogLevel(2);
        InstallReferrerHelper consent = InstallReferrerHelper.getInstance(this);
        if (consent.isDone()) {
            startGame();
            return;
        }
        // The callback is kept on the shared helper instance and holds a reference to this
        // activity until it is replaced.
        consent.callback = new InstallReferrerHelper.Callback() {
            @Override
            public void onConfirm() {
                startGame();
            }

            @Override
            public void onDismiss() {
                finish();
            }
        };
        startActivity(new Intent(this, PrivacyDialogActivity.class));
    }

    private void startGame() {
        // Raised to 3 only when the game actually starts, on both the direct path and the consent
        // path.
        EventLogger.setLogLevel(3);
        startActivity(new Intent(this, GameActivity.class));
        // Finishing removes the launcher, so pressing back in the game does not return to it.
        finish();
    }
}
