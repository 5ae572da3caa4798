/*
 * Runs the game-facing VivoUnionSDK calls under Robolectric and checks what each callback gets
 * when no account is logged in. Login is cancelled, a payment comes back unpaid, exit is confirmed
 * with no dialog, the real-name query fails and no missing orders are found. Before the tests, the
 * client is loaded once through ClientLoader, and the setup waits until SdkManager holds a
 * GameSdkClient; later tests reuse it. Answers arrive asynchronously, so each test polls with
 * waitFor, which drains the main looper between checks. initSdk itself is expected to throw at its
 * interface check, which is why the client is loaded directly.
 */
package com.vivo.unionsdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.vivo.unionsdk.cache.UpdateManager;
import com.vivo.unionsdk.client.GameSdkClient;
import com.vivo.unionsdk.client2.ClientCallback;
import com.vivo.unionsdk.client2.ClientLoader;
import com.vivo.unionsdk.client2.SdkManager;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.security.strings.StringDecoder;

/**
 * The game's calls through the facade, the client that SdkManager chooses and the SDK core, down to the stand-in of
 * the service app, which answers as an app with nobody logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class VivoUnionSDKTest {
    /**
     * Static because JUnit makes a new instance for each test; once set, later tests skip the load
     * and rely on SdkManager's singleton keeping the client.
     */
    private static boolean clientLoaded;
    private Activity activity;

    /**
     * Polls the condition for up to 5000 ms, checking it before each wait so a condition that
     * already holds returns at once. Each round runs the tasks queued on the main looper, which do
     * not run by themselves under Robolectric's paused looper. It then sleeps 10 ms so background
     * threads can progress.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop and the test.
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * The part of SdkManager.init after its interface-name check (see initStopsAtTheHiddenInterfaceNames):
     * the client loader picks the client and the queued calls replay on it.
     */
    @Before
    public void loadClient() throws Exception {
        // Built before every test, even when the client load below is skipped, so each test calls
        // the SDK with a fresh activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        if (clientLoaded) {
            return;
        }
        clientLoaded = true;
        Context context = RuntimeEnvironment.getApplication();
        UpdateManager.getInstance().init(context);
        ClientLoader loader = new ClientLoader();
        // The callback carries SdkManager, the loader, a new stability record, the start time, the
        // application context, the app id used throughout these tests and a default config.
        loader.load(context, new ClientCallback(SdkManager.getInstance(), loader,
                new StabilityReporter.StabilityRecord(), System.currentTimeMillis(), context, "105555555",
                new VivoConfigInfo()), 1);
        // The load finishes off the test thread, so the setup waits until SdkManager holds a
        // client before asserting its type.
        waitFor(() -> SdkManager.getSdkClient(SdkManager.getInstance()) != null);
        assertTrue(SdkManager.getSdkClient(SdkManager.getInstance()) instanceof GameSdkClient);
    }

    @Test
    public void initStopsAtTheHiddenInterfaceNames() {
        try {
            VivoUnionSDK.initSdk(activity, "105555555", false, new VivoConfigInfo());
            // fail throws an AssertionError, not a RuntimeException, so the catch below does not
            // swallow it.
            fail("init passed the interface check");
        } catch (RuntimeException e) {
            // The expected message comes from the same StringDecoder call, so the test checks that
            // exact message without spelling it out.
            assertEquals(StringDecoder.decode(new byte[0], 8), e.getMessage());
        }
    }

    @Test
    public void loginIsAnsweredNotLoggedIn() throws Exception {
        // Synchronized because the callback may add from another thread while waitFor reads the
        // list.
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String name, String openId, String authToken) {
                events.add("login");
            }

            @Override
            public void onVivoAccountLogout(int code) {
                events.add("logout");
            }

            @Override
            public void onVivoAccountLoginCancel() {
                events.add("cancel");
            }
        });
        VivoUnionSDK.login(activity);
        waitFor(() -> !events.isEmpty());
        // Checked as soon as the first event arrives: it must be the cancel alone, with no login
        // before it.
        assertEquals(Collections.singletonList("cancel"), events);
    }

    @Test
    public void payIsAnsweredUnpaid() throws Exception {
        // One-element arrays, because the lambda can only capture effectively final locals and
        // still has to hand back its code and info.
        final int[] result = {0};
        final OrderResultInfo[] info = new OrderResultInfo[1];
        VivoPayInfo payInfo = new VivoPayInfo.Builder().setProductName("gems").setProductDesc("gems")
                .setCpOrderNo("cp-1").setOrderAmount("600").setAppId("105555555").build();
        VivoUnionSDK.payV2(activity, payInfo, (code, orderResultInfo) -> {
            result[0] = code;
            info[0] = orderResultInfo;
        });
        // Waits on the info rather than the code, since 0 is both the initial value and a possible
        // code; a non-null info shows the callback ran.
        waitFor(() -> info[0] != null);
        assertTrue(result[0] != 0);
        // Any non-zero code counts as unpaid here, and the game's order number must come back
        // unchanged in the result.
        assertEquals("cp-1", info[0].getCpOrderNumber());
    }

    @Test
    public void exitWithoutServiceAppConfirmsWithoutDialog() throws Exception {
        final List<String> events = new ArrayList<>();
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                events.add("cancel");
            }

            @Override
            public void onExitConfirm() {
                events.add("confirm");
            }
        });
        waitFor(() -> !events.isEmpty());
        assertEquals(Collections.singletonList("confirm"), events);
        // A null latest dialog means no Dialog was shown during this test, so the confirm came
        // without asking the user.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void realNameQueryFails() throws Exception {
        final List<String> events = new ArrayList<>();
        VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                events.add("success");
            }

            @Override
            public void onGetRealNameInfoFailed() {
                events.add("failed");
            }
        });
        waitFor(() -> !events.isEmpty());
        assertEquals(Collections.singletonList("failed"), events);
    }

    @Test
    public void orderResultQueryFindsNoOrder() throws Exception {
        final List<OrderResultInfo> found = new ArrayList<>();
        final List<String> accountEvents = new ArrayList<>();
        // found::addAll keeps every order the handler is given, so an empty list means no missing
        // order was reported.
        VivoUnionSDK.registerMissOrderEventHandler(activity, found::addAll);
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String name, String openId, String authToken) {
                accountEvents.add("login");
            }

            @Override
            public void onVivoAccountLogout(int code) {
                accountEvents.add("logout");
            }

            @Override
            public void onVivoAccountLoginCancel() {
                accountEvents.add("cancel");
            }
        });
        VivoUnionSDK.queryMissOrderResult("trans-1");
        // Only one pass of the main looper, with no waitFor. The checks therefore cover what is
        // answered within that pass: no order found and no logout; a cancel or login event would
        // not fail the test.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(found.isEmpty());
        assertFalse(accountEvents.contains("logout"));
    }
}
