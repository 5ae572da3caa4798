/*
 * Turns a click on this touch-recording view into an AdRequestParams that carries the recorded raw
 * and local touch coordinates, then hands it, with the clicked view, to the inherited
 * clickListener. Nothing is built unless a listener is set.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.TouchRecordView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.constant.AdFieldType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class AdAreaClickView extends TouchRecordView implements S9View {

    @SuppressWarnings("unused")
    private String textOne = StringDecoder.decode(new byte[]{-46}, 224);
    @SuppressWarnings("unused")
    private String textTwo = StringDecryptor.decrypt2(new byte[]{}, 210);
    @SuppressWarnings("unused")
    private String textThree = StringDecoder.decode(new byte[]{-1}, 202);

    public AdAreaClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // With no listener the method returns without running any NativeManager lookup.
        if (clickListener != null) {
            AdRequestParams adRequestParams = new AdRequestParams();
            // If create or any chained setter throws any Throwable, the default-constructed params
            // stay in place, so the listener is still notified.
            try {
                adRequestParams = AdRequestParams.create(rawX, rawY, localX, localY, true,AdFieldType.CLICK)
                        .setPrimaryMeasure(-1.0)
                        .setSecondaryMeasure(-1.0)
                        .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                        .setArea(NativeManager.getInstance().getArea(view));
            } catch (Throwable ignored){}
            clickListener.onClick(view, adRequestParams);
        }
    }
}
