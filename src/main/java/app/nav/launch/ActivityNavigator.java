/*
 * Opens in-app web pages from a shared singleton. openPage and openDetail post work to the main
 * handler, which starts one page class with a single UpdateInfo extra. dispatchMessage starts a
 * different browser page right away with three string extras, and only when given an Activity.
 */
package app.nav.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.page.WebViewActivity;

import app.ads.core.Singleton;
import app.asset.loader.Logger;
import app.asset.loader.MainHandler;
import app.model2.UpdateInfo;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class ActivityNavigator extends Singleton {

    /**
     * The instance is looked up in the Singleton registry by class and cast back to this type.
     */
    public static ActivityNavigator shared() {
        return (ActivityNavigator) Singleton.getInstance(ActivityNavigator.class);
    }

    public void openPage(Context context, String path) {
        // Same as openDetail but with a null file name.
        openDetail(context, path, null);
    }

    public void openDetail(final Context context, final String path, final String fileName) {
        // The intent is built and started inside a posted runnable, so the caller returns before
        // the page opens.
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, WebViewActivity.class);
                // The path and file name travel together as one UpdateInfo under a single extra
                // key.
                UpdateInfo update = new UpdateInfo();
                update.path = path;
                update.fileName = fileName;
                intent.putExtra(((StringDecryptor) null).decrypt2(new byte[]{}, 52), update);
                context.startActivity(intent);
            }
        });
    }

    public void dispatchMessage(Context context, String url, String label, String payload) {
        if (context instanceof Activity) {
            // This is a different WebViewActivity class from the one openDetail starts.
            Intent intent = new Intent(context, com.browser.WebViewActivity.class);
            intent.putExtra(StringDecryptor.decrypt2(new byte[]{}, 130), url);
            intent.putExtra(StringDecryptor.decrypt2(new byte[]{}, 144), label);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 194), payload);
            context.startActivity(intent);
        } else {
            // A non-Activity context cannot start the page, so only the url is logged
            Logger.logDebugLine(StringDecryptor.decrypt2(new byte[]{}, 220),
                    StringDecryptor.decrypt2(new byte[]{}, 128) + url);
        }
    }
}
