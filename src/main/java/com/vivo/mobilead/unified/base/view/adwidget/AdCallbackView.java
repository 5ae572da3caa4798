/*
 * Forwards clicks on a TouchCallbackView as AdRequestParams set field by field from the recorded
 * touch position, a true click flag, the CLICK field type and the clicked view. It consults no
 * NativeManager and has no try block.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.TouchCallbackView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.constant.AdFieldType;
import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class AdCallbackView extends TouchCallbackView implements S9View {

    @SuppressWarnings("unused")
    private String textOne = StringDecoder.decode(new byte[]{-66}, 140);
    @SuppressWarnings("unused")
    private String textTwo = StringDecoder.decode(new byte[]{-95}, 149);
    @SuppressWarnings("unused")
    private String textThree = StringDecryptor.decrypt2(new byte[]{}, 47);

    public AdCallbackView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // The params are built even when no listener is set and are then dropped, and no call here
        // is guarded against exceptions.
        AdRequestParams adRequestParams = new AdRequestParams()
                .setRawX(rawX)
                .setRawY(rawY)
                .setX(localX)
                .setY(localY)
                .setClickFlag(true)
                .setFieldType(AdFieldType.CLICK)
                .setView(view);
        if (clickListener != null) {
            clickListener.onClick(view, adRequestParams);
        }
    }
}
