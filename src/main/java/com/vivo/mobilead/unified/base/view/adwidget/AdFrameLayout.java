/*
 * A FrameLayout that adds the S1View interface and no behaviour of its own. Its three constructors
 * chain down to FrameLayout's three-argument constructor.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class AdFrameLayout extends FrameLayout implements S1View {

    @SuppressWarnings("unused")
    private String textOne = StringDecryptor.decrypt2(new byte[]{}, 62);
    @SuppressWarnings("unused")
    private String textTwo = StringDecoder.decode(new byte[]{-124}, 182);
    @SuppressWarnings("unused")
    private String textThree = StringDecryptor.decrypt2(new byte[]{}, 231);

    public AdFrameLayout(@NonNull Context context) {
        // Null attributes here, and defStyleAttr 0 one step later, give the same result as a plain
        // FrameLayout created in code.
        this(context, null);
    }

    /**
     * LayoutInflater calls this two-argument form when the class is named in XML.
     */
    public AdFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
