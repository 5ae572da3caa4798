/*
 * Exercises the anti-fraud SDK under Robolectric. create stores its option and context statically,
 * and a polling thread later caches a device body in IdentityCache, which the first test waits
 * for. The other tests check which keys AntiFraudManager's start disables, that the vendor id
 * reader returns an empty id quickly, and that HandlerThreadManager answers -1 on a thread it
 * never started.
 */
package com.vivo.mobilead.antifraud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import com.vivo.mobilead.antifraud.deviceid.DeviceIdProvider;
import com.vivo.mobilead.antifraud.identity.IdentityCache;
import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.antifraud.thread.HandlerThreadManager;
import com.vivo.mobilead.util.AntiFraudManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

/** The anti-fraud SDK's start, its vendor id readers and its handler threads under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class AntiFraudTest {

    /**
     * The 20 s timeout covers the polling loop below, which waits at most 10 s.
     */
    @Test(timeout = 20000)
    public void createKeepsTheOptionAndSendsTheDeviceBodyFromThePollingThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VivoAntiFraud.VivoOption option = new VivoAntiFraud.VivoOption();
        option.setAppId("app-1");
        option.setNotCollect(Collections.singleton("mac"));

        assertTrue(VivoAntiFraud.create(app, option));
        assertSame(option, VivoAntiFraud.option);
        assertSame(app, AppContextHolder.context);

        String body = null;
        // The cache is polled every 100 ms up to 100 times, about 10 s, until a body appears.
        for (int i = 0; i < 100 && body == null; i++) {
            Thread.sleep(100);
            body = IdentityCache.getInstance().getCachedValue();
        }
        assertNotNull("the polling task built no request body", body);
        JSONObject json = new JSONObject(body);
        // The body must carry the option's appId and the running app's package name.
        assertEquals("app-1", json.getString("appId"));
        assertEquals(app.getPackageName(), json.getString("package"));
    }

    @Test
    public void sdkStartLeavesOutWhatTheAppMayNotCollect() {
        AntiFraudManager.getInstance().init(RuntimeEnvironment.getApplication());

        // no custom controller: the MAC may not be used (its three items are left out), the OAID may (item 10)
        assertTrue(VivoAntiFraud.option.getDisabledKeys().contains(StringDecoder.decode(new byte[]{}, 170)));
        assertTrue(VivoAntiFraud.option.getDisabledKeys().contains(StringDecryptor.decrypt(new byte[]{}, 137)));
        assertFalse(VivoAntiFraud.option.getDisabledKeys().contains(StringDecoder.decode(new byte[]{}, 222)));
    }

    @Test(timeout = 5000)
    public void boundServiceVendorReaderGivesUpInsteadOfHanging() {
        // the maker name is hidden: build it with the same call the reader's selection uses
        ShadowBuild.setManufacturer(StringDecoder.decode(new byte[]{}, 33));
        long start = System.currentTimeMillis();
        // An empty string is the expected answer when no id can be read. The 3 s bound fails with
        // a clearer message than the 5 s test timeout.
        assertEquals("", new DeviceIdProvider(RuntimeEnvironment.getApplication()).getId());
        assertTrue(System.currentTimeMillis() - start < 3000);
    }

    @Test
    public void unknownThreadHasNoHandlerIdInsteadOfCrashing() throws Exception {
        // The initial 0 differs from the expected -1, so a lambda that never ran also fails.
        final AtomicInteger id = new AtomicInteger(0);
        Thread t = new Thread(() -> id.set(HandlerThreadManager.getInstance().getCurrentId()));
        t.start();
        // join makes the worker's write visible to the assertion.
        t.join();
        assertEquals(-1, id.get());
    }
}
