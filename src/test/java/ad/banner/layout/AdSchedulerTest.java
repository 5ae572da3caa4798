/*
 * Checks the ad scheduler end to end under Robolectric. Each test feeds the slot config through a
 * system property read by the native-side bridge and opens or queries slots through AdManager. It
 * then observes the calls TestSource records, the views in the ad layer and the TaskInfo events
 * posted on EventBus. setUp clears the singleton registry and the recorded calls, so each test
 * starts with a fresh scheduler and an empty log. Other tests drive BaseAdSource's load delay
 * directly and the foreground-ad arming through AdController and ActivityLifecycleHandler.
 */
package ad.banner.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.telvirix.NativeBridgeStandIn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.lifecycle.LifecycleOwner;

import org.robolectric.android.controller.ActivityController;

import app.ads.core.Singleton;
import app.cdkey.ActivityLifecycleHandler;
import app.cdkey.AdManager;
import app.cdkey.TaskInfo;
import app.nativead.base.AdTrackerListener;
import app.net.request.SdkCore;
import app.security.strings.StringDecryptor;

/**
 * The game opens a slot through the facade: the scheduler asks the native side (its stand-in, from the slot
 * config) for the slot's ad, opens it through the network source the ad names, shows it once ready in the ad
 * layer over the game, and hands clicks and the close back to the game as TaskInfo.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSchedulerTest {

    /** The network: loads at once and shows a plain view; records what the scheduler asked. */
    public static class TestSource extends BaseAdSource {
        /**
         * Static so the test can read it whichever instance the scheduler uses; setUp empties it
         * before each test.
         */
        static final List<String> calls = new ArrayList<>();

        @Override
        public String getName() {
            return "test";
        }

        @Override
        public void checkAD(AdParam param) {
        }

        @Override
        public void loadAD(AdParam param) {
            calls.add("load " + param.getPositionId());
            // Loaded and ready are signalled synchronously, with no network wait.
            param.notifyLoaded();
            param.notifyReady();
        }

        @Override
        public void openAD(AdParam param, AdHost host) {
            calls.add("open " + param.getAdId());
            View view = new View(host.getActivity());
            // The tag lets the test find this exact view in the layer.
            view.setTag("ad " + param.getAdId());
            host.addADView(view, param.getPosition());
        }

        @Override
        public void closeAD(AdParam param) {
            calls.add("close " + param.getAdId());
        }
    }

    private final List<TaskInfo> events = new ArrayList<>();
    private Activity activity;

    @Subscribe
    public void onTask(TaskInfo info) {
        events.add(info);
    }

    @Before
    public void setUp() {
        Singleton.InstanceRegistry.instances.clear();
        TestSource.calls.clear();
        // Slot level_end points at id 7, position id pos-7, TestSource by its class name and the
        // bottom layer.
        System.setProperty(NativeBridgeStandIn.SETTING, "{\"level_end\": {\"id\": \"7\", \"posId\": \"pos-7\","
                + " \"source\": \"" + TestSource.class.getName() + "\", \"position\": \"bottom\"}}");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkCore.getInstance().setTopActivity(activity);
        // Registered so onTask receives the TaskInfo events the scheduler posts.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        SdkCore.getInstance().clearTopActivity(activity);
        EventBus.getDefault().unregister(this);
        System.clearProperty(NativeBridgeStandIn.SETTING);
    }

    @Test
    public void openedSlotIsShownAndItsClickAndCloseReachTheGame() {
        assertTrue(AdManager.getInstance().openAd("level_end"));
        // Runs the main-thread work queued by openAd; the assertions below need it to have run.
        ShadowLooper.idleMainLooper();

        // Load is called with the position id, open with the ad id.
        assertEquals("[load pos-7, open 7]", TestSource.calls.toString());
        ViewGroup layer = AdLayoutManager.getInstance().getAdLayout("bottom");
        assertSame(activity, layer.getContext());
        assertNotNull(layer.findViewWithTag("ad 7"));
        AdParam param = AdLayoutManager.getInstance().findAd("level_end");
        assertEquals(7, param.getAdId());

        param.notifyClicked();
        AdManager.getInstance().closeAd("level_end");

        assertEquals("[load pos-7, open 7, close 7]", TestSource.calls.toString());
        // One event is for the click (page count 0, enabled 1) and one for the close (page count
        // 3, state 0).
        assertEquals(2, events.size());
        assertEquals("level_end", events.get(0).getTaskId());
        assertEquals(0, events.get(0).getPageCount());
        assertEquals(1, events.get(0).enabled);
        assertEquals(3, events.get(1).getPageCount());
        assertEquals(0, events.get(1).getState());
        // Closing also removes the ad from the layout manager's records.
        assertNull(AdLayoutManager.getInstance().findAd("level_end"));
    }

    @Test
    public void unknownSlotOpensNothing() {
        assertFalse(AdManager.getInstance().openAd("no_such_slot"));
        assertTrue(TestSource.calls.isEmpty());
        // isAdReady answers from the config: true for a configured slot that was never opened,
        // false for an unknown one.
        assertFalse(AdManager.getInstance().isAdReady("no_such_slot"));
        assertTrue(AdManager.getInstance().isAdReady("level_end"));
    }

    @Test
    public void anAdWithoutItsSourceFailsBackToTheGame() {
        // The source names no existing class, so opening fails.
        System.setProperty(NativeBridgeStandIn.SETTING,
                "{\"level_end\": {\"id\": \"8\", \"url\": \"landing-8\", \"source\": \"no.such.Source\"}}");
        AdManager.getInstance().openAd("level_end");

        assertEquals(1, events.size());
        assertEquals(3, events.get(0).getPageCount());
        // A failure reaches the game with the same page count as a close, 3, but with state 1
        // instead of 0.
        assertEquals(1, events.get(0).getState());
    }

    @Test
    public void aSetLoadDelayIsWaitedOnceThenTheBannerLoads() {
        final List<String> loads = new ArrayList<>();
        BaseAdSource source = new BaseAdSource() {
            @Override
            public String getName() {
                return "delayed";
            }

            @Override
            public void checkAD(AdParam param) {
            }
        };
        source.baseBannerAgent = new AdTrackerListener() {
            @Override
            public void loadBanner(AdParam param) {
                loads.add(param.getPositionId());
            }

            @Override
            public void showBanner(AdParam param, AdHost host) {
            }

            @Override
            public void closeBanner(AdParam param) {
            }
        };
        HashMap<String, String> map = new HashMap<>();
        map.put(AdParam.KEY_POS_ID, "pos-9");
        map.put(AdParam.KEY_TYPE, StringDecryptor.decrypt(new byte[]{}, 173));
        // With a 2 s delay the load must not have happened at 1 s and must have happened by 3 s,
        // which is what the two idles check.
        source.setDelayLoadAdTime(2);

        source.loadAD(new AdParam(map));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(loads.isEmpty());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("[pos-9]", loads.toString());
    }

    /**
     * Leaving the game for another screen and coming back arms the foreground ad, once 15 s have passed since the
     * start. (The foreground slot's hidden name contains the hidden marker of slots the native side opens itself,
     * so with placeholders the request goes there; the test checks the arming the job rests on.)
     */
    @Test
    public void returningToTheGameAfterLeavingItArmsTheForegroundAd() {
        AdController controller = AdController.obtain();
        controller.applicationOnCreate(activity.getApplication());
        controller.init();
        // The handler is only used through maybeShowAd here; its owner returns no lifecycle.
        ActivityLifecycleHandler handler = new ActivityLifecycleHandler(new LifecycleOwner() {
            @Override
            public androidx.lifecycle.Lifecycle getLifecycle() {
                return null;
            }
        });

        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        assertFalse(AdController.isPendingShow(controller));
        // Pausing and stopping another activity counts as leaving the game and sets the pending
        // show.
        other.pause().stop();
        assertTrue(AdController.isPendingShow(controller));

        handler.maybeShowAd(true);
        // Right after start the 15 s have not passed, so maybeShowAd only clears the pending flag.
        assertFalse(AdController.isPendingShow(controller));
        assertFalse(controller.timedOut);

        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        // Moving the start time 15000 ms back makes the next maybeShowAd treat 15 s as passed
        // without waiting.
        controller.startTime -= 15000L;
        handler.maybeShowAd(true);
        assertTrue(controller.timedOut);
    }
}
