/*
 * Makes a stretch of text a tappable, underlined link in a given color that opens its URL through
 * SplashConfig. On click it logs the URL and the current top activity. It then opens the link at
 * once if an activity exists. Otherwise it posts an ActivityRetryTask to try again after 500 ms.
 */
package app.config.remote;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.asset.loader.Logger;
import app.asset.loader.MainHandler;
import app.net.request.SdkCore;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class ClickLinkSpan extends ClickableSpan {

    public final String url;
    public final int color;

    public ClickLinkSpan(SplashConfig reportDatabase, String url, int color) {
        super();
        this.url = url;
        this.color = color;

    }

    @Override
    public void onClick(View widget) {

        Activity topActivity = SdkCore.getInstance().getTopActivity();

        String info = StringDecryptor.decrypt2(new byte[]{}, 139) + url + StringDecoder.decode(new byte[]{}, 102) + topActivity;

        Logger.logTrace(StringDecoder.decode(new byte[]{}, 145), info);


        // The null check matters because a click can arrive before any activity is registered; the
        // retry task is given this span so it can read the same url later.
        if (topActivity != null) {
            SplashConfig.openLink(topActivity, url);
        } else {
            // no activity yet, try again shortly
            MainHandler.postDelayed3(new ActivityRetryTask(this), 500L);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        // The color is set after the default state is applied so that it replaces the default link
        // color.
        ds.setColor(color);
        ds.setUnderlineText(true);
    }
}
