/*
 * A BaseRatioClickView built with an index, marked with S7View, that reports each click to the
 * inherited clickListener as widget-click request params holding the coordinates and the view.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseRatioClickView;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.model.constant.AdFieldType;
import com.vivo.mobilead.model.AdRequestParams;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class AdPlainClickView extends BaseRatioClickView implements S7View {
    private String viewTag = StringDecoder.decode(new byte[]{-83}, 156);
    private String viewHint = StringDecryptor.decrypt(new byte[]{}, 171);
    private String viewKey = StringDecoder.decode(new byte[]{9}, 60);

    /**
     * The index is forwarded to BaseRatioClickView and not kept by this class.
     */
    public AdPlainClickView(Context context, int index) {
        super(context, index);
    }

    @Override
    public void onClick(View v) {
        // Coordinates, a false flag and WIDGET_CLICK go into create, and setView adds the clicked
        // view.
        AdRequestParams adRequestParams = AdRequestParams.create(clickRawX, clickRawY, clickX, clickY, false ,AdFieldType.WIDGET_CLICK)
                .setView(v);
        if (clickListener != null) {
            clickListener.onClick(v, adRequestParams);
        }
    }
}
