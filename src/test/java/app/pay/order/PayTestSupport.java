/*
 * Gives each pay test the same starting state. start nulls the static instance fields of
 * AdManager, OrderManager and AgentManager by reflection, and empties the shared singleton
 * registry and the channel list, so the next getInstance builds new objects. It then inits
 * SdkCore, launches a GameScreen, and makes it the top activity before AdManager.initContext.
 * listen and waitFor let a test see the Commands posted on the EventBus while the main looper
 * runs.
 */
package app.pay.order;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.hgj.core.IStart;
import com.app.pay.AgentManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ads.core.Singleton;
import app.cdkey.AdManager;
import app.cdkey.Command;
import app.net.request.SdkCore;

/** The pay tests' start: fresh pay singletons, the app and a game screen on top, and the game's Command events. */
public class PayTestSupport {
    /** The game screen as the pay layer knows it: an activity with the shell's marker. */
    public static class GameScreen extends Activity implements IStart {
    }

    /** Keeps each Command that is posted to the game. */
    public static class GameEvents {
        /**
         * Copy-on-write, so the test thread can read the list while posts are adding to it.
         */
        public final List<Command> commands = new CopyOnWriteArrayList<>();

        @Subscribe
        public void event(Command command) {
            commands.add(command);
        }
    }

    public static Activity start() throws Exception {
        reset(AdManager.class, "instance");
        reset(OrderManager.class, "instance");
        reset(AgentManager.class, "instance");
        // Cleared as well, because singletons kept in this registry would otherwise survive the
        // field resets above.
        Singleton.InstanceRegistry.instances.clear();
        PaymentManager.payChannelClassNames.clear();
        SdkCore.getInstance().init(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume.
        Activity activity = Robolectric.buildActivity(GameScreen.class).setup().get();
        // Set by hand so the pay layer sees the GameScreen as the top activity before AdManager
        // takes its context.
        SdkCore.getInstance().setTopActivity(activity);
        AdManager.getInstance().initContext(activity);
        return activity;
    }

    public static GameEvents listen() {
        GameEvents events = new GameEvents();
        EventBus.getDefault().register(events);
        return events;
    }

    private static void reset(Class<?> type, String field) throws Exception {
        // getDeclaredField finds only fields the class itself declares, and throws
        // NoSuchFieldException if the name is wrong.
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        // A null target works here because the field is static.
        f.set(null, null);
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked again after each idle; if it throws, the wait ends with that
        // exception.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Idling the main looper lets queued work run between checks, such as bus deliveries
            // made on the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
