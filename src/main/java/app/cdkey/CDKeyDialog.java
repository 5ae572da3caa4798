/*
 * Shows a modal prompt for entering a CD key and hands the typed key to a listener. onCreate
 * builds the view first, then sizes the window to 90% of the screen width and lets a touch outside
 * cancel it. Each button click fades the tapped view in over 300 ms. The confirm button checks
 * that the field is not empty, showing a short toast otherwise, and then calls
 * CDKeyListener.startUseCDKey; the close button dismisses the dialog. The listener must be set
 * before the user confirms, or the key is dropped silently.
 */
package app.cdkey;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import com.xd.xm.tgxxl.vivo.R;

public class CDKeyDialog extends Dialog implements View.OnClickListener {

    public CDKeyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Width comes from the current display: 1080 px wide at 0.9 gives 972 px. Height wraps the
     * content. It needs the dialog's window, so onCreate calls it after initView.
     */
    public void setWidthPercent(float percent) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();

        Resources resources = getContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();

        double width = dm.widthPixels;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.width = (int)    (width * percent);
        dialogWindow.setAttributes(layoutParams);
    }

    // 关闭页面按钮
    public ImageView closeButton;

    // 输入CDKey框
    public EditText cdKeyInput;

    // 开始激活
    public ImageView confirmButton;

    // 布局填充器
    public LayoutInflater inflater;

    public void initView() {
        Context context = getContext();
        context.getPackageName();

        // The service name comes from StringDecryptor, and the result is cast to LayoutInflater,
        // so any other service type would throw ClassCastException here.
        inflater = (LayoutInflater) context.getSystemService(StringDecryptor.decrypt(new byte[]{}, 244));
        //进行布局
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.jhr, null );
        //初始化控件
        closeButton = layout.findViewById(R.id.qow);
        cdKeyInput = layout.findViewById(R.id.uxb);
        // The id checked for confirm in onClick must match the one looked up here, and likewise
        // for the close button.
        confirmButton = layout.findViewById(R.id.k0g);

        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        setContentView(layout);

        // Clears the default dialog background so only what the inflated layout draws is visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    // 回调
    public interface CDKeyListener {
        void startUseCDKey(String cdKey);
    }

    // 监听器
    public CDKeyListener listener;

    @Override
    public void onClick(View view) {
        // This runs for every click, including the close button, so that button starts fading just
        // before the dialog goes away.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1);
        alpha.setDuration(300);
        alpha.start();

        // 开始激活
        if (view.getId() == R.id.k0g) {
            // The text is used as typed; nothing strips spaces, so a key of only blanks passes the
            // emptiness check.
            String trim = cdKeyInput.getText().toString();
            if (TextUtils.isEmpty(trim)) {
                Toast.makeText(
                        getContext(),
                        StringDecoder.decode(new byte[]{}, 148),
                        Toast.LENGTH_SHORT
                ).show();
                return;
            }
            // 回调
            if (listener != null) {
                listener.startUseCDKey(trim);
            }
        } else if (view.getId() == R.id.qow) {
            // 关闭按钮
            dismiss();
        }
    }

    /**
     * initView runs first so the content exists before the window attributes are changed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setWidthPercent(0.9f);
        setCanceledOnTouchOutside(true);
    }

    public void setListener(CDKeyListener listener) {
        this.listener = listener;
    }
}
