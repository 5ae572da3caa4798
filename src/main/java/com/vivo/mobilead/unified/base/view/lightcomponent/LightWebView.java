/*
 * Hosts a light component's page in a web view that is transparent and brought to the front at
 * construction. A JavaScript bridge is exposed once a listener is set, and loadAd installs a page
 * client that reports a status for the ad when a page fails to load.
 */
package com.vivo.mobilead.unified.base.view.lightcomponent;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdInfo;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.callback.LightComponentsBridge;
import com.vivo.mobilead.util.AdReportHelper2;
import com.vivo.mobilead.web.AdWebViewClient;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class LightWebView extends CommonWebView implements S9View {
    private LightComponentsListener adModel;
    private AdInfo adModel2;
    private String presetText = StringDecryptor.decrypt2(new byte[]{}, 36);
    private String defaultText = StringDecoder.decode(new byte[]{-34}, 234);
    private String extraText = StringDecoder.decode(new byte[]{17}, 36);

    public LightWebView(Context context) {
        super(context, false);
        init();
    }

    public void setLightComponentsListener(LightComponentsListener listener) {
        this.adModel = listener;
        // The bridge is registered only for a non-null listener. Passing null stores it but leaves
        // any bridge added earlier in place.
        if (listener != null) {
            this.addJavascriptInterface(
                    new LightComponentsBridge(this.getContext(), this, adModel),
                    StringDecryptor.decrypt2(new byte[]{}, 193));
        }
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        bringToFront();
    }

    public void loadAd(AdInfo adModel, String sourceTag) {
        this.adModel2 = adModel;
        // The ad is stored before the null check, so passing null clears adModel2 and keeps the
        // previously installed client.
        if (adModel == null) {
            return;
        }
        AdConfig config = adModel.getExposureConfig();
        if (config != null) {
            // The cookie flag follows the exposure config's auto-play flag. Without a config it
            // keeps its current value.
            this.isCookieAccess = config.isAutoPlayEnabled();
        }
        setWebViewClient(new AdWebViewClient(getContext(), LightWebView.this, this, adModel.isMaterialImage(), false, adModel) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // After the default handling, reports status 1 with the sourceTag captured from
                // this loadAd call.
                AdReportHelper2.reportAdStatus(LightWebView.this.adModel2, 1, sourceTag);
            }
        });
    }
}
