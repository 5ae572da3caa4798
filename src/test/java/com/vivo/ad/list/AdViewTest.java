/*
 * Builds an AdInfo from JSON holding a brand value and attaches a one-row node list as its images.
 * It then builds an AdView in a Robolectric activity, checks the label text, clicks it, and finds
 * the row in the list of the newest dialog.
 */
package com.vivo.ad.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;

import app.security.strings.StringDecryptor;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdNode;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The ad's brand label: it shows the brand, and a tap opens the ad's list in a dialog. */
@RunWith(RobolectricTestRunner.class)
public class AdViewTest {
    @Test
    public void labelShowsBrandAndTapOpensList() throws Exception {
        JSONObject json = new JSONObject();
        // The key is computed at run time; its value "Acme" is the text the label must show.
        json.put(StringDecryptor.decrypt(new byte[]{}, 25), "Acme");
        AdInfo ad = new AdInfo(json);
        ArrayList<AdNode> nodes = new ArrayList<>();
        AdNode node = new AdNode();
        node.setDesc("Row one");
        nodes.add(node);
        // The node list set as images is what the dialog's list adapter serves, and "Row one" is
        // read back from its first item.
        ad.setImages(nodes);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdView view = new AdView.Builder(activity, ad, "pos").build();
        assertEquals("Acme", view.getText().toString());

        // the rows' colours are hidden strings (placeholders here), so the list is checked before it lays out
        view.performClick();
        // No looper is idled between the click and this read, so the dialog must already be
        // showing when performClick returns.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The list is expected to be the first child of the dialog's content view; any other
        // layout there makes the cast fail.
        ListView list = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Row one", ((AdNode) list.getAdapter().getItem(0)).getDesc());
    }
}
