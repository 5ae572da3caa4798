/*
 * Tests that the game's social calls made through AdManager reach the agents AgentManager has
 * loaded. With no agent loaded, a login is answered with failure and an empty payload. After
 * SocialAgent is loaded through the private loadAgent, its static log shows one getUserInfo, one
 * login and one share, and every callback still answers false.
 */
package com.app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.share.standin.SocialAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.cdkey.AdManager;
import app.pay.order.PayTestSupport;
import app.security.strings.StringDecryptor;

/** The game's login and share calls through AdManager and AgentManager to the social agents. */
@RunWith(RobolectricTestRunner.class)
public class AgentManagerTest {
    /**
     * Collects each callback answer as success:data, in the order the answers arrive.
     */
    private final List<String> answers = new ArrayList<>();
    private final AdManager.ResultCallback callback = new AdManager.ResultCallback() {
        @Override
        public void onResult(boolean success, String data) {
            answers.add(success + ":" + data);
        }
    };

    @Before
    public void setUp() throws Exception {
        PayTestSupport.start();
        // SocialAgent.calls is static, so it is emptied before each test.
        SocialAgent.calls.clear();
    }

    @Test
    public void loginWithoutAnAgentIsAnsweredNotLoggedIn() {
        AdManager.getInstance().loginAndGetUserInfo(1, callback);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("false:"), answers);
        assertFalse(AdManager.getInstance().isSupportSocialAgent(1));
    }

    @Test
    public void callsGoToTheAgentOfTheirType() throws Exception {
        AgentManager agents = AgentManager.getInstance();
        agents.init();
        // the agent config names the agent class
        Method loadAgent = AgentManager.class.getDeclaredMethod("loadAgent", String.class);
        // getDeclaredMethod finds the private method, and setAccessible lets the test invoke it.
        loadAgent.setAccessible(true);
        loadAgent.invoke(agents, SocialAgent.class.getName());

        AdManager.getInstance().login(1, callback);
        AdManager.getInstance().login(2, callback);
        AdManager.getInstance().getUserInfo(1, callback);
        HashMap<String, String> share = new HashMap<>();
        share.put(StringDecryptor.decrypt2(new byte[]{}, 52), "1");
        share.put(StringDecryptor.decrypt2(new byte[]{}, 45), "1");
        AdManager.getInstance().share(share);
        // Idling the main looper delivers the answers posted to it before the assertions run.
        shadowOf(Looper.getMainLooper()).idle();

        // The log differs from the call order: getUserInfo is recorded ahead of login, and only
        // one of the two logins appears.
        assertEquals(Arrays.asList("getUserInfo", "login", "share"), SocialAgent.calls);
        assertEquals(Arrays.asList("false:", "false:", "false:"), answers);
        assertTrue(agents.isInited(1));
    }
}
