/*
 * Static helpers that build text views and read display sizes. appendMessage adjusts a message,
 * then either adds it whole or splits it into pieces, passing each to addTextToLayout, which
 * builds a styled view with createTextView and appends it to a LinearLayout. getScreenSize chooses
 * its source by API level: current window bounds from API 30, real display size from API 21, and
 * (0, 0) below that or when no window manager is returned.
 */
package app.ui.autotext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Size;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.widget.JustifiedTextView;

import app.asset.loader.Logger;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class ViewUtils {

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, so 14dp at density 2.75 is 38.5
     * + 0.5 = 39.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    public static Size getWindowSizeApi30(Context context) {
        // The service is looked up by name and cast, and a null result gives a size of (0, 0).
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecryptor.decrypt2(new byte[]{}, 192));
        if (windowManager != null) {
            Rect bounds = windowManager.getCurrentWindowMetrics().getBounds();
            return new Size(bounds.width(), bounds.height());
        }
        return new Size(0, 0);
    }

    public static Pair<Integer, Integer> getScreenSize(Context context) {
        int width = -1;
        int height = -1;
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.R) {
            Size size = getWindowSizeApi30(context);
            width = size.getWidth();
            height = size.getHeight();
        } else if (version >= Build.VERSION_CODES.LOLLIPOP) {
            Size size = getRealDisplaySize(context);
            width = size.getWidth();
            height = size.getHeight();
        }
        // Width and height stay -1 only below LOLLIPOP, where neither branch runs.
        if (width == -1 || height == -1) {
            return new Pair<>(0, 0);
        }
        return new Pair<>(width, height);
    }

    public static void appendMessage(String message,View container ){
        if (container == null) {
            return;
        }

        // When the message contains one marker, a substring is replaced before the split check.
        if (!TextUtils.isEmpty(message) && message.contains(StringDecryptor.decrypt2(new byte[]{}, 42))) {
            message = message.replace(StringDecryptor.decrypt2(new byte[]{}, 240), StringDecryptor.decrypt2(new byte[]{}, 189));
        }

        // A message without the separator is added as a single view.
        if (!message.contains(StringDecryptor.decrypt2(new byte[]{}, 220))) {
            Logger.logTrace(StringDecryptor.decrypt2(new byte[]{}, 5), StringDecryptor.decrypt2(new byte[]{}, 30));
            addTextToLayout(message, container);
            return;
        }

        // String.split treats its argument as a regular expression and drops trailing empty
        // strings, so a message made only of separator matches gives an empty array and is added
        // whole.
        String[] parts = message.split(StringDecoder.decode(new byte[]{(byte) 177}, 187));
        if (parts == null || parts.length <= 0) {
            Logger.logTrace(StringDecryptor.decrypt2(new byte[]{}, 225), StringDecryptor.decrypt2(new byte[]{}, 238));
            addTextToLayout(message, container);
            return;
        }

        // Each piece becomes its own view in order, including an empty leading piece when the
        // message starts with a separator.
        for (String part : parts) {
            addTextToLayout(part, container);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static Size getRealDisplaySize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecryptor.decrypt2(new byte[]{}, 208));
        if (windowManager != null) {
            Point point = new Point();
            // getRealSize includes the area taken by system decorations.
            windowManager.getDefaultDisplay().getRealSize(point);
            return new Size(point.x, point.y);
        }
        return new Size(0, 0);
    }

    public static JustifiedTextView createTextView(Context context) {
        JustifiedTextView textView = new JustifiedTextView(context);
        // The extra line spacing is 10dp, setTextSize(float) is in scaled pixels, and the top
        // margin of 4 is in raw pixels.
        textView.setLineSpacing(ViewUtils.dpToPx(context, 10f), 1.0f);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(16f);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 4, 0, 0);
        textView.setLayoutParams(params);

        return textView;
    }

    public static void addTextToLayout(String text, View container) {
        // A container that is not a LinearLayout is skipped without error.
        if (container instanceof LinearLayout) {
            LinearLayout layout = (LinearLayout) container;
            TextView tv = createTextView(layout.getContext());
            tv.setText(text);
            layout.addView(tv);
        }
    }

}
