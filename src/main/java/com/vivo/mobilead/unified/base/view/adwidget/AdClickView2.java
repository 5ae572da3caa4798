/*
 * Forwards clicks on a StyledTouchView as AdRequestParams built from the recorded touch
 * coordinates, true as the fifth create argument, and NativeManager's jump and area results for
 * the clicked view.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.StyledTouchView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.constant.AdFieldType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class AdClickView2 extends StyledTouchView implements S2View {

    @SuppressWarnings("unused")
    private String textOne = StringDecoder.decode(new byte[]{78}, 127);
    @SuppressWarnings("unused")
    private String textTwo = StringDecryptor.decrypt2(new byte[]{}, 122);
    @SuppressWarnings("unused")
    private String textThree = StringDecoder.decode(new byte[]{-94}, 151);

    public AdClickView2(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        AdRequestParams adRequestParams = new AdRequestParams();
        // Only Exception is caught, so an Error from the chain propagates out of onClick. On an
        // Exception the listener still receives the default params.
        try {
            adRequestParams = AdRequestParams.create(rawX, rawY, localX, localY, true, AdFieldType.CLICK)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
        } catch (java.lang.Exception ignore) {}
        // The listener is checked after building, so the NativeManager calls run whether or not a
        // listener is set.
        if (clickListener != null) {
            clickListener.onClick(view, adRequestParams);
        }
    }
}
