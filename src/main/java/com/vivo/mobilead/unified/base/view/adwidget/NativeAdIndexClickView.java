/*
 * An index-bound native-ad click view, marked with S3View. Each click becomes widget-click request
 * params that also carry NativeManager's jump handler and area for the clicked view. Unlike its
 * siblings, it catches every Throwable while building, so even an Error leaves the blank params in
 * place and the listener is still called.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseIndexClickView;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.model.constant.AdFieldType;
import com.vivo.mobilead.model.AdRequestParams;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class NativeAdIndexClickView extends BaseIndexClickView implements S3View {
    private String viewLabel = StringDecoder.decode(new byte[]{-91}, 150);
    private String viewHint = StringDecryptor.decrypt(new byte[]{}, 42);
    private String viewKey = StringDecryptor.decrypt(new byte[]{}, 180);

    /**
     * The index goes to BaseIndexClickView, which owns it.
     */
    public NativeAdIndexClickView(Context context, int adIndex) {
        super(context, adIndex);
    }

    @Override
    public void onClick(View v) {

        // Kept if anything below throws, so the listener never receives null.
        AdRequestParams adRequestParams = new AdRequestParams();
        try {
            // Catching Throwable rather than Exception means Errors raised inside create,
            // handlerJump or getArea are swallowed too. The assignment happens only after the full
            // chain returns.
            adRequestParams = AdRequestParams.create(clickRawX, clickRawY, clickX, clickY,
                    false, AdFieldType.WIDGET_CLICK)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                    .setArea(NativeManager.getInstance().getArea(v));
        } catch (Throwable error) {
        }
        // Notified on both paths when a listener is present.
        if (clickListener != null) {
            clickListener.onClick(v, adRequestParams);
        }
    }
}
