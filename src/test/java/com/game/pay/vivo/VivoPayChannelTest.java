package com.game.pay.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.cache.UpdateManager;
import com.vivo.unionsdk.client2.ClientCallback;
import com.vivo.unionsdk.client2.ClientLoader;
import com.vivo.unionsdk.client2.SdkManager;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cdkey.AdManager;
import app.cdkey.Command;
import app.pay.order.PayTestSupport;
import app.pay.order.PaymentManager;
import app.pay.order.model.PayOrder;
import app.security.strings.StringDecoder;

/**
 * The vivo channel as the pay layer starts it on the game screen, and its answer from the union SDK reaching the
 * game. (PayTask cannot build the order here: its order number's date pattern is a hidden string.)
 */
@RunWith(RobolectricTestRunner.class)
public class VivoPayChannelTest {
    private Activity activity;
    private PayTestSupport.GameEvents events;

    @Before
    public void setUp() throws Exception {
        activity = PayTestSupport.start();
        Context context = RuntimeEnvironment.getApplication();
        if (SdkManager.getSdkClient(SdkManager.getInstance()) == null) {
            UpdateManager.getInstance().init(context);
            ClientLoader loader = new ClientLoader();
            loader.load(context, new ClientCallback(SdkManager.getInstance(), loader,
                    new StabilityReporter.StabilityRecord(), System.currentTimeMillis(), context, "105555555",
                    new VivoConfigInfo()), 1);
            PayTestSupport.waitFor(() -> SdkManager.getSdkClient(SdkManager.getInstance()) != null);
        }
        // the channel config names the vivo channel
        PaymentManager.getInstance().initPayChannels(context);
        PaymentManager.payChannelClassNames.add(VivoPayChannel.class.getName());
        events = PayTestSupport.listen();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void theGameScreenStartsTheChannelWithItsLoginAndExitHooks() {
        AdManager.getInstance().getDefaultPayType();
        VivoPayChannel channel = (VivoPayChannel) PaymentManager.getInstance().findPayChannel(107);
        assertTrue(channel.isInited());
        // the login setup of an IStart screen puts in the vivo exit hook
        assertTrue(AdManager.getInstance().isSupportExit());
    }

    @Test
    public void anUnpaidAnswerReachesTheGame() throws Exception {
        AdManager.getInstance().getDefaultPayType();
        VivoPayChannel channel = (VivoPayChannel) PaymentManager.getInstance().findPayChannel(107);
        PayOrder order = new PayOrder();
        order.setMchId("7");
        order.setErrCode(600);
        order.setSign("gems");
        order.applyPayResult(channel);
        channel.currentPayOrder = order;
        VivoPayInfo payInfo = new VivoPayInfo.Builder().setProductName("gems").setProductDesc("gems")
                .setCpOrderNo("cp-7").setOrderAmount("600").setAppId("105555555").build();

        VivoUnionSDK.payV2(activity, payInfo, channel.payCallback);

        PayTestSupport.waitFor(() -> !events.commands.isEmpty());
        Command command = events.commands.get(0);
        assertEquals(11, command.getCode());
        // the service app's stand-in answers the pay as cancelled (-1): the order ends as cancelled
        assertEquals(StringDecoder.decode(new byte[]{}, 174), command.getArgs()[0]);
        assertEquals("7", command.getArgs()[1]);
        assertEquals("600", command.getArgs()[2]);
        assertEquals(2, order.getStatus());

        // an answer without its result object ends the order the same way
        PayOrder next = new PayOrder();
        channel.currentPayOrder = next;
        channel.payCallback.onVivoPayResult(-1, null);
        assertEquals(2, next.getStatus());
    }

}
