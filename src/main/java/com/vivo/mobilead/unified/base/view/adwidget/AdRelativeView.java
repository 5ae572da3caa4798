/*
 * A RelativeLayout carrying the S8View type, with the three standard constructors so it can be
 * created in code or inflated; it has no behaviour of its own.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.security.strings.StringDecryptor;

public class AdRelativeView extends RelativeLayout implements S8View {
    private String viewTag = StringDecryptor.decrypt(new byte[]{}, 165);
    private String viewLabel = StringDecryptor.decrypt(new byte[]{}, 26);
    private String viewKey = StringDecryptor.decrypt(new byte[]{}, 30);

    public AdRelativeView(Context context) {
        // Delegates with null attributes so every construction path ends in the same super call.
        this(context, null);
    }

    public AdRelativeView(Context context, AttributeSet attrs) {
        // A defStyleAttr of 0 applies no default style from the theme.
        this(context, attrs, 0);
    }

    public AdRelativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
