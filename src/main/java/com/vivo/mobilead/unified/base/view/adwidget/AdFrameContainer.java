/*
 * A plain FrameLayout that adds only the S9View interface. It has just the Context constructor and
 * lacks the Context-and-AttributeSet one that LayoutInflater needs, so it can be created from code
 * but not inflated from XML.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.security.strings.StringDecoder;

public class AdFrameContainer extends FrameLayout implements S9View {

    @SuppressWarnings("unused")
    private String textOne = StringDecoder.decode(new byte[]{107}, 89);
    @SuppressWarnings("unused")
    private String textTwo = StringDecoder.decode(new byte[]{106}, 94);
    @SuppressWarnings("unused")
    private String textThree = StringDecoder.decode(new byte[]{-110}, 167);

    public AdFrameContainer(@NonNull Context context) {
        super(context);
    }
}
