package com.vivo.advv.vaf.virtualview.view.text;

import android.widget.TextView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** Stand-in for the template renderer's text node: a TextView. */
public class NativeText extends NativeViewBase {
    private final TextView textView;

    public NativeText(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        textView = new TextView(context.forViewConstruction());
        __mNative = textView;
    }

    public String getText() {
        return textView.getText().toString();
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /** A template's second click flag: the stand-in renderer reads no such attribute. */
    public boolean isClick2() {
        return false;
    }
}
