/*
 * Checks RemoteConfig when parsed from a JSON string and when loaded from an XML file in the app's
 * files directory. config builds that JSON: a group array holding one option, an item array and,
 * on request, an id-set array, each next to a flag set to 1, plus a field of extra text.
 * parseConfig must return null unless all three arrays are present.
 */
package app.config.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/** The fixture's keys come from the same hidden-string calls that RemoteConfig makes. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    private static JSONObject config(boolean withIdSets) throws Exception {
        // The option has the name "Privacy", its URL, and the number 2, which findOption later
        // returns as its sort order.
        JSONObject option = new JSONObject()
                .put(StringDecoder.decode(new byte[]{}, 136), "Privacy")
                .put(StringDecryptor.decrypt(new byte[]{}, 167), "https://example.invalid/p")
                .put(StringDecryptor.decrypt(new byte[]{}, 73), 2);
        JSONObject group = new JSONObject()
                .put(StringDecryptor.decrypt(new byte[]{}, 81), "Links")
                .put(StringDecoder.decode(new byte[]{}, 77), true)
                .put(StringDecryptor.decrypt(new byte[]{}, 212), new JSONArray().put(option));
        JSONObject item = new JSONObject().put(StringDecryptor.decrypt(new byte[]{}, 45), "k");
        JSONObject idSet = new JSONObject().put(StringDecryptor.decrypt(new byte[]{}, 71), new JSONArray().put("n"));
        // The extra text is nested twice. The inner JSON {"n":3} is a string inside an object that
        // is itself stored as a string, and getExtraText gives back the inner one.
        JSONObject json = new JSONObject()
                .put(StringDecoder.decode(new byte[]{}, 50), 1).put(StringDecryptor.decrypt(new byte[]{}, 148), new JSONArray().put(group))
                .put(StringDecoder.decode(new byte[]{}, 101), 1).put(StringDecryptor.decrypt(new byte[]{}, 78), new JSONArray().put(item))
                .put(StringDecryptor.decrypt(new byte[]{}, 225), 1)
                .put(StringDecoder.decode(new byte[]{}, 82), new JSONObject().put(StringDecryptor.decrypt(new byte[]{}, 230), "{\"n\":3}").toString());
        // Without the third array and its flag the config is invalid.
        if (withIdSets) {
            json.put(StringDecoder.decode(new byte[]{}, 179), 1).put(StringDecryptor.decrypt(new byte[]{}, 204), new JSONArray().put(idSet));
        }
        return json;
    }

    @Test
    public void loadsItsJsonFromTheFilesDir() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), StringDecoder.decode(new byte[]{}, 211));
        String tag = StringDecryptor.decrypt(new byte[]{}, 115);
        try (FileWriter writer = new FileWriter(file)) {
            // The JSON becomes the text of the tag inside <config>. & is escaped before <, so the
            // &lt; entities are not escaped a second time.
            writer.write("<config><" + tag + ">" + config(true).toString().replace("&", "&amp;").replace("<", "&lt;") + "</" + tag + "></config>");
        }

        RemoteConfig loaded = RemoteConfig.loadConfig(context);
        assertNotNull(loaded);
        // Lower-case names find the same option as the exact names below, so the lookup ignores
        // case.
        assertEquals("https://example.invalid/p", loaded.findOption("links", "privacy").getUrl());
        assertEquals(2, loaded.findOption("Links", "Privacy").getSortOrder());
        // An option name that is not in the group gives null.
        assertNull(loaded.findOption("Links", "Terms"));
        assertEquals(3, new JSONObject(loaded.getExtraText()).getInt("n"));
    }

    @Test
    public void isValidOnlyWithAllThreeArrays() throws Exception {
        assertNotNull(RemoteConfig.parseConfig(config(true).toString()));
        assertNull(RemoteConfig.parseConfig(config(false).toString()));
        assertNull(RemoteConfig.parseConfig("not json"));
        // This test's files directory holds no config file, so loading gives null.
        assertNull(RemoteConfig.loadConfig(RuntimeEnvironment.getApplication()));
    }
}
