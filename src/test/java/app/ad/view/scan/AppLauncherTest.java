/*
 * Runs AppLauncher for a package name against Robolectric's package manager. It first uses a
 * package that is not installed, where no activity starts, and then one installed with a main
 * launcher activity, where the started intent names that activity.
 */
package app.ad.view.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import app.net.request.SdkCore;

/**
 * The app that an ad names is started when it is installed, and nothing happens when it is not.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncherTest {
    @Test
    public void startsTheNamedAppOnlyWhenInstalled() {
        Application app = RuntimeEnvironment.getApplication();
        SdkCore.getInstance().init(app);

        new AppLauncher("com.example.absent").run();
        assertNull(shadowOf(app).getNextStartedActivity());

        // Installs com.example.target with one activity whose filter has ACTION_MAIN and
        // CATEGORY_LAUNCHER, the pair the package manager needs to resolve a launch intent for the
        // package.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.target";
        pm.installPackage(info);
        ComponentName main = new ComponentName("com.example.target", "com.example.target.Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);

        // The same kind of run now starts an activity, and its component is exactly the registered
        // main one.
        new AppLauncher("com.example.target").run();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(main, started.getComponent());
    }
}
