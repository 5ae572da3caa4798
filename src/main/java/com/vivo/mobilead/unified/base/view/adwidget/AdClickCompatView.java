/*
 * A click layer that turns each click into an AdRequestParams, tagged as a widget click, and hands
 * it to the inherited clickListener together with the clicked view.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseClickLayerView;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.model.constant.AdFieldType;
import com.vivo.mobilead.model.AdRequestParams;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class AdClickCompatView extends BaseClickLayerView implements S8View {
    private String viewTag = StringDecoder.decode(new byte[]{-36}, 237);
    private String viewLabel = StringDecryptor.decrypt(new byte[]{}, 114);
    private String viewKey = StringDecryptor.decrypt(new byte[]{}, 218);

    public AdClickCompatView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Builds the request from the inherited raw and local click coordinates, a false flag and
        // the WIDGET_CLICK field type, then attaches the clicked view.
        AdRequestParams adRequestParams = AdRequestParams.create(clickRawX, clickRawY, clickX, clickY, false ,AdFieldType.WIDGET_CLICK)
                .setView(v);
        // The listener is optional; with none set, the click is dropped after the params are
        // built.
        if (clickListener != null) {
            clickListener.onClick(v, adRequestParams);
        }
    }
}
