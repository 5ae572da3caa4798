/*
 * Drives the launch path under Robolectric, where the install-referrer helper's done flag decides
 * where the launcher goes: cleared, it opens the consent screen; set, it goes straight to
 * GameActivity. The consent tests start the launcher and then call the helper's stored callback,
 * as the consent screen's answer would. Confirming starts GameActivity and finishes the launcher;
 * dismissing only finishes it. The game-screen tests post a Command on the default EventBus, idle
 * the main looper, and count the entries added to the bridge's evaluated list.
 */
package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.peldenor.PrivacyDialogActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.cdkey.Command;
import app.cocos.bridge.GameActivity;
import app.referrer.InstallReferrerHelper;
import app.security.strings.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstStartAsksForConsentAndWaitsForTheAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GameApplication);
        // Clearing the flag first means this test does not depend on whatever value the flag held
        // before it.
        InstallReferrerHelper.getInstance(app).clearDoneFlag();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        // getNextStartedActivity hands back the first intent the launcher started, and the
        // launcher must still be running because it waits for the answer.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(PrivacyDialogActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(launcher.isFinishing());

        // the consent screen's answer, as its agree button gives it
        InstallReferrerHelper.getInstance(app).setDoneFlag();
        // The callback is the one the launcher left on the helper, so calling it plays the agree
        // path without running the consent screen itself.
        InstallReferrerHelper.getInstance(app).callback.onConfirm();
        assertEquals(GameActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void refusalEndsTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        InstallReferrerHelper.getInstance(app).clearDoneFlag();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Taking the consent intent off the queue here means the null check below sees only what
        // the dismissal started.
        shadowOf(launcher).getNextStartedActivity();

        InstallReferrerHelper.getInstance(app).callback.onDismiss();
        assertTrue(launcher.isFinishing());
        assertEquals(null, shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void aPaidOrderReachesTheGameAndItsPayList() {
        Application app = RuntimeEnvironment.getApplication();
        // With the flag already set, the launcher's first started intent is the game screen's,
        // which is then used to build GameActivity.
        InstallReferrerHelper.getInstance(app).setDoneFlag();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent game = shadowOf(launcher).getNextStartedActivity();
        // setup() runs create, start and resume, so the screen is live before the post; the pause,
        // stop and destroy at the end tear it down again.
        ActivityController<GameActivity> screen = Robolectric.buildActivity(GameActivity.class, game).setup();
        // Counting from the current size makes the assertion measure only this post's evaluation,
        // whatever earlier tests added to the shared list.
        int before = CocosJavascriptJavaBridge.evaluated.size();

        // what the pay layer posts when an order is paid (AdManager.postPayResult)
        EventBus.getDefault().post(new Command(11, StringDecoder.decode(new byte[]{}, 2), "7", "600", "cb"));
        // Idling the main looper runs the main-thread work that the post queued, before the
        // assertions read its effects.
        shadowOf(Looper.getMainLooper()).idle();

        // the list's separator is a hidden string: its placeholder follows the id
        assertTrue(GameActivity.GetPayList().startsWith("7"));
        assertEquals(before + 1, CocosJavascriptJavaBridge.evaluated.size());
        // Removes the pay-list entry for id 7 that this post added.
        GameActivity.ClearPayList(7);
        screen.pause().stop().destroy();
    }

    @Test
    public void theAccountInfoReachesTheGameOnce() {
        InstallReferrerHelper.getInstance(RuntimeEnvironment.getApplication()).setDoneFlag();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ActivityController<GameActivity> screen =
                Robolectric.buildActivity(GameActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        int before = CocosJavascriptJavaBridge.evaluated.size();

        // what AdManager.getAccountInfo posts with the server's answer
        EventBus.getDefault().post(new Command(28, "{\"level\":3}"));
        // Without this idle, the evaluation the post triggers could still be waiting in the
        // main-thread queue when the size is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before + 1, CocosJavascriptJavaBridge.evaluated.size());
        screen.pause().stop().destroy();
    }
}
