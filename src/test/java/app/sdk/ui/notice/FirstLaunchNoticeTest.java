/*
 * Drives NoticeDialogManager from ServiceBridge.onStateChanged(false) through to the
 * AgreementDialog. It resets the manager's one-per-process flags, writes the app's settings file,
 * and overrides a device system property. It then advances the main looper to show that the dialog
 * appears at twenty seconds and not before. Clicking the accept view closes the dialog and stores
 * a true flag in PrefixedPrefs.
 */
package app.sdk.ui.notice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.xd.xm.tgxxl.vivo.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

import app.asset.loader.PrefixedPrefs;
import app.config.remote.SplashConfig;
import app.net.request.SdkCore;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;
import app.service.impl.ServiceBridge;
import app.ui.dialog.AgreementDialog;

@RunWith(RobolectricTestRunner.class)
public class FirstLaunchNoticeTest {

    @Test
    public void onTheDeviceItNamesTheAgreementShowsAfterTheDelayAndIsRecordedWhenAccepted() throws Exception {
        // the manager is one per process: an app started earlier in this JVM may have run it already
        NoticeDialogManager.getInstance().started = false;
        // Both the started field and the handled flag are cleared, so the manager will run again
        // in this test.
        NoticeDialogManager.setHandled(NoticeDialogManager.getInstance(), false);
        SdkCore.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkCore.getInstance().setTopActivity(activity);
        SplashConfig.getInstance().init(activity);
        // the app's settings file turns the notice and launch switches off (0), as AppUtils reads it
        String settings = "<s>" + element(StringDecryptor.decrypt(new byte[]{}, 106), "0") + element(StringDecoder.decode(new byte[]{}, 43), "0") + "</s>";
        // The inner settings block is escaped and placed as the text of one element, so the file
        // stores it as a string rather than as child elements.
        Files.write(new File(activity.getFilesDir(), StringDecoder.decode(new byte[]{}, 197)).toPath(),
                ("<r>" + element(StringDecoder.decode(new byte[]{}, 38), settings.replace("<", "&lt;").replace(">", "&gt;")) + "</r>").getBytes());
        // the device property the manager checks, set as the device would
        ShadowSystemProperties.override(StringDecryptor.decrypt(new byte[]{}, 182), StringDecryptor.decrypt(new byte[]{}, 27));

        // This call starts the delayed check.
        new ServiceBridge().onStateChanged(false);
        // Nineteen seconds in, there is still no dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertNull(ShadowDialog.getLatestDialog());
        // One more second, twenty in total, brings the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog && dialog.isShowing());

        // The aoc view accepts, and the dialog closes at once, without idling the looper.
        dialog.findViewById(R.id.aoc).performClick();
        assertFalse(dialog.isShowing());
        // The default is false when nothing is stored, so true shows the acceptance was written.
        assertTrue(PrefixedPrefs.getBoolean(StringDecoder.decode(new byte[]{}, 136), StringDecryptor.decrypt(new byte[]{}, 57), false));
    }

    /**
     * No escaping is done here; the caller escapes any text that holds markup.
     */
    private static String element(String name, String text) {
        return "<" + name + ">" + text + "</" + name + ">";
    }
}
