/*
 * A BaseClickView, marked with S3View, that reports each click to its inherited clickListener as
 * widget-click request params carrying the coordinates and the view.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseClickView;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.model.constant.AdFieldType;
import com.vivo.mobilead.model.AdRequestParams;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class AdClickView extends BaseClickView implements S3View {
    private String viewLabel = StringDecoder.decode(new byte[]{15}, 60);
    private String viewHint = StringDecryptor.decrypt(new byte[]{}, 79);
    private String viewKey = StringDecryptor.decrypt(new byte[]{}, 125);

    public AdClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // The false argument and WIDGET_CLICK are the same for every click here; only the
        // coordinates and the view vary between calls.
        AdRequestParams adRequestParams = AdRequestParams.create(clickRawX, clickRawY, clickX, clickY, false ,AdFieldType.WIDGET_CLICK)
                .setView(v);
        // When no listener is set, the click is ignored.
        if (clickListener != null) {
            clickListener.onClick(v, adRequestParams);
        }
    }
}
