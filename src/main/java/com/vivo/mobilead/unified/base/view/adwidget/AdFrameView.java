/*
 * A FrameLayout carrying the S8View type, with the usual three Android view constructors, so it
 * can be built from code or inflated from XML; it adds no behaviour of its own.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class AdFrameView extends FrameLayout implements S8View {
    private String viewTag = StringDecoder.decode(new byte[]{-36}, 237);
    private String viewLabel = StringDecoder.decode(new byte[]{116}, 71);
    private String viewKey = StringDecryptor.decrypt(new byte[]{}, 206);

    public AdFrameView(@NonNull Context context) {
        // Passing null attributes keeps every constructor on one path to the three-argument super
        // call.
        this(context, null);
    }

    public AdFrameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // A defStyleAttr of 0 means no theme default style is looked up.
        this(context, attrs, 0);
    }

    public AdFrameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
