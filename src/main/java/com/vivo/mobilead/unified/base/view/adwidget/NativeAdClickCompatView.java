/*
 * An index-bound click view for native ads. Each click yields widget-click request params extended
 * with NativeManager's jump handler and area for the clicked view. Any Exception during that build
 * leaves a blank AdRequestParams, which is still delivered to the inherited clickListener.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseIndexClickView;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.model.constant.AdFieldType;
import com.vivo.mobilead.model.AdRequestParams;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class NativeAdClickCompatView extends BaseIndexClickView implements S8View {
    private String viewTag = StringDecoder.decode(new byte[]{-25}, 214);
    private String viewLabel = StringDecryptor.decrypt(new byte[]{}, 116);
    private String viewKey = StringDecryptor.decrypt(new byte[]{}, 123);

    /**
     * adIndex is passed to BaseIndexClickView and not read here.
     */
    public NativeAdClickCompatView(Context context, int adIndex) {
        super(context, adIndex);
    }

    @Override
    public void onClick(View v) {
        // A default instance, so the listener gets a non-null object even when the build below
        // fails.
        AdRequestParams adRequestParams = new AdRequestParams();
        try {
            // handlerJump and getArea are both computed from the clicked view through the
            // NativeManager singleton. A failure at any step of the chain discards the partly
            // built params. No setView call is made.
            adRequestParams = AdRequestParams.create(clickRawX, clickRawY, clickX, clickY, false ,AdFieldType.WIDGET_CLICK)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                    .setArea(NativeManager.getInstance().getArea(v));
        } catch (Exception e) {
        }
        // Runs whether or not the build threw, as long as a listener exists.
        if (clickListener != null) {
            clickListener.onClick(v, adRequestParams);
        }
    }
}
