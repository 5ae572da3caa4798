/*
 * Loads an XML document from the app's private files, or from its assets when that fails, and
 * parses it with a pull parser into two results: a map of leaf tag names to their trimmed text,
 * and a list of ConfigItem records built from the children of a record tag. load calls readSource,
 * keeps the text in rawXml, and fills values and items, which the find methods then search by
 * name. Each call to load adds to both collections rather than replacing them.
 */
package app.pay.order;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class XmlConfigLoader {
    /**
     * Maps a leaf tag name to its trimmed text; a repeated tag keeps the last text seen.
     */
    public HashMap<String, String> values = new HashMap<String, String>();
    /**
     * Holds records in document order, so findItem returns the first of any duplicates.
     */
    public List<ConfigItem> items = new ArrayList<ConfigItem>();
    /**
     * Keeps its previous value when readSource returns null, since load returns before assigning
     * it.
     */
    public String rawXml = null;

    public XmlConfigLoader() {
    }

    /**
     * Any parser error, or a bad number in a sequence or weight field, is caught and logged and
     * ends the parse; items added before the failure stay in the list.
     */
    public void load(Context ctx, String filePath) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            String content = readSource(ctx, filePath);
            if (content == null) return;

            rawXml = content;
            parser.setInput(new StringReader(content));

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = parser.getName();
                    // Advancing here lets each branch see the event after the start tag, usually
                    // its text; the continue below then skips the shared advance at the bottom of
                    // the loop.
                    eventType = parser.next();
                    if (StringDecryptor.decrypt2(new byte[]{}, 196).equals(tagName)) {
                        // container tag: its children are read by the following iterations
                    } else if (StringDecoder.decode(new byte[]{}, 115).equals(tagName)) {
                        // it2 is created only when the first child text arrives, so a record with
                        // no text children adds nothing; the loop ends at the decoded closing tag
                        // or at the end of the document.
                        for (ConfigItem it2 = null; ; ) {
                            if (eventType == XmlPullParser.END_DOCUMENT) break;
                            if (eventType == XmlPullParser.START_TAG) {
                                String inner = parser.getName();
                                // Only a child whose very next event is text sets a field; a child
                                // that itself holds an element, such as <a><b/></a>, is skipped.
                                if (parser.next() == XmlPullParser.TEXT) {
                                    String text = parser.getText();
                                    if (text != null) {
                                        String trimmed = text.trim();
                                        if (it2 == null) {
                                            it2 = new ConfigItem();
                                        }
                                        // The same decoded string that chose the record branch
                                        // above also selects the name field here.
                                        if (StringDecoder.decode(new byte[]{}, 115).equals(inner)) {
                                            it2.setName(trimmed);
                                        } else if (StringDecryptor.decrypt2(new byte[]{}, 30).equals(inner)) {
                                            // Text such as " 3 " is trimmed to "3" and parsed to
                                            // 3; non-numeric text throws into the outer catch.
                                            it2.setSequence(Integer.parseInt(trimmed));
                                        } else if (StringDecryptor.decrypt2(new byte[]{}, 213).equals(inner)) {
                                            it2.setValue(trimmed);
                                        } else if (StringDecoder.decode(new byte[]{}, 136).equals(inner)) {
                                            it2.setDescription(trimmed);
                                        } else if (StringDecoder.decode(new byte[]{}, 149).equals(inner)) {
                                            it2.setWeight(Float.parseFloat(trimmed));
                                        }
                                    }
                                }
                            } else if (eventType == XmlPullParser.END_TAG && StringDecryptor.decrypt2(new byte[]{}, 51).equals(parser.getName())) {
                                if (it2 != null) {
                                    items.add(it2);
                                }
                                break;
                            }
                            eventType = parser.next();
                        }
                    } else {
                        // A tag with text, such as <k> v </k>, stores "k" mapped to "v"; an empty
                        // tag, whose next event is its own end tag, stores nothing.
                        if (eventType == XmlPullParser.TEXT) {
                            String text = parser.getText();
                            if (text != null) {
                                values.put(tagName, text.trim());
                            }
                        }
                    }
                    // the current event was already advanced past the start tag
                    continue;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            Log.e(StringDecryptor.decrypt2(new byte[]{}, 81), e.toString());
        }
    }

    /**
     * Scans the list in order and returns the first match, or null if there is none; name must not
     * be null, since equals is called on it.
     */
    public ConfigItem findItem(String name) {
        for (ConfigItem it : items) {
            if (it != null && name.equals(it.getName())) {
                return it;
            }
        }
        return null;
    }

    /**
     * Returns null, not an empty list, when nothing matches.
     */
    public List<ConfigItem> findAllItems(String name) {
        List<ConfigItem> results = null;
        for (ConfigItem it : items) {
            if (it != null && name.equals(it.getName())) {
                if (results == null) results = new ArrayList<ConfigItem>();
                results.add(it);
            }
        }
        return results;
    }

    public ConfigItem findItemOfType(String name, int type) {
        for (ConfigItem it : items) {
            // type is matched against each item's sequence field.
            if (it != null && name.equals(it.getName()) && it.getSequence() == type) {
                return it;
            }
        }
        return null;
    }

    public int size() {
        return items.size();
    }

    /**
     * Tries the app's internal file storage first and falls back to the asset of the same path;
     * the bytes are decoded with the platform default charset, and null means both sources failed.
     */
    public final String readSource(Context ctx, String path) {
        try {
            FileInputStream fis = ctx.openFileInput(path);
            byte[] buf = new byte[fis.available()];
            fis.read(buf);
            fis.close();
            return new String(buf);
        } catch (IOException e1) {
            try {
                InputStream is = ctx.getAssets().open(path);
                byte[] buf = new byte[is.available()];
                is.read(buf);
                is.close();
                return new String(buf);
            } catch (IOException e2) {
                e2.printStackTrace();
                return null;
            }
        }
    }

    public String getRawXml() {
        return rawXml;
    }

    public static class ConfigItem {
        public String name;
        public int sequence;
        public String value = "";
        public String description = "";
        public float weight = 0F;

        public ConfigItem() {
        }

        /**
         * Joins the decoded labels with the fields in a fixed order: name, sequence, value,
         * description, weight.
         */
        public String describe() {
            return StringDecryptor.decrypt2(new byte[]{}, 54) + name + StringDecryptor.decrypt2(new byte[]{}, 48) + sequence +
                    StringDecryptor.decrypt2(new byte[]{}, 64) + value + StringDecoder.decode(new byte[]{}, 174) + description +
                    StringDecryptor.decrypt2(new byte[]{}, 127) + weight + StringDecoder.decode(new byte[]{}, 237);
        }

        public String getName() {
            return name;
        }

        public int getSequence() {
            return sequence;
        }

        public String getValue() {
            return value;
        }

        public String getDescription() {
            return description;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setWeight(float weight) {
            this.weight = weight;
        }
    }
}
