/*
 * Shows a reward ad end to end under Robolectric. A template builder is registered under a fixed
 * name, and an ad naming that template and a two-second video is set into UnifiedVivoRewardVideoAd
 * through reflection; showAd then starts RewardVideoActivity. The listener appends each callback
 * to events, and a text watcher on the countdown node records each text it shows. The tests
 * advance the main looper in 100 ms steps until an event appears, then tap the end-card button
 * with touch events or emit a template tap through the renderer's event manager. endCardButton,
 * adButton and renderer are filled only when the screen builds the template, so they can be read
 * only after showAd.
 */
package com.vivo.mobilead.unified.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.layout.Layout;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.widget.VideoPlayerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * The reward video screen, shown by the reward ad's API class: the ad's template (rendered by the renderer's
 * stand-in) plays its video, counts down to the reward, grants it at the end, and closes from its end card.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoScreenTest {
    /**
     * The same name keys both the builder in registerTemplate and the template entry of the ad
     * JSON, which is what links the ad to this layout.
     */
    private static final String TEMPLATE = "reward-template";
    /**
     * A loopback address on port 1; playback comes from the media info registered for this exact
     * data source in rewardAd.
     */
    private static final String VIDEO = "http://127.0.0.1:1/video.mp4";
    /**
     * Callback names in arrival order; the tests check order, presence and counts.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * May hold the same number several times if the text is set repeatedly; the test removes
     * repeats before comparing.
     */
    private final List<String> countdown = new ArrayList<>();
    private NativeText endCardButton;
    private NativeText adButton;
    private VafContext renderer;

    /**
     * A reward ad as the server sends it (the keys are hidden, so they are built with the calls AdInfo reads them
     * with): a template, a two-second video (the media player's simulation plays it), no end page.
     */
    private static AdInfo rewardAd() throws Exception {
        // MediaInfo(2000, 0) is a 2000 ms duration with no preparation delay, which is why the
        // countdown shows "2" then "1".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Three top-level entries: the template name, an empty object, and the video URL.
        JSONObject json = new JSONObject()
                .put(StringDecoder.decode(new byte[]{}, 101), new JSONObject().put(StringDecryptor.decrypt(new byte[]{}, 25), TEMPLATE))
                .put(StringDecryptor.decrypt(new byte[]{}, 253), new JSONObject())
                .put(StringDecryptor.decrypt(new byte[]{}, 127), new JSONObject().put(StringDecoder.decrypt(new byte[]{}, 79), VIDEO));
        return new AdInfo(json);
    }

    /** The template: the video, the countdown, close and divider of the top bar, the skip button, the end card's button. */
    private void registerTemplate() {
        ViewManager.loadTemplate(TEMPLATE, new ViewBase.IBuilder() {
            @Override
            public ViewBase build(VafContext context, ViewCache cache) {
                Layout root = new Layout(context, cache);
                root.addView(named(new VideoPlayerView(context, cache), StringDecryptor.decode(new byte[]{}, 229)));
                NativeText count = (NativeText) named(new NativeText(context, cache), StringDecoder.decode(new byte[]{}, 231));
                ((TextView) count.getNativeView()).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int c, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int c) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Removing the two fixed substrings leaves only the seconds, such as "2",
                        // in each recorded entry.
                        countdown.add(s.toString().replace(StringDecryptor.decode(new byte[]{}, 163), "")
                                .replace(StringDecoder.decode(new byte[]{}, 148), ""));
                    }
                });
                root.addView(count);
                root.addView(named(new NativeText(context, cache), StringDecryptor.decode(new byte[]{}, 247)));
                root.addView(named(new NativeLine(context, cache), StringDecryptor.decode(new byte[]{}, 120)));
                root.addView(named(new NativeText(context, cache), StringDecryptor.decode(new byte[]{}, 119)));
                endCardButton = (NativeText) named(new NativeText(context, cache), StringDecoder.decode(new byte[]{}, 88));
                // Marks the button clickable so the down and up events sent by tap are handled as
                // a click.
                endCardButton.setClickable(true);
                root.addView(endCardButton);
                // Its name is a plain label rather than a role name; it is marked only by the
                // action set on the next line, and tapTemplate uses it.
                adButton = (NativeText) named(new NativeText(context, cache), "ad-button");
                adButton.setAction(StringDecoder.decode(new byte[]{}, 49));
                root.addView(adButton);
                // Keeps the builder's context so tapTemplate can reach its event manager after the
                // screen is shown.
                renderer = context;
                return root;
            }
        });
    }

    /**
     * Returns the same view it was given, so naming can be done inline inside addView and casts.
     */
    private static ViewBase named(ViewBase view, String name) {
        view.setName(name);
        return view;
    }

    private UnifiedVivoRewardVideoAdListener listener() {
        return new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                events.add("ready");
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                events.add("failed");
            }

            @Override
            public void onRewardVerify() {
                events.add("reward");
            }
        };
    }

    private void waitFor(String event) {
        // At most 100 steps of 100 ms, so ten seconds of simulated time; it stops early once the
        // event is seen, and the failure message lists the events received.
        for (int i = 0; i < 100 && !events.contains(event); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(events + " lacks " + event, events.contains(event));
    }

    private static void tap(TextView view) {
        // A down and an up at the same time and point (1, 1) make a single tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The reward ad's API class shows its ad with a template on the reward video screen. */
    private RewardVideoActivity showRewardAd() throws Exception {
        registerTemplate();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UnifiedVivoRewardVideoAd rewardAd = new UnifiedVivoRewardVideoAd(game, new AdParams.Builder("pos-reward").build(), listener());
        // the ad list cannot be fetched here (the SDK finds itself offline), so the loaded ad is handed in as loadAd would
        Field loaded = UnifiedVivoRewardVideoAd.class.getDeclaredField("adInfo");
        loaded.setAccessible(true);
        loaded.set(rewardAd, rewardAd());
        rewardAd.showAd(game);

        // showAd starts the screen from the game activity, so building RewardVideoActivity from
        // that same intent gives it the extras showAd put in.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(RewardVideoActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(RewardVideoActivity.class, started).setup().get();
    }

    /** A tap on a template node, as the renderer hands it to the screen. */
    private void tapTemplate(ViewBase node) {
        // Event type 0 carries the node, its parent as the container, and its native view, the way
        // the renderer reports a tap.
        renderer.getEventManager().emitEvent(0, new EventData(node, (IContainer) node.getNativeView().getParent(),
                node.getNativeView(), 1, 1, 1, 1));
    }

    @Test
    public void theVideoCountsDownToItsRewardAndTheEndCardClosesTheAd() throws Exception {
        RewardVideoActivity screen = showRewardAd();

        // The reward is granted only at the end of the two-second video, so this waits through the
        // whole playback.
        waitFor("reward");
        assertEquals(List.of("show"), events.subList(0, 1));
        // LinkedHashSet drops repeats but keeps first-seen order, so updates such as "2", "2", "1"
        // compare as "2", "1".
        assertEquals(List.of("2", "1"), new ArrayList<>(new LinkedHashSet<>(countdown)));
        // Being granted the reward does not close the screen; only the end-card tap below does.
        assertFalse(screen.isFinishing());

        tap((TextView) endCardButton.getNativeView());
        assertTrue(events.contains("close"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void templateTapsWaitForTheEndOfTheVideo() throws Exception {
        showRewardAd();
        waitFor("show");
        tapTemplate(adButton);
        // A tap while the video is still playing yields no click event.
        assertFalse(events.contains("click"));

        waitFor("reward");
        // Lets a further half second pass after the reward before the second tap.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        tapTemplate(adButton);
        // Exactly one click means the early tap was not held back and counted later.
        assertEquals(1, Collections.frequency(events, "click"));
    }
}
