/*
 * Drives ServiceNavigator's two entry points on a Robolectric activity. showAd opens an
 * ActionDialog, and the messages posted to that dialog are expected to land in NativeBridge's
 * lastPrimary and lastSecondary fields. loadAd starts AdLoadActivity with the payload as an extra.
 * The main looper is idled after each call so that work queued there runs before the checks.
 */
package app.nav;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ads.AdLoadActivity;
import com.app.bridge.NativeBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.nav.service.ServiceNavigator;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

@RunWith(RobolectricTestRunner.class)
public class ServiceNavigatorTest {

    @Test
    public void theDialogHandsItsMessagesOnAndLoadingOpensTheLoadingPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceNavigator navigator = new ServiceNavigator();

        navigator.showAd(activity, "placement", "reward");
        shadowOf(Looper.getMainLooper()).idle();
        ActionDialog dialog = (ActionDialog) ShadowDialog.getLatestDialog();
        // The message names come from the same StringDecryptor and StringDecoder calls the app
        // code uses, so no literal name is written in the test.
        dialog.postMessage(StringDecryptor.decrypt2(new byte[]{}, 84), "closed");
        dialog.postMessage(StringDecoder.decode(new byte[]{}, 191), "rewarded");
        assertEquals("closed", NativeBridge.lastPrimary);
        assertEquals("rewarded", NativeBridge.lastSecondary);

        navigator.loadAd(activity, "payload");
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the intent the activity launched; if loadAd started nothing
        // it is null, and the next line would throw.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdLoadActivity.class.getName(), started.getComponent().getClassName());
        // The key of the extra is also produced at run time by the decryptor, not written as a
        // literal.
        assertEquals("payload", started.getStringExtra(StringDecryptor.decrypt2(new byte[]{}, 8)));
    }
}
