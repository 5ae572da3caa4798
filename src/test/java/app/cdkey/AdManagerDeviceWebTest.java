/*
 * Calls AdManager's device and web-page methods with the Robolectric application initialised in
 * SdkCore and a fresh activity set as the top activity, so pages that get started can be read back
 * from that activity's shadow. Results come from shadowed system services: the connectivity
 * manager's active network, the package manager's resolve list, and activities started on the
 * application or the game.
 */
package app.cdkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.api.request.RemoteConfig;
import app.config.remote.SplashConfig;
import app.net.request.SdkCore;

/** The game's device and web-page calls, through AdManager as GameActivity's statics reach it. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerDeviceWebTest {
    private Application app;
    private Activity game;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkCore.getInstance().init(app);
        // Resets the shared SplashConfig so that properties put by one test are not seen by the
        // next.
        SplashConfig.instance = null;
        game = Robolectric.buildActivity(Activity.class).setup().get();
        SdkCore.getInstance().setTopActivity(game);
    }

    @Test
    public void identityCardNeedsItsCheckCharacterAndARealBirthDate() {
        AdManager manager = AdManager.getInstance();
        // Eighteen characters, with the birth date 1949-12-31 in characters 7 to 14 and a final X
        // that the test accepts in either case.
        assertTrue(manager.identityCardVerification("11010519491231002X"));
        assertTrue(manager.identityCardVerification("11010519491231002x"));
        // 20000229 is a real date because 2000 is a leap year, while 19990229 below is rejected; a
        // wrong last character, sixteen characters and null are rejected too.
        assertTrue(manager.identityCardVerification("44030820000229001X"));
        assertFalse(manager.identityCardVerification("110105194912310021"));
        assertFalse(manager.identityCardVerification("44030819990229001X"));
        assertFalse(manager.identityCardVerification("1101051949123100"));
        assertFalse(manager.identityCardVerification(null));
    }

    @Test
    public void netStateTypesTheActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Wi-Fi gives 1, mobile on LTE gives 4, and no active network gives -1.
        assertEquals(1, AdManager.getInstance().getNetState());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals(4, AdManager.getInstance().getNetState());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(-1, AdManager.getInstance().getNetState());
    }

    @Test
    public void deepLinkAnswersWhetherAnAppTookIt() {
        AdManager manager = AdManager.getInstance();
        // With checkActivities on, Robolectric refuses to start activities that nothing resolves,
        // so a link no app handles gives DEEPLINK_NO_APP and an empty one gives DEEPLINK_EMPTY.
        shadowOf(app).checkActivities(true);
        assertEquals(AdManager.DEEPLINK_EMPTY, manager.openDeepLink(""));
        assertEquals(AdManager.DEEPLINK_NO_APP, manager.openDeepLink("alipays://platformapi/startapp"));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startapp"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.wallet";
        info.activityInfo.name = "com.example.wallet.Main";
        // Once an activity resolves the link, openDeepLink answers DEEPLINK_OPENED and starts an
        // intent carrying the same URI.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(link, info);
        assertEquals(AdManager.DEEPLINK_OPENED, manager.openDeepLink("alipays://platformapi/startapp"));
        assertEquals("alipays://platformapi/startapp", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void agreementPagesOpenTheConfiguredCompanyPages() {
        // The agreement setting holds a comma-separated list, and the first entry is the page
        // opened; both pages start from the game activity.
        SplashConfig.getInstance().getProperties().put(RemoteConfig.KEY_AGREEMENT_URL, "https://a.test/agree,https://b.test/agree");
        SplashConfig.getInstance().getProperties().put(RemoteConfig.KEY_PRIVACY_URL, "https://a.test/privacy");
        AdManager.getInstance().openUserAgreement();
        assertEquals("https://a.test/agree", shadowOf(game).getNextStartedActivity().getDataString());
        AdManager.getInstance().openPrivacyPolicy();
        assertEquals("https://a.test/privacy", shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void configuredPagesOpenInTheWebPageWithTheirParameters() {
        AdManager.getInstance().openClientCenter("o1", "n 2", true);
        // Without client_center_url set, nothing starts.
        assertNull(shadowOf(game).getNextStartedActivity());

        SplashConfig.getInstance().getProperties().put("client_center_url", "https://help.test/center?lang=zh");
        AdManager.getInstance().openClientCenter("o1", "n 2", true);
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(com.browser.WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The URL already has a query, so the parameters follow with &; the space in "n 2" is
        // encoded as %20, and true is written as text.
        assertTrue(page.getExtras().toString().contains(
                "https://help.test/center?lang=zh&openId=o1&nameCode=n%202&credibility=true"));
    }

    @Test
    public void commonParameterReachesTheAnalyticsParameters() {
        AdManager.getInstance().setCommonParameter("{\"uid\":7}");
        // The JSON text reaches the analytics side's common parameter value unchanged.
        assertEquals("{\"uid\":7}", Utils.getCommonParamValue());
    }
}
