/*
 * Drives AdManager's game-server calls against a local GameServer and checks each answer. setUp
 * points the shared AdManager at the server under the name "game" with account "7". Every answer
 * AdManager posts as a Command on EventBus lands in one queue, which await drains by code. Calls
 * that post nothing are checked by polling a getter or the server's record of requests. Each test
 * fills the server's maps before making its call.
 */
package app.cdkey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import local.server.GameServer;

/** The game server's features of the facade, through AdManager, answered by the stand-in server on EventBus. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerServerTest {
    /**
     * Thread-safe, since Commands may be posted from AdManager's own threads. Commands that one
     * await skips are gone for every later await.
     */
    private final BlockingQueue<Command> commands = new LinkedBlockingQueue<>();
    private GameServer server;
    private AdManager manager;

    @Subscribe
    public void onCommand(Command command) {
        commands.add(command);
    }

    @Before
    public void setUp() throws Exception {
        server = new GameServer();
        // AdManager is a singleton that outlives each test, so its URL and account are set again
        // for every new server.
        manager = AdManager.getInstance();
        manager.setGameSystemUrl(server.url(), "game");
        manager.setAccountId("7");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistered first so that a finished test instance stops collecting Commands.
        EventBus.getDefault().unregister(this);
        server.close();
    }

    /**
     * Returns the first queued Command with this code and drops any others queued before it. The
     * test fails only once a single poll has waited 10 seconds with nothing posted. In
     * reportedUserDataComesBack the first await(23) uses up the report's answer, so the second
     * gets the fetch's.
     */
    private Command await(int code) throws InterruptedException {
        for (Command command; (command = commands.poll(10, TimeUnit.SECONDS)) != null; ) {
            if (command.getCode() == code) {
                return command;
            }
        }
        fail("no command " + code);
        return null;
    }

    @Test
    public void loginGivesTheUnionsAccountAndTheConfigAnswersTheSwitches() throws Exception {
        server.config.put("appKey", "key1").put("audit", true).put("switch", new JSONObject().put("pvp", "on"))
                .put("giftCtrl", new JSONObject().put("3", 2));
        manager.gameSystemLogin(1001, "", "union-a", "open-a", "t", 1, 0, 0, 0, "{}", "login", "", "u");
        // args[0] is the config's appKey; args[1] is kept to compare with what initGameConfig
        // answers.
        Object[] first = await(4).getArgs();
        assertEquals("key1", first[0]);

        manager.initGameConfig(1);
        // initGameConfig answers with another code 4 Command that carries the same second argument
        // as the login's.
        assertEquals(first[1], await(4).getArgs()[1]);
        assertTrue(manager.getAuditSwitch());
        assertEquals("on", manager.getCustomSwitch("pvp"));
        assertEquals(2, manager.getGiftCtrlFlagUse(3));
        assertEquals("key1", manager.getConfigValue("appKey"));
        // The URL registered under "game" wins over the fallback given here.
        assertEquals(server.url(), manager.getHostUrl("game", "http://other"));
    }

    @Test
    public void holidaysAndLaunchAppsJoinTheGameConfig() throws Exception {
        server.config.put("holidays", new JSONObject().put("newYear", "on")).put("launchApps", new JSONArray().put("a.b"));
        manager.gameHolidays();
        // No Command follows these calls, so the cached config is polled every 50 ms for up to 5
        // seconds. On timeout the asserts below fail with the empty value.
        for (int i = 0; i < 100 && manager.getConfigValue("newYear").isEmpty(); i++) {
            Thread.sleep(50);
        }
        manager.pullLaunchAppList("1");
        for (int i = 0; i < 100 && manager.getConfigValue("launchApps").isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals("on", manager.getConfigValue("newYear"));
        assertEquals("[\"a.b\"]", manager.getConfigValue("launchApps"));
    }

    @Test
    public void aReportedLevelComesBackAsTheAccountLevel() throws Exception {
        manager.gameSystemReport(2001, "u", 1, 0, 12, (String) null, "pass", "x");
        // getAccountLevel must not run before the report reaches the server, so this waits for a
        // recorded request on /game/report.
        for (int i = 0; i < 100 && server.received.get("/game/report") == null; i++) {
            Thread.sleep(50);
        }
        manager.getAccountLevel();
        // The level, sent as the int 12, comes back as the string "12".
        assertEquals("12", await(29).getArgs()[0]);
    }

    @Test
    public void inviteAndPvpAnswerUnderTheirOwnEvents() throws Exception {
        manager.inviteVisit();
        assertEquals(7, await(8).getArgs()[0]);
        manager.pvpLogin("open", "code", "avatar");
        Object[] pvp = await(15).getArgs();
        assertEquals(4, pvp[0]);
        // The third argument is JSON with the server's request count for each path; a count of 1
        // shows the login reached the server once.
        assertEquals(1, new JSONObject((String) pvp[2]).getJSONObject("counts").getInt("/pvp/login"));
    }

    @Test
    public void aCDKeyAnswersItsStatusAndGift() throws Exception {
        server.cdKeys.put("GIFT1", "100 gems");
        manager.useCDKey("GIFT1");
        // The answer holds status "0", the key, and the gift text the server stores for that key.
        assertArrayEquals(new Object[]{"0", "GIFT1", "100 gems"}, await(14).getArgs());
    }

    @Test
    public void aSubmittedScoreComesBackInTheRankList() throws Exception {
        manager.sumbitRankData("week", 1, 30, 0, 0);
        Object[] answer = await(23).getArgs();
        JSONObject entry = new JSONArray((String) answer[2]).getJSONObject(0);
        assertEquals(0, answer[1]);
        assertEquals("week", entry.getString("rank"));
        assertEquals(30, entry.getInt("scoreMax"));
    }

    @Test
    public void reportedUserDataComesBack() throws Exception {
        manager.reportUserData("{\"coins\":5}");
        // Report and fetch both answer with code 23; this await drops the report's answer.
        await(23);
        manager.getReportUserData();
        Object[] answer = await(23).getArgs();
        assertEquals("7", answer[0]);
        assertEquals(5, new JSONObject((String) answer[2]).getInt("coins"));
    }

    @Test
    public void surveyConfigAnswersItsQuestionAndState() throws Exception {
        server.surveys.put("survey", new JSONObject().put("questionNo", "s7").put("state", 2));
        manager.getSurveyWinConfig();
        assertEquals("s7", await(16).getArgs()[0]);
        // This is read after code 16 arrives, so the state must already be cached by then.
        assertEquals(2, manager.getSurveyResState());
    }

    @Test
    public void redPacketGroupAnswersTheRoomsMessages() throws Exception {
        server.rooms.put(3, new JSONArray().put("hi"));
        manager.getHbGroupMsg(3, "room-key");
        assertArrayEquals(new Object[]{3, "room-key", "[\"hi\"]"}, await(12).getArgs());
    }

    @Test
    public void integralAndCashAnswerTheServersData() throws Exception {
        manager.reportIntegral("{\"integral\":5}");
        assertEquals(5, new JSONObject((String) await(6).getArgs()[0]).getInt("integral"));

        // Set after the first call, so the cash config must come from the server at the time
        // getCashConfig runs.
        server.config.put("cashDest", 30);
        manager.getCashConfig();
        assertEquals(30, await(5).getArgs()[0]);
    }

    @Test
    public void unshippedOrdersComeSyncAndAsync() throws Exception {
        server.unshipped.put("7", new JSONArray().put("order-1"));
        assertEquals("[\"order-1\"]", manager.getUnshippedOrderList());
        manager.getUnshippedOrderListInThread();
        assertArrayEquals(new Object[]{"7", "[\"order-1\"]"}, await(26).getArgs());
    }

    @Test
    public void wordFilterMasksTheServersWords() throws Exception {
        server.words.add("bad");
        manager.wordFilterUpdate();
        // The update is asynchronous, so this polls until the filter knows the word; its 3 letters
        // then become "***".
        for (int i = 0; i < 100 && manager.wordFilter("a bad word").contains("bad"); i++) {
            Thread.sleep(50);
        }
        assertEquals("a *** word", manager.wordFilter("a bad word"));
    }

    @Test
    public void aBlacklistedPlayerGetsTheServersNotice() throws Exception {
        server.blacklist.add("7");
        server.config.put("blackTitle", "Blocked").put("blackMessage", "Contact support");
        manager.initContext(Robolectric.buildActivity(Activity.class).setup().get());
        manager.getBlackConfig("cheat");
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(50);
            // The black config arrives asynchronously, so the check is repeated until a dialog
            // appears.
            manager.checkAndShowDialogIfBlacklist();
        }
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals("Contact support", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void anUnreachableServerAnswersFailure() throws Exception {
        // With the server closed, netCashLogin cannot connect, and the failure still comes back as
        // a code 7 Command.
        server.close();
        manager.netCashLogin();
        Object[] answer = await(7).getArgs();
        assertEquals(15, answer[0]);
        assertEquals("-1", answer[1]);
    }
}
