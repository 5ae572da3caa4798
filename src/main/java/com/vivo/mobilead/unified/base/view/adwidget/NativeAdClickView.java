/*
 * A BaseClickView for native ads, marked with S8View. Each click is turned into widget-click
 * request params extended with the jump handler and area that NativeManager computes for the
 * clicked view. These are handed to the inherited clickListener, falling back to a blank
 * AdRequestParams if building them throws.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseClickView;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.model.constant.AdFieldType;
import com.vivo.mobilead.model.AdRequestParams;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class NativeAdClickView extends BaseClickView implements S8View {
    private String viewTag = StringDecryptor.decrypt(new byte[]{}, 149);
    private String viewLabel = StringDecoder.decode(new byte[]{-98}, 173);
    private String viewKey = StringDecoder.decode(new byte[]{-127}, 180);

    public NativeAdClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // The fallback value the listener receives when the try block throws.
        AdRequestParams adRequestParams = new AdRequestParams();
        try {
            // Raw and local click coordinates come from inherited fields. The NativeManager calls
            // run only after create and in chain order, and the result is stored only if every
            // call returns normally.
            adRequestParams = AdRequestParams.create(clickRawX, clickRawY, clickX, clickY, false, AdFieldType.WIDGET_CLICK)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                    .setArea(NativeManager.getInstance().getArea(v));
        } catch (Exception e) {
        }
        // A click is reported on both paths only when a listener is set.
        if (clickListener != null) {
            clickListener.onClick(v, adRequestParams);
        }
    }
}
