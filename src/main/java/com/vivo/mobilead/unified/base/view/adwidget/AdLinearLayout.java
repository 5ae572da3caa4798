/*
 * A LinearLayout that only adds the S1View interface. The one- and two-argument constructors fill
 * in null attributes and defStyleAttr 0 before reaching the three-argument super constructor.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class AdLinearLayout extends LinearLayout implements S1View {

    @SuppressWarnings("unused")
    private String textOne = StringDecoder.decode(new byte[]{88}, 105);
    @SuppressWarnings("unused")
    private String textTwo = StringDecoder.decode(new byte[]{-60}, 246);
    @SuppressWarnings("unused")
    private String textThree = StringDecryptor.decrypt2(new byte[]{}, 133);

    public AdLinearLayout(Context context) {
        this(context, null);
    }

    public AdLinearLayout(Context context, @Nullable AttributeSet attrs) {
        // LayoutInflater uses this constructor for XML inflation, and passing 0 applies no default
        // style attribute.
        this(context, attrs, 0);
    }

    public AdLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
