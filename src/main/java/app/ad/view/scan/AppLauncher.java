/*
 * Runnable that, when run, reports a stage event for its fixed package, checks whether that
 * package is installed and, only if so, reports a further stage and starts the package's launch
 * activity using the context held by SdkCore. launchApp can also be called directly with any
 * context and package name.
 */
package app.ad.view.scan;

import android.content.Context;
import android.content.Intent;

import com.adsdk.adapter.ThirdPartyAdapter;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import app.asset.loader.Logger;
import app.net.request.SdkCore;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class AppLauncher implements Runnable {
    public String packageName;

    public AppLauncher(String pkgName) {
        this.packageName = pkgName;
    }

    /**
     * Returns false without reporting anything when the package manager gives no launch intent,
     * for example when the package has no launcher activity; otherwise it starts the activity,
     * reports stage 4 and returns true.
     */
    public boolean launchApp(Context context, String pkgName) {
        Logger.logTrace(StringDecoder.decode(new byte[]{}, 152), StringDecryptor.decrypt2(new byte[]{}, 215) + pkgName);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        if (intent != null) {
            context.startActivity(intent);
            AdViewFinder.reportEvent(ThirdPartyAdapter.x5Open, "", this.packageName, "", 4);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void run() {
        AdViewFinder.reportEvent(ThirdPartyAdapter.x5Open, "",this.packageName, "", 2);
        boolean isInstalled = Utils.isAppInstalled(this.packageName);
        Logger.logTrace(StringDecryptor.decrypt2(new byte[]{}, 42), StringDecryptor.decrypt2(new byte[]{}, 136) + isInstalled);
        if (isInstalled) {
            AdViewFinder.reportEvent(ThirdPartyAdapter.x5Open, "",this.packageName, "", 3);
            SdkCore sdkCore = SdkCore.getInstance();
            Context context = sdkCore.getContext();
            this.launchApp(context, this.packageName);
        }
    }
}
