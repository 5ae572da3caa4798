/*
 * Runs NotificationHelper's lifecycle keyed by download URL. show posts one notification, and
 * updateProgress and markComplete update it. getFile returns the file recorded for that URL.
 * cancelByKey removes both the posted notification and the URL's entry in notificationIds.
 */
package app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The helper names its system service with a hidden string, so the tests hand it the notification manager.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    @Test
    public void progressNotificationIsShownCompletedAndCancelledByUrl() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager system = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationHelper helper = new NotificationHelper(app);
        // Set after construction and before show, so the notification is posted through the system
        // manager the test inspects.
        helper.manager = system;
        String url = "http://127.0.0.1/package/game";

        // 7 and 2 are passed as given; the URL is the key for every later call.
        helper.show("Game", "game.apk", url, 7, 2);
        assertEquals(1, shadowOf(system).getAllNotifications().size());
        helper.updateProgress(40, url);
        File file = new File(app.getCacheDir(), "game.apk");
        helper.markComplete(file, url);
        // assertSame shows the helper keeps the File object itself, not one rebuilt from a path.
        assertSame(file, helper.getFile(url));

        helper.cancelByKey(url);
        assertEquals(0, shadowOf(system).getAllNotifications().size());
        // Cancelling also drops the URL from notificationIds.
        assertFalse(helper.notificationIds.containsKey(url));
    }

    @Test
    public void keepingTheBuilderWithoutOneBuildsAPlainNotification() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationHelper helper = new NotificationHelper(app);
        helper.manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        helper.show("Game", "ready", "http://127.0.0.1/x", 1, 3);
        // The notification field is filled on this path, where no builder was kept.
        assertNotNull(helper.notification);
    }
}
