/*
 * Starts a local HttpDnsServer for each test and points the Config.SERVER_SETTING system property
 * at it, so DnsService and DnsResolver send their queries there. Most tests init a service under
 * APP_KEY and wait with awaitLookup until it answers. They then check sync and async lookups,
 * refusal of a host off the white list, an unknown key, and a cache hit. The server's per-host
 * resolveCount shows whether a query reached it.
 */
package com.vivo.httpdns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.resolve.DnsResolver;
import com.vivo.httpdns.resolve.DnsService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import server.httpdns.HttpDnsServer;

@RunWith(RobolectricTestRunner.class)
public class DnsServiceTest {

    private static final String APP_KEY = "test-app";

    private final Context context = RuntimeEnvironment.getApplication();
    private HttpDnsServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpDnsServer.start("localhost");
        // The property is set before any test calls init. tearDown clears it, so no later code
        // sees a stopped server's address.
        System.setProperty(Config.SERVER_SETTING, server.address());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(Config.SERVER_SETTING);
    }

    private DnsService initService() {
        DnsService service = new DnsService();
        // init must return true, with options that carry only the app key.
        assertTrue(service.init(context, new ConfigOptions.Builder().setAppKey(APP_KEY).build()));
        return service;
    }

    /** Polls the sync lookup until the resolver is ready (it answers nothing before). */
    private static String[] awaitLookup(DnsService service, String host) throws InterruptedException {
        // The lookup is polled every 50 ms for up to 10 s. An empty array is returned on timeout,
        // and the callers' assertions then fail.
        long end = System.currentTimeMillis() + 10000;
        String[] ips = new String[0];
        while (ips.length == 0 && System.currentTimeMillis() < end) {
            ips = service.lookup(APP_KEY, host);
            Thread.sleep(50);
        }
        return ips;
    }

    @Test
    public void syncLookupAsksTheServerTheConfigNames() throws Exception {
        String[] ips = awaitLookup(initService(), "localhost");

        assertTrue(Arrays.asList(ips).contains("127.0.0.1"));
        assertTrue(server.resolveCount("localhost") > 0);
    }

    @Test
    public void asyncResolveCallsBackWithTheIps() throws Exception {
        DnsService service = initService();
        // Waiting for a first answer keeps the async call from racing the resolver's start.
        awaitLookup(service, "localhost");
        final AtomicReference<DnsResult> result = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);

        service.resolveAsync(APP_KEY, "localhost", new DnsCallback<DnsResult>() {
            @Override
            public void failed(int errCode, String errMsg) {
                // failed also counts down, so await does not hang; result then stays null and
                // getCode throws, which fails the test.
                done.countDown();
            }

            @Override
            public void succeed(DnsResult dnsResult) {
                result.set(dnsResult);
                done.countDown();
            }
        });

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(0, result.get().getCode());
        assertTrue(Arrays.asList(result.get().getIps()).contains("127.0.0.1"));
    }

    @Test
    public void hostOffTheWhiteListIsRefusedWithoutAskingTheServer() throws Exception {
        DnsService service = initService();
        awaitLookup(service, "localhost");
        final AtomicInteger code = new AtomicInteger(-1);
        final CountDownLatch done = new CountDownLatch(1);

        // The sync and callback forms are both tried for the same host and type. The sync call
        // returns nothing, and the callback reports error code 7.
        String[] ips = service.lookupWithType(APP_KEY, "unlisted.test", 4);
        service.resolveWithTypeCallback(APP_KEY, "unlisted.test", 4, new Callback() {
            @Override
            public void failed(int errCode, String errMsg) {
                code.set(errCode);
                done.countDown();
            }

            @Override
            public void succeed(String[] result) {
                done.countDown();
            }
        });

        assertEquals(0, ips.length);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(7, code.get());
        // A count of zero shows the refusal happened before any request was sent.
        assertEquals(0, server.resolveCount("unlisted.test"));
    }

    @Test
    public void unknownAppKeyFailsAsNotReady() throws Exception {
        DnsService service = initService();
        final AtomicInteger code = new AtomicInteger(-1);

        // No latch is used: code is read right after this call, so failed must run on the calling
        // thread before it returns, or code stays -1.
        service.resolveWithCallback("other-app", "localhost", new Callback() {
            @Override
            public void failed(int errCode, String errMsg) {
                code.set(errCode);
            }

            @Override
            public void succeed(String[] result) {
            }
        });

        assertEquals(0, code.get());
        assertEquals(0, service.lookup("other-app", "localhost").length);
    }

    @Test
    public void secondAnswerComesFromTheCache() throws Exception {
        // DnsResolver is used directly, not DnsService, to reach its storage and request factory.
        DnsResolver resolver = new DnsResolver();
        resolver.init(context, new ConfigOptions.Builder().setAppKey(APP_KEY).build());
        long end = System.currentTimeMillis() + 10000;
        while (resolver.queryIps("localhost").length == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // The count is taken after warm-up, so the final check sees only queries made by
        // resolveHost.
        int asked = server.resolveCount("localhost");
        assertNotEquals(0, asked);
        // A record the HTTP resolver (source 4) gave earlier, as the cache holds it; an IPv6 answer passes the
        // address check without the tree's hidden IPv4 pattern.
        DnsRecord record = DnsRecord.create("localhost", new String[]{"::1"}, 600);
        record.setStatus(4);
        // The record is stored under the cache key the request factory derives for "localhost", so
        // resolveHost's cache lookup hits it.
        resolver.getStorage().putRecord(resolver.getRequestFactory().createRequest("localhost").getCacheKey(), record);

        DnsResult result = resolver.resolveHost("localhost");

        assertArrayEquals(new String[]{"::1"}, result.getIps());
        assertEquals(asked, server.resolveCount("localhost"));
    }
}
