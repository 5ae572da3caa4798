/*
 * Sends one game event through AnalyticsManager and checks that SolarEngineManager recorded it.
 * writePackage first writes an XML config package into the app's files and switches AssetLoader to
 * package mode. Then the four service registries are registered, and the tracker and agent plugins
 * are started by hand in attach-then-init order. Because tracking happens asynchronously, the
 * result is polled for up to five seconds.
 */
package com.plugin.analytics.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SECustomEventModel;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import app.ads.callback.PluginResultB;
import app.ads.callback.PluginTracker;
import app.asset.loader.AssetLoader;
import app.log.services.ServiceRegistry;
import app.net.request.SdkCore;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * A game event goes from AnalyticsManager through the adapter its XML config names (SolarEngineAdapter) to the
 * SolarEngine stand-in. The config sits in the asset package that the loader extracts into the app's files (the
 * packed asset itself cannot be made: its key is hidden), so the loader is set to its package mode.
 */
@RunWith(RobolectricTestRunner.class)
// the config package must be in place before the plugins start, so this test starts them itself, as the app does
@Config(application = Application.class)
public class AnalyticsManagerTest {

    /**
     * entries come in name/content pairs: each even index is a zip entry name, and the next index
     * is its UTF-8 text. An odd count throws ArrayIndexOutOfBoundsException at entries[i + 1]. The
     * path is the files dir with deriveKey's result appended as is, with no separator added.
     */
    private static void writePackage(Application app, String... entries) throws Exception {
        String path = app.getFilesDir().getAbsolutePath() + AssetLoader.deriveKey(app);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(path))) {
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry(entries[i]));
                zip.write(entries[i + 1].getBytes("UTF-8"));
                zip.closeEntry();
            }
        }
        // mode is set only after try-with-resources has closed the zip, so the package is complete
        // before the loader reads it. It is a static field and stays at 2 for later tests.
        AssetLoader.mode = 2;
    }

    @Test
    public void gameEventReachesTheAdapterNamedInTheConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkCore.getInstance().init(app);
        String dirKey = StringDecryptor.decrypt(new byte[0], 12);
        String classTag = StringDecoder.decode(new byte[0], 156);
        // settings.xml points the plugins directory at "plugins" under the dirKey element, and
        // plugins/solar.xml names the adapter class under the classTag element. Both element names
        // are computed at run time, not written as literals.
        writePackage(app,
                "settings.xml", "<settings><" + dirKey + ">plugins</" + dirKey + "></settings>",
                "plugins/solar.xml", "<plugin><" + classTag + ">com.dorrazo.SolarEngineAdapter</" + classTag + "></plugin>");

        // getService below can find only the services these registries provide, so all four are
        // registered before the lookups.
        ServiceRegistry.instance.register(new com.components.ComponentRegistry());
        ServiceRegistry.instance.register(new com.torlaro.BindingRegistry());
        ServiceRegistry.instance.register(new com.valnelix.ProviderRegistry());
        ServiceRegistry.instance.register(new com.seltalor.ServiceRegistry());
        PluginTracker analytics = ServiceRegistry.instance.getService(PluginTracker.class);
        PluginResultB agent = ServiceRegistry.instance.getService(PluginResultB.class);
        // The app is passed both as the base context and as the application.
        analytics.onAppAttachBaseContext(app, app);
        analytics.init(app);
        agent.init(app);

        HashMap<String, String> params = new HashMap<>();
        // "level_up" is the value of this parameter, and it is what the assertion expects as the
        // tracked event's name.
        params.put(StringDecoder.decode(new byte[0], 18), "level_up");
        AnalyticsManager.getInstance().event(app, StringDecryptor.decrypt2(new byte[0], 74), params);

        SolarEngineManager solar = SolarEngineManager.getInstance();
        // The loop polls every 20 ms until an event is tracked or five seconds pass. On timeout it
        // falls through, and the size assertion fails.
        long deadline = System.currentTimeMillis() + 5000;
        while (solar.tracked.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(solar.initialized);
        // Exactly one tracked event is required, so a duplicate delivery fails as well.
        assertEquals(1, solar.tracked.size());
        assertEquals("level_up", ((SECustomEventModel) solar.tracked.get(0)).name);
    }
}
