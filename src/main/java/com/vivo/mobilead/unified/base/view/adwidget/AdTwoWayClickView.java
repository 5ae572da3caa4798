/*
 * A BaseRatioClickView, built either from float ratios or from an index, whose clicks become
 * widget-click request params. It enriches these params with a jump handler and an area that
 * NativeManager derives from the clicked view. If building the params fails, the listener still
 * receives a blank AdRequestParams rather than none at all.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseRatioClickView;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.model.constant.AdFieldType;
import com.vivo.mobilead.model.AdRequestParams;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class AdTwoWayClickView extends BaseRatioClickView implements S8View {
    private String viewTag;
    private String viewLabel;
    private String viewKey;

    /**
     * The ratios array is handed to BaseRatioClickView unchanged.
     */
    public AdTwoWayClickView(Context context, float[] ratios) {
        super(context, ratios);
        viewTag = StringDecoder.decode(new byte[]{-11}, 196);
        viewLabel = StringDecryptor.decrypt(new byte[]{}, 50);
        viewKey = StringDecryptor.decrypt(new byte[]{}, 250);
    }

    /**
     * Index form: the index goes to BaseRatioClickView, and the three fields get values from calls
     * that differ from those in the ratios form.
     */
    public AdTwoWayClickView(Context context, int index) {
        super(context, index);
        viewTag = StringDecryptor.decrypt(new byte[]{}, 56);
        viewLabel = StringDecryptor.decrypt(new byte[]{}, 155);
        viewKey = StringDecryptor.decrypt(new byte[]{}, 183);
    }

    @Override
    public void onClick(View v) {
        // A blank default makes sure the listener never gets null, even when the chain below
        // throws.
        AdRequestParams adRequestParams = new AdRequestParams();
        try {
            // The variable is assigned only after the whole chain completes, so if create succeeds
            // but handlerJump or getArea throws, the blank default is kept. Unlike the plain click
            // views, no setView call is made.
            adRequestParams = AdRequestParams.create(clickRawX, clickRawY, clickX, clickY, false ,AdFieldType.WIDGET_CLICK)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                    .setArea(NativeManager.getInstance().getArea(v));
        } catch (Exception e) {
        }
        // Reached on both the success and failure paths, provided a listener is set.
        if (clickListener != null) {
            clickListener.onClick(v, adRequestParams);
        }
    }
}
