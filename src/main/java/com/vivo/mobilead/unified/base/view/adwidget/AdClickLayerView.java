/*
 * A BaseClickLayerView, marked with S7View, whose clicks become widget-click request params passed
 * to the inherited clickListener.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseClickLayerView;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.model.constant.AdFieldType;
import com.vivo.mobilead.model.AdRequestParams;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class AdClickLayerView extends BaseClickLayerView implements S7View {
    private String viewHint = StringDecryptor.decrypt(new byte[]{}, 240);
    private String viewKey = StringDecryptor.decrypt(new byte[]{}, 250);
    private String viewTag = StringDecoder.decode(new byte[]{105}, 88);

    public AdClickLayerView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Copies the inherited clickRawX/clickRawY and clickX/clickY values as they stand when the
        // click fires, passes a false flag and WIDGET_CLICK, and records the source view with
        // setView.
        AdRequestParams adRequestParams = AdRequestParams.create(clickRawX, clickRawY, clickX, clickY, false ,AdFieldType.WIDGET_CLICK)
                .setView(v);
        // A null listener means nothing is notified, and no error is raised.
        if (clickListener != null) {
            clickListener.onClick(v, adRequestParams);
        }
    }
}
