/*
 * Reports and forwards clicks for a BaseWidgetView implementing S2View, with the three-constructor
 * chain so it can also be inflated from XML. With a listener set, onClick calls reportClick on the
 * inherited clickTarget. It then builds AdRequestParams from the recorded touch coordinates with
 * true, click mode 1, both measures at -1.0, and NativeManager area and jump values, and passes
 * them to the listener.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.constant.AdFieldType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.view.BaseWidgetView;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class ClickReportView extends BaseWidgetView implements S2View {

    @SuppressWarnings("unused")
    private String textOne = StringDecryptor.decrypt2(new byte[]{}, 142);
    @SuppressWarnings("unused")
    private String textTwo = StringDecoder.decode(new byte[]{31}, 43);
    @SuppressWarnings("unused")
    private String textThree = StringDecoder.decode(new byte[]{37}, 16);

    public ClickReportView(Context context) {
        // Null attributes, then defStyleAttr 0, make the path for code-created instances end in
        // the same three-argument super call as inflation.
        this(context, null);
    }

    public ClickReportView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickReportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View view) {
        // Both the report and the params are skipped when no listener is set.
        if (clickListener != null) {
            reportClick(clickTarget);
            AdRequestParams adRequestParams = new AdRequestParams();
            // Any Throwable keeps the default params, so the listener is still called after the
            // report.
            try {
                adRequestParams = AdRequestParams.create(rawX, rawY, localX, localY, true, AdFieldType.CLICK)
                        .setClickMode(1)
                        .setPrimaryMeasure(-1.0)
                        .setSecondaryMeasure(-1.0)
                        .setArea(NativeManager.getInstance().getArea(view))
                        .setHandlerJump(NativeManager.getInstance().handlerJump(view));
            } catch (Throwable ignore){}
            clickListener.onClick(view, adRequestParams);
        }
    }
}
