/*
 * A touch-based click view built on BaseTouchClickView: each click packs the inherited click
 * coordinates and the clicked view into widget-click request params for the inherited listener.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseTouchClickView;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.model.constant.AdFieldType;
import com.vivo.mobilead.model.AdRequestParams;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class AdClickTouchView extends BaseTouchClickView implements S8View {
    private String viewTag = StringDecoder.decode(new byte[]{25}, 40);
    private String viewLabel = StringDecoder.decode(new byte[]{-128}, 179);
    private String viewKey = StringDecryptor.decrypt(new byte[]{}, 203);

    public AdClickTouchView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // The raw coordinates come first, then the local ones, followed by the false flag and the
        // WIDGET_CLICK type, as create expects them.
        AdRequestParams adRequestParams = AdRequestParams.create(clickRawX, clickRawY, clickX, clickY, false ,AdFieldType.WIDGET_CLICK)
                .setView(v);
        // A click is only reported when a listener has been set.
        if (clickListener != null) {
            clickListener.onClick(v, adRequestParams);
        }
    }
}
