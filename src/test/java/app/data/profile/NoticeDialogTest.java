/*
 * Checks that NoticeDialog fetches notices from a local NoticeServer and shows them one at a time,
 * the highest priority first. Each test clears the NoticeDialog singleton so the notices load
 * afresh.
 */
package app.data.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.xd.xm.tgxxl.vivo.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.net.request.SdkCore;
import local.server.NoticeServer;

@RunWith(RobolectricTestRunner.class)
public class NoticeDialogTest {
    private NoticeServer server;

    @Before
    public void setUp() throws Exception {
        SdkCore.getInstance().init(RuntimeEnvironment.getApplication());
        NoticeDialog.instance = null;
        server = new NoticeServer();
        // Points NoticeDialog at the local server; tearDown clears the property so other tests
        // don't reach a closed server.
        System.setProperty(NoticeDialog.NOTICE_URL, server.url());
    }

    @After
    public void tearDown() {
        System.clearProperty(NoticeDialog.NOTICE_URL);
        server.close();
    }

    /**
     * Polls up to 200 times until the latest dialog is showing with this title. Each round sleeps
     * 50 ms so the loading thread can run, then advances the main looper 100 ms so posted UI work
     * runs.
     */
    private static Dialog awaitDialogTitled(String title) throws InterruptedException {
        BooleanSupplier shown = () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && title.equals(((TextView) d.findViewById(R.id.login_notice_title)).getText().toString());
        };
        for (int i = 0; i < 200 && !shown.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("no notice titled " + title, shown.getAsBoolean());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void noticesFromTheSourceShowByPriorityAndTheButtonMovesToTheNext() throws Exception {
        // Only the fourth arguments, 5 and 9, differ in kind from the other notice, and the one
        // with 9 is expected first.
        server.notices.add(new NoticeServer.Notice("maint", "Maintenance", "Servers restart at 2:00", 5, 1001, 2, 0));
        server.notices.add(new NoticeServer.Notice("event", "New event", "Double rewards this week", 9, 1001, 2, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkCore.getInstance().setTopActivity(activity);

        // loadNotices returns true, but the dialog appears only later, so it is awaited by
        // polling.
        assertTrue(NoticeDialog.getInstance().loadNotices(activity));
        Dialog first = awaitDialogTitled("New event");
        assertEquals("Double rewards this week", ((TextView) first.findViewById(R.id.login_notice_tip)).getText().toString());
        TextView confirm = first.findViewById(R.id.login_notice_confirm);
        assertEquals(activity.getString(R.string.p38), confirm.getText().toString());

        // Clicking confirm must close the first notice and open the next one.
        confirm.performClick();
        Dialog second = awaitDialogTitled("Maintenance");
        assertTrue(!first.isShowing() && second.isShowing());
    }
}
