/*
 * Shows a non-cancelable dialog built from an inflated layout. Its button stores a true flag in
 * PrefsStore, reports a stats event and dismisses the dialog. Each constructor builds the view
 * right after the superclass constructor, so every creation path gets the same content.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.analytics.StatsReporter;
import com.xd.xm.tgxxl.vivo.R;

import app.asset.loader.PrefsStore;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class AgreementDialog extends Dialog {

    public AgreementDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    public AgreementDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public AgreementDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.vxh, null);
        view.findViewById(R.id.aoc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is written first, so it is stored before the event is reported and the
                // dialog closes.
                PrefsStore.putBoolean(StringDecoder.decode(new byte[]{}, 136), StringDecryptor.decrypt(new byte[]{}, 57), true);
                StatsReporter.reportEvent(StringDecoder.decode(new byte[]{}, 69));
                dismiss();

            }
        });
        // The back key and outside touches cannot close the dialog, so the button is the only way
        // to dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(view);

    }


}
