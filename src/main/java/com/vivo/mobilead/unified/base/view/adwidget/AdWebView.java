/*
 * A CommonWebView carrying the S5View type, whose constructor passes the JavaScript switch
 * straight to the base class; it adds no web behaviour of its own.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S5View;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class AdWebView extends CommonWebView implements S5View {
    private String viewName = StringDecryptor.decrypt(new byte[]{}, 211);
    private String viewHint = StringDecoder.decode(new byte[]{7}, 51);
    private String viewKey = StringDecryptor.decrypt(new byte[]{}, 46);

    /**
     * isJsOn is only forwarded to CommonWebView; this class keeps no copy of it.
     */
    public AdWebView(Context context, boolean isJsOn) {
        super(context, isJsOn);
    }
}
