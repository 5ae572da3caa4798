/*
 * Checks ThreatChecker against controlled inputs. LibCheck.mapsPath is pointed at a temporary file
 * whose lines follow the /proc maps layout, and ShadowBuild sets the build fields that are read
 * when recognising an emulator.
 */
package app.rootcheck;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class ThreatCheckerTest {

    @Test
    public void aHookingLibraryInTheProcessMapsIsFound() throws Exception {
        File maps = File.createTempFile("maps", null);
        // The path is static, so it is restored in finally for later tests.
        String saved = LibCheck.mapsPath;
        try {
            LibCheck.mapsPath = maps.getPath();
            // A mapping of only the system C library is not reported.
            Files.write(maps.toPath(), "7f00-7f10 r-xp 0 00:00 1 /system/lib64/libc.so\n".getBytes());
            assertFalse(ThreatChecker.checkDeveloperOptions());
            // Files.write replaces the file's contents, so this check sees only the frida agent
            // line.
            Files.write(maps.toPath(), "7f20-7f30 r-xp 0 00:00 2 /data/local/tmp/frida-agent-64.so\n".getBytes());
            assertTrue(ThreatChecker.checkDeveloperOptions());
        } finally {
            LibCheck.mapsPath = saved;
            maps.delete();
        }
    }

    @Test
    public void emulatorBuildsAreRecognised() {
        // A phone build's values give false.
        ShadowBuild.setFingerprint("google/oriole/oriole:14/UQ1A/1:user/release-keys");
        ShadowBuild.setModel("Pixel 6");
        ShadowBuild.setHardware("oriole");
        ShadowBuild.setProduct("oriole");
        assertFalse(ThreatChecker.checkUsbDebugging());
        // Only the fingerprint changes, so the emulator fingerprint alone is enough to give true.
        ShadowBuild.setFingerprint("generic/sdk_gphone64_x86_64/emu64x:14/UE1A/1:userdebug/dev-keys");
        assertTrue(ThreatChecker.checkUsbDebugging());
    }
}
