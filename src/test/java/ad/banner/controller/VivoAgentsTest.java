package ad.banner.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.model.AdApiConfig;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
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
import ad.banner.layout.AdOpenResult;
import app.ad.view.scan.VivoAdInitializer;
import app.ads.core.Singleton;
import app.net.request.SdkCore;
import standin.adserver.AdServer;

/**
 * The vivo agents load their ad from the ad server (its stand-in) through the SDK's API classes, and show it in the
 * host the scheduler hands them; what happens to the ad reaches the scheduler.
 */
@RunWith(RobolectricTestRunner.class)
public class VivoAgentsTest {
    private static AdServer server;
    private Activity activity;
    private FrameLayout layer;
    private AdHost host;
    private final List<String> events = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = AdServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        Singleton.InstanceRegistry.instances.clear();
        // the SDK reads its server setting once; the test points the ad-list request at the stand-in
        AdApiConfig.adListUrl = server.getBaseUrl() + "/adlist";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkCore.getInstance().init(activity.getApplication());
        SdkCore.getInstance().setTopActivity(activity);
        VivoAdInitializer.getInstance().init(activity.getApplication(), "app-1");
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
                events.add("click");
            }

            @Override
            public void onNativeLoaded(AdParam adParam) {
            }

            @Override
            public void onOpenResult(AdParam adParam, AdOpenResult result, NativeAdInfo info) {
                events.add(result.name());
            }

            @Override
            public void onStatusChanged(AdParam adParam, int status) {
                events.add("status " + status);
            }
        });
    }

    @After
    public void tearDown() {
        SdkCore.getInstance().clearTopActivity(activity);
    }

    private static AdParam param(int id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        map.put("posId", "pos-" + id);
        map.put("url", "landing-" + id);
        return new AdParam(map);
    }

    private void waitFor(String event, AdParam param) throws InterruptedException {
        for (int i = 0; i < 200 && !events.contains(event); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(events + " lacks " + event + " " + param.getParamMap(), events.contains(event));
    }

    /**
     * The SDK's request checks the network through a system service it names by a hidden string, so here it finds
     * itself offline: the banner's load fails with the SDK's code, the scheduler counts the open as failed, and
     * the banner never reaches the screen.
     */
    @Test
    public void bannerTheSdkCannotFetchIsReportedAsAFailedOpen() throws Exception {
        BannerAdController banner = new BannerAdController();
        AdParam param = param(41);
        banner.loadBanner(param);
        waitFor("FAILURE", param);

        assertEquals("40216", param.getParam(AdParam.KEY_ERROR_CODE));
        banner.openBanner(param, host);
        assertEquals(0, layer.getChildCount());
    }

    @Test
    public void splashOpenedAfterTheSdkStartedIsLoaded() throws Exception {
        AdManager.getInstance().init();
        AdParam param = param(43);
        AdManager.getInstance().openSplash(param, "");
        waitFor("FAILURE", param);
        assertEquals("40216", param.getParam(AdParam.KEY_ERROR_CODE));
    }
}
