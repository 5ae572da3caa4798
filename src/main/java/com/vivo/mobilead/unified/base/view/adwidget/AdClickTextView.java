/*
 * Gives a TouchTextView the same click forwarding as AdClickSimpleView. The recorded touch
 * coordinates, false, CLICK and the clicked view go into one AdRequestParams for the listener.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.TouchTextView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.constant.AdFieldType;
import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class AdClickTextView extends TouchTextView implements S1View {

    @SuppressWarnings("unused")
    private String textOne = StringDecryptor.decrypt2(new byte[]{}, 203);
    @SuppressWarnings("unused")
    private String textTwo = StringDecryptor.decrypt2(new byte[]{}, 138);
    @SuppressWarnings("unused")
    private String textThree = StringDecoder.decode(new byte[]{104}, 92);

    public AdClickTextView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // The params are built unconditionally and unguarded. An exception here leaves onClick
        // before the listener is reached, and with no listener the params are simply dropped.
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
