/*
 * Checks the app's native ad views (PopupAdView, NativeMsgView, NativeAdCard, NativeGifAdView and
 * the embedded NativeJsonAdView) against one Robolectric activity whose content is a plain layer.
 * Each test builds a NativeAd from an AdParam map with texts and a 40 by 20 bitmap, shows the view
 * through a host that adds it to the layer, and idles the main looper. It then closes the view by
 * its close mark, by dismissAd or through the proxy. The result listener keeps only closes,
 * collecting the ad id of every STATUS_CLOSED change in closed, so each test ends by expecting
 * exactly its own id there.
 */
package ad.popup.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xd.xm.tgxxl.vivo.R;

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

import ad.banner.layout.AdController;
import ad.banner.layout.AdHost;
import ad.banner.layout.AdParam;
import ad.banner.layout.NativeAdInfo;
import ad.banner.layout.NativeAdProxy;
import ad.banner.layout.AdOpenResult;
import ads.view.overlay.AdInteractionListener;
import app.ads.core.Singleton;
import app.ads.nativead.NativeAd;
import app.net.request.SdkCore;
import app.security.strings.StringDecoder;

/**
 * The app's own drawings of a native ad: each shows the ad's texts in the host it is handed, and its close mark
 * takes it off the screen and reports the ad closed to the scheduler.
 */
@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {
    private Activity activity;
    private FrameLayout layer;
    private AdHost host;
    private final List<String> closed = new ArrayList<>();

    @Before
    public void setUp() {
        // Empties the singleton registry so each test starts from singletons built anew.
        Singleton.InstanceRegistry.instances.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkCore.getInstance().setTopActivity(activity);
        layer = new FrameLayout(activity);
        activity.setContentView(layer);
        host = new AdHost() {
            @Override
            public void addADView(View view, String refer) {
                layer.addView(view);
            }

            @Override
            public Activity getActivity() {
                return activity;
            }
        };
        AdController.obtain().subscribeResult(new AdController.ResultListener() {
            @Override
            public void onClicked(AdParam adParam) {
            }

            @Override
            public void onNativeLoaded(AdParam adParam) {
            }

            @Override
            public void onOpenResult(AdParam adParam, AdOpenResult result, NativeAdInfo info) {
            }

            @Override
            public void onStatusChanged(AdParam adParam, int status) {
                // Only closes are kept, so one ad that is shown and closed gives a list of exactly
                // its id, such as "[5]".
                if (status == AdParam.STATUS_CLOSED) {
                    closed.add(String.valueOf(adParam.getAdId()));
                }
            }
        });
    }

    @After
    public void tearDown() {
        SdkCore.getInstance().clearTopActivity(activity);
    }

    /**
     * Copies extra first and then sets "id", so any "id" in extra is overwritten; the title,
     * description and button text carry the id, for example "Title 9" for id 9.
     */
    private NativeAd nativeAd(int id, HashMap<String, String> extra) {
        HashMap<String, String> map = new HashMap<>(extra);
        map.put("id", String.valueOf(id));
        NativeAd ad = new NativeAd(activity, new AdParam(map));
        ad.setTitle("Title " + id);
        ad.setDesc("Desc " + id);
        ad.setButtonText("Get " + id);
        ad.setBigBitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        return ad;
    }

    /**
     * Searches depth-first through view groups for the first TextView whose text equals the given
     * one, and returns null when none matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Shows the view, checks it is on screen with the ad's title (or its picture), then taps its close mark. */
    private void showAndClose(AdInteractionListener adView, String title, int closeId) {
        adView.show(host);
        ShadowLooper.idleMainLooper();
        View view = (View) adView;
        // The host puts the view straight into the layer, so the layer must be its parent.
        assertSame(layer, view.getParent());
        if (title != null) {
            assertNotNull(findText(view, title));
        } else {
            // Without a title, the check falls to the R.id.ajz container, which must hold at least
            // one child.
            assertTrue(((ViewGroup) view.findViewById(R.id.ajz)).getChildCount() > 0);
        }

        View close = view.findViewById(closeId);
        // performClick returns true only when a click listener ran, so this also proves that the
        // close mark has one.
        assertTrue(close.performClick());
        ShadowLooper.idleMainLooper();
        // Idling again lets a posted removal run, after which the view has no parent.
        assertNull(view.getParent());
    }

    @Test
    public void bannerStripShowsTheAdAndItsCloseMarkClosesIt() {
        showAndClose(new PopupAdView(activity, nativeAd(5, new HashMap<String, String>())), "Title 5", R.id.close_view);
        assertEquals("[5]", closed.toString());
    }

    @Test
    public void messageStripShowsTheAdAndItsCloseMarkClosesIt() {
        // The message strip passes no title, so its picture container is checked instead.
        showAndClose(new NativeMsgView(activity, nativeAd(6, new HashMap<String, String>())), null, R.id.close_view);
        assertEquals("[6]", closed.toString());
    }

    @Test
    public void cardShowsTheAdAndItsCloseMarkClosesIt() {
        showAndClose(new NativeAdCard(activity, nativeAd(9, new HashMap<String, String>())), "Title 9", R.id.mix_img_close);
        assertEquals("[9]", closed.toString());
    }

    @Test
    public void gifIconTakesTheSizeItsParamsGive() {
        HashMap<String, String> sizes = new HashMap<>();
        // The keys come from the decoder for seeds 19, 148, 188 and 49, with the values 10, 20,
        // 100 and 100; the view must end with a media view 100 wide and 120 high.
        sizes.put(StringDecoder.decode(new byte[]{}, 19), "10");
        sizes.put(StringDecoder.decode(new byte[]{}, 148), "20");
        sizes.put(StringDecoder.decode(new byte[]{}, 188), "100");
        sizes.put(StringDecoder.decode(new byte[]{}, 49), "100");
        NativeGifAdView icon = new NativeGifAdView(activity, nativeAd(11, sizes));
        icon.show(host);
        ShadowLooper.idleMainLooper();

        assertSame(layer, icon.getParent());
        View media = icon.findViewById(R.id.ajz);
        assertEquals(100, media.getLayoutParams().width);
        assertEquals(120, media.getLayoutParams().height);
        // dismissAd both takes the icon off the layer and reports the close for ad 11.
        icon.dismissAd();
        assertNull(icon.getParent());
        assertEquals("[11]", closed.toString());
    }

    @Test
    public void embeddedAdIsPlacedInTheHostAndClosedByItsParam() {
        NativeAd ad = nativeAd(12, new HashMap<String, String>());
        // openEmbeddedAd returns true and puts one NativeJsonAdView into the layer through the
        // host.
        assertTrue(NativeAdProxy.getInstance().openEmbeddedAd(ad, host));
        ShadowLooper.idleMainLooper();
        assertEquals(1, layer.getChildCount());
        assertTrue(layer.getChildAt(0) instanceof NativeJsonAdView);

        // The proxy closes by ad id alone, which removes the view and reports the close for 12.
        NativeAdProxy.getInstance().closeAd(12);
        assertEquals(0, layer.getChildCount());
        assertEquals("[12]", closed.toString());
    }
}
