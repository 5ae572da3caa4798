/*
 * Drives SplashConfig under Robolectric by setting its values directly and calling prepare or
 * createView. The tests then check the views in the activity and advance the main looper's clock
 * to test timing. Because SplashConfig is a singleton, setUp sets its instance to null so each
 * test gets a fresh config, after initialising SdkCore with the test application.
 */
package app.config.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.debug.DebugActivity;
import com.xd.xm.tgxxl.vivo.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.net.request.SdkCore;

/**
 * The splash page. Its config cannot be read here: loadConfig names the config's charset with a hidden string,
 * so the tests set the values the config would give.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashConfigTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkCore.getInstance().init(app);
        SplashConfig.instance = null;
    }

    @Test
    public void prepareCoversTheGameWithTheSplashPageUntilItsDelay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashConfig config = SplashConfig.getInstance();
        config.setShowSkip(true);
        config.setTextColor(0xFF0000FF);
        config.setDelayMs(1500);
        config.prepare(activity);

        assertNotNull(activity.findViewById(R.id.le8));
        LinearLayout texts = activity.findViewById(R.id.s89);
        TextView advice = (TextView) texts.getChildAt(1); // after the age-tip icon
        assertEquals(app.getString(R.string.zg6), advice.getText().toString());
        assertEquals(0xFF0000FF, advice.getCurrentTextColor());

        // With a 1500 ms delay the page is still up after 1000 ms and gone after 500 ms more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNotNull(activity.findViewById(R.id.le8));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(activity.findViewById(R.id.le8));
    }

    @Test
    public void aTitleTheConfigTurnsOffStaysHidden() {
        SplashConfig config = SplashConfig.getInstance();
        config.setShowSkip(true);
        // Set before prepare so the page is built with the titles turned off.
        config.setShowTitle(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        config.prepare(activity);
        // The 200 ms lets posted view work run before the texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        List<String> titles = Arrays.asList(app.getString(R.string.rs_), app.getString(R.string.k8m));
        List<Integer> shown = new ArrayList<>();
        LinearLayout texts = activity.findViewById(R.id.s89);
        for (int i = 0; i < texts.getChildCount(); i++) {
            View text = texts.getChildAt(i);
            if (text instanceof TextView && titles.contains(((TextView) text).getText().toString())) {
                shown.add(text.getVisibility());
            }
        }
        // Exactly two texts must match a title and both must be GONE; a missing title view would
        // also fail the comparison.
        assertEquals(Arrays.asList(View.GONE, View.GONE), shown);
    }

    @Test
    public void theSplashPageWaitsWhileAnUpdateCheckHoldsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashConfig config = SplashConfig.getInstance();
        config.prepare(activity);
        // Disabling after prepare holds the page: 3000 ms later it is still shown, and re-enabling
        // lets it close within 500 ms.
        config.setEnabled(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNotNull(activity.findViewById(R.id.le8));
        config.setEnabled(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(activity.findViewById(R.id.le8));
    }

    @Test
    public void threeTapsInTheTopLeftCornerOpenTheDebugPanel() {
        View splash = SplashConfig.getInstance().createView(app, false);
        // The tap at 500,500 lies outside the corner and does not count. The panel needs three
        // corner taps, so the next two are not yet enough.
        tap(splash, 500, 500);
        tap(splash, 10, 10);
        tap(splash, 20, 20);
        assertNull(shadowOf(app).getNextStartedActivity());
        tap(splash, 30, 30);
        Intent started = shadowOf(app).getNextStartedActivity();
        // The third corner tap starts DebugActivity from the application context.
        assertEquals(DebugActivity.class.getName(), started.getComponent().getClassName());
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is dispatched; each down counts as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }
}
