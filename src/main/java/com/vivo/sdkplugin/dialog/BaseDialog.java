/*
 * Provides a dialog base that installs a DialogLayout as its content and exposes setters for its
 * title, body and two buttons. The constructor runs initWindow, which builds the layout and stores
 * it in layout, then bindViews, which copies the title, content and button views out of it, then
 * hideDivider. A subclass that overrides initWindow must assign layout there, or bindViews leaves
 * every view field null. The public clicked flag is state that subclasses set and resetClickFlag
 * clears.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.security.strings.StringDecryptor;

public class BaseDialog extends Dialog {

    public Context context;
    public boolean clicked = false;
    public DialogLayout layout;
    private TextView titleView;
    private TextView contentView;
    private TextView leftButton;
    private TextView rightButton;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        // Taps outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);

        initWindow();
        bindViews();
        hideDivider();
    }

    private void bindViews() {
        // Only fills the view fields when initWindow stored a layout; otherwise they stay null and
        // the text setters below skip their work.
        if (null != layout) {
            titleView = layout.getTitleTextView();
            contentView = layout.getContentView();
            leftButton = layout.getLeftButton();
            rightButton = layout.getRightButton();
        }
    }

    private void hideDivider() {
        try {
            // Looks up a resource id by full name with no type or package and clears that view's
            // background; if no matching view is found, the resulting exception is swallowed so
            // construction still completes.
            int dividerId = getContext().getResources().getIdentifier(StringDecryptor.decrypt(new byte[]{}, 225), null, null);
            View divider = findViewById(dividerId);
            divider.setBackgroundColor(0);
        } catch (Exception ignored) {
        }
    }

    public void setContent(String content) {
        if (null != contentView) {
            // Body text is parsed as HTML, so markup in content is rendered rather than shown
            // literally.
            contentView.setText(Html.fromHtml(content));
        }
    }

    /**
     * Returns the button so callers can chain setOnClickListener; unlike the text setters there is
     * no null check, so leftButton must already be bound.
     */
    public TextView setLeftButtonText(String text) {
        leftButton.setText(text);

        return leftButton;
    }

    // Called from the constructor; subclasses may override to use another layout.
    public void initWindow() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DialogLayout dialogLayout = new DialogLayout(context);
        setContentView(dialogLayout, dialogLayout.getDefaultLayoutParams());
        layout = dialogLayout;
    }

    public void resetClickFlag() {
        clicked = false;
    }

    public View getContentView() {
        return contentView;
    }

    public Context getHostContext() {
        return context;
    }

    public void setTitleText(String text) {
        if (null != titleView) {
            titleView.setText(Html.fromHtml(text));
        }
    }

    public TextView setRightButtonText(String text) {
        rightButton.setText(text);

        return rightButton;
    }

}
