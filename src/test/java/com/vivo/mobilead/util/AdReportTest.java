package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.data.DbManager;
import com.vivo.mobilead.model.event.AdEvent;

import android.app.Application;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The ad reports. A report's GET cannot go out here: HttpRequestTask sets the request method from a hidden
 * string, so these tests stop at what the reports decide before the send.
 */
@RunWith(RobolectricTestRunner.class)
public class AdReportTest {

    /** An ad whose tracking list (read with the keys ItemOrder reads) has a show and a click url. */
    private static AdInfo adWithTracking() throws Exception {
        JSONArray materials = new JSONArray();
        for (AdEvent event : new AdEvent[]{AdEvent.SHOW, AdEvent.CLICK}) {
            materials.put(new JSONObject()
                    .put(StringDecryptor.decrypt(new byte[]{}, 166), event.getValue())
                    .put(StringDecryptor.decrypt(new byte[]{}, 26), 1)
                    .put(StringDecoder.decode(new byte[]{}, 243), "http://127.0.0.1:1/report/" + event));
        }
        return new AdInfo(new JSONObject().put("requestId", "1-a").put(StringDecoder.decode(new byte[]{}, 184), materials));
    }

    @Test
    public void anAdsShowAndClickAreReportedOnceAndASecondSourceClickDoesNotCount() throws Exception {
        AdInfo ad = adWithTracking();

        AdEventReporter.report(ad, AdEvent.SHOW, "page");
        AdEventReporter.report(ad, AdEvent.CLICK, "page", 2, "", "", "", "", null);
        assertTrue(ad.getTextConfig().isShowReported());
        assertFalse(ad.getTextConfig().isClickReported());

        AdEventReporter.report(ad, AdEvent.CLICK, "page");
        assertTrue(ad.getTextConfig().isClickReported());
    }

    @Test
    public void anAdWithNoSourceOrMaterialInfoIsStillRecordedAndReported() throws Exception {
        // no source info or material info: the records and reports send -1 for their types
        AdInfo ad = new AdInfo(new JSONObject().put("requestId", "1-b"));

        AdReportHelper2.recordAdReport(ad, "trace");
        AdReportHelper2.recordAdEvent(ad, "trace");
        AdReportHelper2.reportAdProgress(ad, 1, 50, "", "block");
    }

    @Test
    public void theStartTimeIsTheFirstPartOfTheRequestId() {
        String separator = StringDecoder.decode(new byte[]{}, 19);

        assertEquals(1700000000000L, AdReportHelper2.parseStartTime("1700000000000" + separator + "7"));
        assertEquals(-1L, AdReportHelper2.parseStartTime("x" + separator + "7"));
        assertEquals(-1L, AdReportHelper2.parseStartTime(null));
    }

    @Test
    public void theReportStoreOpensOnceTheFileCanBeOpenedAfterAFailedOpen() {
        Application app = RuntimeEnvironment.getApplication();
        DbManager.getInstance().init(app);
        File file = app.getDatabasePath(StringDecryptor.decrypt(new byte[]{}, 45));
        assertTrue(file.mkdirs());
        DbManager.getInstance().queryAll();

        assertTrue(file.delete());
        DbManager.getInstance().queryAll();
        assertTrue(file.isFile());
    }
}
