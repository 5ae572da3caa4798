/*
 * Checks that a confirm click in CDKeyDialog calls startUseCDKey only once the input holds text,
 * and that it passes that text unchanged.
 */
package app.cdkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.xd.xm.tgxxl.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The key is handed to the listener only when one was typed. (The dialog's own view cannot be inflated here: it
 * asks for a system service by a hidden name, so the test gives it the two views that onClick reads.)
 */
@RunWith(RobolectricTestRunner.class)
public class CDKeyDialogTest {

    @Test
    public void confirmHandsOnlyATypedKeyToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CDKeyDialog dialog = new CDKeyDialog(activity, 0);
        // A one-slot array lets the anonymous listener record the key it received.
        final String[] used = new String[1];
        dialog.setListener(new CDKeyDialog.CDKeyListener() {
            @Override
            public void startUseCDKey(String cdKey) {
                used[0] = cdKey;
            }
        });
        dialog.cdKeyInput = new EditText(activity);
        // This view is attached to no layout; only its id R.id.k0g is set before it is handed to
        // onClick.
        View confirm = new ImageView(activity);
        confirm.setId(R.id.k0g);

        // With the input empty the listener is not called, so used[0] stays null.
        dialog.onClick(confirm);
        assertNull(used[0]);

        dialog.cdKeyInput.setText("GIFT-2024");
        dialog.onClick(confirm);
        assertEquals("GIFT-2024", used[0]);
    }
}
