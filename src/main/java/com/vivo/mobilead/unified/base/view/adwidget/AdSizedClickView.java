/*
 * Forwards clicks on a SizedTouchView, whose int size goes straight to the superclass. The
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
import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class AdSizedClickView extends SizedTouchView implements S9View {

    @SuppressWarnings("unused")
    private String textOne = StringDecoder.decode(new byte[]{113}, 67);
    @SuppressWarnings("unused")
    private String textTwo = StringDecoder.decode(new byte[]{-15}, 197);
    @SuppressWarnings("unused")
    private String textThree = StringDecryptor.decrypt2(new byte[]{}, 45);

    public AdSizedClickView(Context context, int size) {
        super(context, size);
    }

    @Override
    public void onClick(View view) {
        AdRequestParams adRequestParams = new AdRequestParams();
        // Only Exception is caught. On an Exception the default params go to the listener, while
        // an Error escapes onClick and the listener is never called.
        try {
            adRequestParams = AdRequestParams.create(rawX, rawY, localX, localY, false,AdFieldType.CLICK)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
        } catch (java.lang.Exception ignore) {}
        // The listener is checked last, so the NativeManager calls run even when no listener is
        // set.
        if (clickListener != null) {
            clickListener.onClick(view, adRequestParams);
        }
    }

}
