/*
 * An interstitial click view, marked with S7View, that turns each click into widget-click request
 * params and passes them, with the clicked view, to the inherited clickListener.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.model.constant.AdFieldType;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.unified.interstitial.widget.BaseInterstitialClickView;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class AdInterstitialClickView extends BaseInterstitialClickView implements S7View {
    private String viewTag = StringDecryptor.decrypt(new byte[]{}, 17);
    private String viewHint = StringDecoder.decode(new byte[]{73}, 125);
    private String viewKey = StringDecoder.decode(new byte[]{-79}, 132);

    public AdInterstitialClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Uses the raw and local click coordinates held in inherited fields, so their values are
        // whatever the base class last stored before this click.
        AdRequestParams adRequestParams = AdRequestParams.create(clickRawX, clickRawY, clickX, clickY, false ,AdFieldType.WIDGET_CLICK)
                .setView(v);
        // Without a listener the built params are discarded.
        if (clickListener != null) {
            clickListener.onClick(v, adRequestParams);
        }
    }
}
