/*
 * Forwards clicks on a TouchRecordView implementing S6View as AdRequestParams built from the
 * recorded touch coordinates, true, CLICK and the clicked view itself, with no NativeManager
 * lookups.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.TouchRecordView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.constant.AdFieldType;
import com.vivo.mobilead.nnative.viewcallback.S6View;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class AdSimpleClickView extends TouchRecordView implements S6View {

    @SuppressWarnings("unused")
    private String textOne = StringDecryptor.decrypt2(new byte[]{}, 57);
    @SuppressWarnings("unused")
    private String textTwo = StringDecoder.decode(new byte[]{119}, 67);
    @SuppressWarnings("unused")
    private String textThree = StringDecryptor.decrypt2(new byte[]{}, 1);

    public AdSimpleClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Building sits inside the listener check, so nothing is allocated without a listener.
        // There is no try block, so an exception from create or setView leaves onClick before the
        // listener runs.
        if (clickListener != null) {
            AdRequestParams adRequestParams = AdRequestParams.create(rawX,
                    rawY,
                    localX,
                    localY,
                    true,
                    AdFieldType.CLICK)
                    .setView(view);
            clickListener.onClick(view, adRequestParams);
        }
    }
}
