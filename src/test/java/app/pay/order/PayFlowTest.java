/*
 * Runs AdManager's pay entry points against fresh singletons from PayTestSupport and watches the
 * EventBus for the Command the game receives. Refused orders (no price, no channel, a minor over
 * the monthly limit) all arrive as Command 11, carrying the same decoded first argument and the
 * order id and price as strings. QuotaTracker is tested directly, the exit dialog through its
 * views, and a lost order through a local OrderServer named by a system property. tearDown undoes
 * every shared setting, since singletons and system properties outlive a single test.
 */
package app.pay.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.game.pay.vivo.VivoPayChannel;
import com.xd.xm.tgxxl.vivo.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.asset.loader.PrefsStore;
import app.cdkey.AdManager;
import app.cdkey.Command;
import app.config.remote.SplashConfig;
import app.pay.order.model.PayOrder;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;
import standin.orderserver.OrderServer;

/** The game's pay calls through AdManager and PaymentManager, and what comes back to the game as Command 11. */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {
    /**
     * Registered in setUp and unregistered in tearDown, so a later test's posts never reach it.
     */
    private PayTestSupport.GameEvents events;

    @Before
    public void setUp() throws Exception {
        PayTestSupport.start();
        events = PayTestSupport.listen();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        SplashConfig.getInstance().getProperties().clear();
        // Only the lost-order test sets this property, but clearing it after every test keeps it
        // from reaching the next one.
        System.clearProperty(OrderManager.SERVER_SETTING);
    }

    private Command payResult() throws Exception {
        // Pay results arrive asynchronously; waitFor idles the main looper until the first Command
        // comes, and fails after ten seconds.
        PayTestSupport.waitFor(() -> !events.commands.isEmpty());
        Command command = events.commands.get(0);
        // Only the first Command is read, and it must carry code 11.
        assertEquals(11, command.getCode());
        return command;
    }

    @Test
    public void anOrderWithoutPriceIsRefusedAndTheGameHearsItFailed() throws Exception {
        // A price of 0 is refused, and the price comes back as the string "0".
        AdManager.getInstance().orderPay("17", 0);

        Object[] args = payResult().getArgs();
        assertEquals(StringDecryptor.decrypt2(new byte[]{}, 179), args[0]);
        assertEquals("17", args[1]);
        assertEquals("0", args[2]);
    }

    @Test
    public void anOrderWithoutAChannelFails() throws Exception {
        // PayTestSupport cleared the pay channel class names and none are added here, so the order
        // has no channel.
        AdManager.getInstance().orderPay("18", 600);

        Object[] args = payResult().getArgs();
        assertEquals(StringDecryptor.decrypt2(new byte[]{}, 179), args[0]);
        assertEquals("600", args[2]);
        // With no channel, isPayReady stays false.
        assertFalse(AdManager.getInstance().isPayReady());
    }

    @Test
    public void aMinorsOrderOverTheMonthlyLimitIsStoppedWithItsWarning() throws Exception {
        // the billing switch is on and the player is 12 (the keys the tracker reads, by the same calls)
        SplashConfig.getInstance().getProperties().put(StringDecoder.decode(new byte[]{}, 94), "1");
        PrefsStore.putString(StringDecryptor.decrypt2(new byte[]{}, 81), "12");

        // The result is still the same failure Command; the warning dialog is checked after it.
        AdManager.getInstance().orderPay("19", 6000);

        assertEquals(StringDecryptor.decrypt2(new byte[]{}, 179), payResult().getArgs()[0]);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertNotNull(warning);
        assertTrue(warning.isShowing());
        TextView content = warning.findViewById(R.id.tv_content);
        String message = content.getText().toString();
        // Only the start and the end of the message are compared with decoded values.
        assertTrue(message.startsWith(StringDecryptor.decrypt2(new byte[]{}, 141)));
        assertTrue(message.endsWith(StringDecryptor.decrypt2(new byte[]{}, 154)));
        // Clicking OK dismisses the warning once the looper has run.
        warning.findViewById(R.id.tv_OK).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(warning.isShowing());
    }

    @Test
    public void aPaidOrderIsCountedOnce() {
        // Built directly with its own prefs name, so this test does not share stored totals with
        // the pay flow.
        QuotaTracker tracker = new QuotaTracker();
        tracker.loadPrefs("quota-test");
        PayOrder order = new PayOrder();
        // Status 0 with error code 500 is counted as 500, which the next assertions read back as
        // the daily total.
        order.setErrCode(500);
        order.setStatus(0);

        tracker.recordResult(order);

        assertEquals(500, tracker.getDailyTotal());
        // The stored int equals the in-memory total, so recordResult writes through to prefs at
        // once.
        assertEquals(500, tracker.prefs.getInt(StringDecoder.decode(new byte[]{}, 197), 0));
    }

    @Test
    public void theExitDialogShowsAndCloses() throws Exception {
        // Exit is reported as unsupported here, and openExitGame still shows a dialog.
        assertFalse(AdManager.getInstance().isSupportExit());
        AdManager.getInstance().openExitGame();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        TextView title = exit.findViewById(R.id.tv_tittle);
        assertFalse(title.getText().toString().isEmpty());
        // The logout view is hidden on this dialog.
        assertEquals(View.GONE, exit.findViewById(R.id.tv_logout).getVisibility());
        // The right button closes the dialog once the looper runs.
        exit.findViewById(R.id.tv_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
    }

    @Test
    public void aLostOrderTheServerDeliveredComesBackToTheGameAsPaid() throws Exception {
        OrderServer server = OrderServer.start();
        try {
            System.setProperty(OrderManager.SERVER_SETTING, server.getBaseUrl());
            // The server holds order "42" at price 600 as delivered; 107 is passed as given.
            server.markDelivered("42", 600, 107);
            // the channel config names the vivo channel
            PaymentManager.getInstance().initPayChannels(RuntimeEnvironment.getApplication());
            // Added after initPayChannels, so the list the replenishment reads contains the vivo
            // channel.
            PaymentManager.payChannelClassNames.add(VivoPayChannel.class.getName());

            AdManager.getInstance().replenishmentPayOrder();

            Object[] args = payResult().getArgs();
            // A delivered order comes back with a different first argument from the refusals,
            // together with its id and price.
            assertEquals(StringDecoder.decode(new byte[]{}, 2), args[0]);
            assertEquals("42", args[1]);
            assertEquals("600", args[2]);
        } finally {
            server.stop();
        }
    }
}
