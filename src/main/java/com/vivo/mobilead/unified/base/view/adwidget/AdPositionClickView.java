/*
 * Reports and forwards clicks for a BaseWidgetView implementing S4View. With a listener present,
 * it calls reportClick on the inherited clickTarget. It then builds AdRequestParams from the
 * recorded touch coordinates with true, both measures fixed at -1.0, click mode 1, and
 * NativeManager area and jump values, and hands them to the listener.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.constant.AdFieldType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.view.BaseWidgetView;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class AdPositionClickView extends BaseWidgetView implements S4View {

    @SuppressWarnings("unused")
    private String textOne = StringDecoder.decode(new byte[]{-107}, 164);
    @SuppressWarnings("unused")
    private String textTwo = StringDecryptor.decrypt2(new byte[]{}, 86);
    @SuppressWarnings("unused")
    private String textThree = StringDecryptor.decrypt2(new byte[]{}, 12);

    public AdPositionClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // With no listener there is no report either, since both steps sit inside this check.
        if (clickListener!= null) {
            reportClick(clickTarget);
            AdRequestParams adRequestParams = new AdRequestParams();
            // A Throwable anywhere in the chain leaves the default params, so the report above and
            // the listener call below still happen.
            try {
                adRequestParams = AdRequestParams.create(rawX,
                        rawY,
                        localX,
                        localY,
                        true,
                        AdFieldType.CLICK).setSecondaryMeasure(-1.0)
                        .setPrimaryMeasure(-1.0)
                        .setClickMode(1)
                        .setArea(NativeManager.getInstance().getArea(view))
                        .setHandlerJump(NativeManager.getInstance().handlerJump(view));
            }catch (Throwable ignored){}
            clickListener.onClick(view, adRequestParams);
        }
    }
}
