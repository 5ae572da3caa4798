/*
 * A BaseIndexClickView bound to an ad index, marked with S7View, whose clicks become widget-click
 * request params sent to the inherited clickListener with the clicked view.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseIndexClickView;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.model.constant.AdFieldType;
import com.vivo.mobilead.model.AdRequestParams;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class AdIndexClickView extends BaseIndexClickView implements S7View {
    private String viewTag = StringDecoder.decode(new byte[]{-59}, 244);
    private String viewHint = StringDecryptor.decrypt(new byte[]{}, 218);
    private String viewKey = StringDecryptor.decrypt(new byte[]{}, 241);

    /**
     * adIndex is only handed to BaseIndexClickView; this class never reads it.
     */
    public AdIndexClickView(Context context, int adIndex) {
        super(context, adIndex);
    }

    @Override
    public void onClick(View v) {
        // The request holds the inherited click coordinates, a false flag, WIDGET_CLICK and the
        // source view; the index is not added here.
        AdRequestParams adRequestParams = AdRequestParams.create(clickRawX, clickRawY, clickX, clickY, false ,AdFieldType.WIDGET_CLICK)
                .setView(v);
        if (clickListener != null) {
            clickListener.onClick(v, adRequestParams);
        }
    }
}
