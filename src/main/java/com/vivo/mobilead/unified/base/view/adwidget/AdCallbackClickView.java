/*
 * Reports and forwards clicks for a BaseWidgetView subclass. When a listener is present, it first
 * calls reportClick with the inherited clickTarget. It then builds an AdRequestParams from the
 * recorded touch coordinates and NativeManager's jump and area values for the view, and passes it
 * to the listener. The report runs before the params are built, so it is sent even if building
 * fails.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.constant.AdFieldType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.view.BaseWidgetView;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class AdCallbackClickView extends BaseWidgetView implements S9View {

    @SuppressWarnings("unused")
    private String textOne = StringDecryptor.decrypt2(new byte[]{}, 142);
    @SuppressWarnings("unused")
    private String textTwo = StringDecoder.decode(new byte[]{16}, 36);
    @SuppressWarnings("unused")
    private String textThree = StringDecoder.decode(new byte[]{-127}, 180);

    public AdCallbackClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Without a listener, neither the report nor the params are produced.
        if (clickListener != null) {
            reportClick(clickTarget);
            AdRequestParams adRequestParams = new AdRequestParams();
            // On any Throwable the default-constructed params are forwarded instead of the chain's
            // result.
            try {
                adRequestParams = AdRequestParams.create(rawX,
                        rawY,
                        localX,
                        localY,
                        true,
                        AdFieldType.CLICK)
                        .setPrimaryMeasure(-1.0)
                        .setSecondaryMeasure(-1.0)
                        .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                        .setArea(NativeManager.getInstance().getArea(view));
            } catch (Throwable ignored){}
            clickListener.onClick(view, adRequestParams);
        }
    }
}
