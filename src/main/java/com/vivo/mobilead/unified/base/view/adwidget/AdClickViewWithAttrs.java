/*
 * Offers the three inflation-style constructors for a StyledTouchView and forwards its clicks the
 * same way AdClickView2 does. The recorded touch coordinates, true, CLICK, and NativeManager jump
 * and area values go into one AdRequestParams for the listener.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.ad.view.StyledTouchView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.constant.AdFieldType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

/**
 * 有 Context context，AttributeSet attrs 参数的 View
 */
public class AdClickViewWithAttrs extends StyledTouchView implements S9View {

    @SuppressWarnings("unused")
    private String textOne = StringDecoder.decode(new byte[]{-80}, 130);
    @SuppressWarnings("unused")
    private String textTwo = StringDecryptor.decrypt2(new byte[]{}, 248);
    @SuppressWarnings("unused")
    private String textThree = StringDecryptor.decrypt2(new byte[]{}, 89);

    /**
     * Delegates with null attributes, so instances created in code take the same constructor path
     * as inflated ones.
     */
    public AdClickViewWithAttrs(Context context) {
        this(context, null);
    }

    public AdClickViewWithAttrs(Context context, @Nullable AttributeSet attrs) {
        // A defStyleAttr of 0 applies no default style attribute. All three constructors end in
        // the single three-argument super call.
        this(context, attrs, 0);
    }

    public AdClickViewWithAttrs(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View view) {
        AdRequestParams adRequestParams = new AdRequestParams();
        // Only Exception is caught. An Error thrown by create or NativeManager leaves onClick
        // without notifying the listener, while an Exception still leads to the default params
        // being forwarded.
        try {
            adRequestParams = AdRequestParams.create(rawX, rawY, localX, localY, true, AdFieldType.CLICK)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
        } catch (java.lang.Exception ignore) {}
        // The NativeManager work above runs even when this check finds no listener.
        if (clickListener != null) {
            clickListener.onClick(view, adRequestParams);
        }
    }
}
