/*
 * Runs UpdateDialogHelper against a local UpdateServer whose URL is passed in through a system
 * property. A forced release shows a dialog with the release summary, downloads the package and
 * keeps the dialog open. An app that is already current sees no dialog, a missing URL means no
 * check, and an optional release can be closed. Each case also checks SplashConfig: it is disabled
 * while an update dialog is up and enabled once the check ends without one.
 */
package app.update.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xd.xm.tgxxl.vivo.R;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.config.remote.SplashConfig;
import app.net.request.SdkCore;
import local.server.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateFlowTest {
    private UpdateServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SdkCore.getInstance().init(app);
        // Clearing the static instance makes each test start from a fresh SplashConfig rather than
        // one an earlier test changed.
        SplashConfig.instance = null;
        server = new UpdateServer();
        // The property is set for each test and cleared in tearDown, so no test's URL carries over
        // to the next.
        System.setProperty(UpdateDialogHelper.UPDATE_URL, server.url());
    }

    @After
    public void tearDown() {
        System.clearProperty(UpdateDialogHelper.UPDATE_URL);
        server.close();
    }

    /**
     * Polls up to 300 times, 50 ms apart (about 15 s), idling the main looper each time so results
     * posted from background threads are delivered. It fails the test if the condition never
     * holds.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    @Test
    public void forcedUpdateShowsTheDialogAndDownloadsThePackageThroughWorkManager() throws Exception {
        // The 200,000 bytes vary (each is the low 8 bits of i*31), so the byte-for-byte comparison
        // catches truncated or reordered content.
        byte[] apk = new byte[200_000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31);
        }
        server.releases.put(app.getPackageName(), new UpdateServer.Release(7, true, "Fixes and new levels", apk));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // checkUpdate returns true when an update URL is set. The dialog appears only after the
        // answer arrives asynchronously, hence the await.
        assertTrue(UpdateDialogHelper.getInstance().checkUpdate(activity));
        assertFalse(SplashConfig.getInstance().isEnabled());
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Fixes and new levels", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        assertTrue(UpdateDialogHelper.getPendingRequest(UpdateDialogHelper.getInstance()).isForced());

        TextView left = dialog.findViewById(R.id.tv_left_btn);
        ProgressBar bar = dialog.findViewById(R.id.tv_bar);
        // The left button starts the download. When it ends, the button shows the install label
        // and carries the downloaded file's path as its tag.
        left.performClick();
        String install = app.getString(R.string.update_install);
        await(() -> install.contentEquals(left.getText()));
        assertEquals(100, bar.getProgress());
        assertArrayEquals(apk, Files.readAllBytes(new File((String) left.getTag()).toPath()));
        assertTrue(dialog.isShowing()); // a forced update keeps its dialog
    }

    @Test
    public void currentVersionShowsNoDialogAndReleasesTheSplash() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UpdateDialogHelper.getInstance().checkUpdate(activity));
        await(() -> SplashConfig.getInstance().isEnabled());
        assertNull(ShadowDialog.getLatestDialog());
        // When the server has no release for this package, the pending request carries the flags
        // "0".
        assertEquals("0", UpdateDialogHelper.getPendingRequest(UpdateDialogHelper.getInstance()).getFlags());
    }

    @Test
    public void noSourceMeansNoCheck() {
        // Clears the URL that setUp set, before the check runs.
        System.clearProperty(UpdateDialogHelper.UPDATE_URL);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(UpdateDialogHelper.getInstance().checkUpdate(activity));
        assertTrue(SplashConfig.getInstance().isEnabled());
    }

    @Test
    public void optionalUpdateCanBeClosedAndReleasesTheSplash() throws Exception {
        server.releases.put(app.getPackageName(), new UpdateServer.Release(7, false, "Optional update", new byte[10]));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateDialogHelper.getInstance().checkUpdate(activity);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(UpdateDialogHelper.getPendingRequest(UpdateDialogHelper.getInstance()).isForced());
        assertFalse(SplashConfig.getInstance().isEnabled());
        dialog.findViewById(R.id.tv_right_btn).performClick();
        // Idling lets any work the click posted run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(SplashConfig.getInstance().isEnabled());
    }
}
