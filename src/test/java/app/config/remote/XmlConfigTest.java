/*
 * Checks XmlConfig.create on flat key-value XML. Each child element's text is its value, an empty
 * or absent element gives the caller's default, and empty or ill-formed text makes create return
 * null.
 */
package app.config.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlConfigTest {

    @Test
    public void readsKeyValueXml() {
        XmlConfig config = XmlConfig.create("<settings><level>3</level><name>shell</name><empty/></settings>");
        assertEquals("3", config.getValue("level", ""));
        assertEquals("shell", config.getValue("name", ""));
        assertEquals("def", config.getValue("empty", "def"));
        assertEquals("def", config.getValue("missing", "def"));
    }

    @Test
    public void rejectsEmptyAndBrokenXml() {
        assertNull(XmlConfig.create(""));
        // The <level> element is never closed.
        assertNull(XmlConfig.create("<settings><level>3</settings>"));
    }
}
