/*
 * A plain FrameLayout that carries the S14View type; it is created from code with just a Context
 * and adds no layout, drawing or touch behaviour of its own.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.vivo.mobilead.nnative.viewcallback.S14View;

import app.security.strings.StringDecoder;

public class AdFrameHolderView extends FrameLayout implements S14View {
    private String viewTag = StringDecoder.decode(new byte[]{-125}, 178);
    private String viewLabel = StringDecoder.decode(new byte[]{88}, 107);
    private String viewHint = StringDecoder.decode(new byte[]{34}, 22);

    public AdFrameHolderView(@NonNull Context context) {
        super(context);
    }
}
