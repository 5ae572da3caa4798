/*
 * Forwards clicks on a SizedTouchView, whose constructor int goes straight to the superclass. The
 * AdRequestParams holds the recorded touch coordinates, false as the fifth create argument, and
 * NativeManager jump and area values for the view.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.SizedTouchView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.constant.AdFieldType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.security.strings.StringDecryptor;

public class AdClickLayout extends SizedTouchView implements S1View {

    @SuppressWarnings("unused")
    private String textOne = StringDecryptor.decrypt2(new byte[]{}, 164);
    @SuppressWarnings("unused")
    private String textTwo = StringDecryptor.decrypt2(new byte[]{}, 255);
    @SuppressWarnings("unused")
    private String textThree = StringDecryptor.decrypt2(new byte[]{}, 217);

    public AdClickLayout(Context context, int count) {
        super(context, count);
    }

    @Override
    public void onClick(View view) {
        AdRequestParams adRequestParams = new AdRequestParams();
        // If create or either NativeManager call throws, the listener receives the default params
        // built just above.
        try {
            adRequestParams = AdRequestParams.create(rawX, rawY, localX, localY, false, AdFieldType.CLICK)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));

        }catch (Throwable ignored){}

        // The listener is checked after building, so the NativeManager lookups run even when no
        // listener is set.
        if (clickListener != null) {
            clickListener.onClick(view, adRequestParams);
        }
    }
}
