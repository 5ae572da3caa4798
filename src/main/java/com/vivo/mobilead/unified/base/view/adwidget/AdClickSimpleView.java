/*
 * Forwards clicks on a SimpleTouchView as AdRequestParams created from the recorded touch
 * coordinates, false as the fifth argument and the CLICK field type, with the clicked view
 * attached.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.SimpleTouchView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.constant.AdFieldType;
import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.security.strings.StringDecoder;

public class AdClickSimpleView extends SimpleTouchView implements S1View {

    @SuppressWarnings("unused")
    private String textOne = StringDecoder.decode(new byte[]{-64}, 241);
    @SuppressWarnings("unused")
    private String textTwo = StringDecoder.decode(new byte[]{-74}, 132);
    @SuppressWarnings("unused")
    private String textThree = StringDecoder.decode(new byte[]{37}, 17);

    public AdClickSimpleView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // There is no try block, so an exception from create or setView propagates out of onClick
        // and the listener is not called.
        AdRequestParams adRequestParams = AdRequestParams.create(rawX,
                rawY,
                localX,
                localY,
                false,
                AdFieldType.CLICK).setView(view);
        if (clickListener != null) {
            clickListener.onClick(view, adRequestParams);
        }
    }
}
