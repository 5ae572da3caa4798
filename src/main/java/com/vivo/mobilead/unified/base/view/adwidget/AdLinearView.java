/*
 * A plain LinearLayout carrying the S3View type, created from code with only a Context; it adds no
 * layout or input behaviour of its own.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import android.content.Context;
import android.widget.LinearLayout;

import com.vivo.mobilead.nnative.viewcallback.S3View;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class AdLinearView extends LinearLayout implements S3View {
    private String viewLabel = StringDecoder.decode(new byte[]{70}, 117);
    private String viewHint = StringDecoder.decode(new byte[]{-82}, 154);
    private String viewKey = StringDecryptor.decrypt(new byte[]{}, 93);

    public AdLinearView(Context context) {
        super(context);
    }
}
