package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.data.AdRecord;
import com.vivo.mobilead.manager.AdManager4;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.event.AdEvent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.adserver.AdServer;

/** The ad reports: tracking reports of an ad's show and click, and report GETs to the report server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdReportTest {
    private static AdServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AdServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** An ad whose tracking list (read with the keys ItemOrder reads) has a show and a click url. */
    private static AdInfo adWithTracking(String tag) throws Exception {
        JSONArray materials = new JSONArray();
        for (AdEvent event : new AdEvent[]{AdEvent.SHOW, AdEvent.CLICK}) {
            materials.put(new JSONObject()
                    .put(StringDecryptor.decrypt(new byte[]{}, 166), event.getValue())
                    .put(StringDecryptor.decrypt(new byte[]{}, 26), 1)
                    .put(StringDecoder.decode(new byte[]{}, 243), server.getBaseUrl() + "/report/" + tag + "/" + event));
        }
        return new AdInfo(new JSONObject().put("requestId", "1-" + tag)
                .put(StringDecoder.decode(new byte[]{}, 184), materials));
    }

    private static int reportsOf(String tag) {
        int n = 0;
        for (String url : server.getReports()) {
            n += url.startsWith("/report/" + tag + "/") ? 1 : 0;
        }
        return n;
    }

    private static void awaitReports(String tag, int count) throws InterruptedException {
        for (int i = 0; i < 100 && reportsOf(tag) < count; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void showAndClickOfAnAdAreReportedOnceEach() throws Exception {
        AdManager4.getInstance().init(RuntimeEnvironment.getApplication());
        AdInfo ad = adWithTracking("a");

        AdEventReporter.report(ad, AdEvent.SHOW, "page");
        AdEventReporter.report(ad, AdEvent.SHOW, "page");
        AdEventReporter.report(ad, AdEvent.CLICK, "page");
        AdEventReporter.report(ad, AdEvent.CLICK, "page");
        awaitReports("a", 2);
        Thread.sleep(300);

        List<String> reports = server.getReports();
        assertEquals(2, reportsOf("a"));
        assertTrue(reports.contains("/report/a/SHOW"));
        assertTrue(reports.contains("/report/a/CLICK"));
    }

    @Test
    public void aClickFromTheSecondSourceDoesNotCountAsTheAdsClick() throws Exception {
        AdInfo ad = adWithTracking("b");

        AdEventReporter.report(ad, AdEvent.CLICK, "page", 2, "", "", "", "", null);
        AdEventReporter.report(ad, AdEvent.CLICK, "page");
        AdEventReporter.report(ad, AdEvent.CLICK, "page");
        awaitReports("b", 2);
        Thread.sleep(300);

        assertEquals(2, reportsOf("b"));
    }

    @Test
    public void aRecordIsSentAsAGetToItsUrl() throws Exception {
        ReportManager.getInstance().report(new AdRecord(server.getBaseUrl() + "/report/c/x?k=v", "tag"));
        awaitReports("c", 1);

        assertTrue(server.getReports().contains("/report/c/x?k=v"));
    }

    @Test
    public void theStartTimeIsTheFirstPartOfTheRequestId() {
        String separator = StringDecoder.decode(new byte[]{}, 19);

        assertEquals(1700000000000L, AdReportHelper2.parseStartTime("1700000000000" + separator + "7"));
        assertEquals(-1L, AdReportHelper2.parseStartTime("x" + separator + "7"));
        assertEquals(-1L, AdReportHelper2.parseStartTime(null));
    }
}
