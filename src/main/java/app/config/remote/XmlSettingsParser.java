/*
 * Pulls tags, reference ids and section entries out of an XML settings document and keeps them in
 * public fields that callers read after load. load does nothing when given the same string as its
 * previous call. Otherwise it clears earlier results and walks the document once with an
 * XmlPullParser, dispatching on each start and end tag name. A section start tag turns on a mode
 * in which each following start tag's text is stored under its name until the section end tag.
 * Item tags become XmlItem objects built from their attributes.
 */
package app.config.remote;

import android.util.Xml;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlSettingsParser {

    public final ArrayList<String> tags = new ArrayList<>();
    public final ArrayList<String> refIds = new ArrayList<>();
    public HashMap<String, String> sections;

    public String lastXml;

    public XmlSettingsParser() {

    }


    public void load(String xml) {
        // lastXml is set after the loop even when parsing stopped on an error, so a string that
        // failed is also skipped on the next call.
        if (lastXml != null && lastXml.equals(xml))
            return;
        // Clearing first keeps a new document from mixing with the previous one; sections stays
        // null unless the new document has a section tag.
        sections = null;
        tags.clear();
        refIds.clear();

        XmlPullParser xpp = Xml.newPullParser();
        InputStream bais = new ByteArrayInputStream(xml.getBytes());
        try {
            xpp.setInput(bais, StringDecoder.decode(new byte[]{}, 71));

            int eventType = xpp.getEventType();

            // collect and item carry state across events: item holds the latest item element until
            // an end tag appends it to collect.
            List<XmlItem> collect = null;
            boolean newsSection = false;
            XmlItem item = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {

                    String name = xpp.getName();
                    if (StringDecoder.decode(new byte[]{}, 228).equals(name)) {
                        // Each of these container tags starts a fresh, empty list, replacing any
                        // earlier one.
                        collect = new ArrayList<>();
                    } else if (StringDecoder.decode(new byte[]{}, 51).equals(name)) {
                        collect = new ArrayList<>();
                    } else if (StringDecryptor.decrypt2(new byte[]{}, 216).equals(name)) {
                        collect = new ArrayList<>();
                    } else if (StringDecoder.decode(new byte[]{}, 137).equals(name)) {
                        collect = new ArrayList<>();
                    } else if (StringDecoder.decode(new byte[]{}, 66).equals(name)) {
                        collect = new ArrayList<>();
                    } else if (StringDecoder.decode(new byte[]{}, 224).equals(name)) {
                        HashMap<String, String> kv = new HashMap<>();
                        int len = xpp.getAttributeCount();
                        // Every attribute is copied, and a repeated attribute name keeps its last
                        // value.
                        for (int i = 0; i < len; i++) {
                            String attributeName = xpp.getAttributeName(i);
                            String value = xpp.getAttributeValue(i);
                            kv.put(attributeName, value);
                        }
                        item = new XmlItem(kv);
                    } else if (StringDecryptor.decrypt2(new byte[]{}, 105).equals(name)) {
                        sections = new HashMap<>();
                        newsSection = true;
                    } else  if(newsSection) {
                        // every tag inside the section is stored as a name/text pair
                        String value = xpp.nextText();
                        // Because this branch comes before the tag and reference branches, those
                        // elements are stored as section entries while inside a section. nextText
                        // moves the parser to the element's end tag, so <k>v</k> gives {k=v}.
                        // Nested child elements make nextText throw, which ends the whole parse.
                        sections.put(name, value);
                    } else if (StringDecoder.decode(new byte[]{}, 51).equals(name)) {
                        String data = xpp.nextText();
                        if (data.length() > 0) {
                            String[] parts = data.split(StringDecoder.decode(new byte[]{}, 236));
                            if (parts.length > 0) {
                                Collections.addAll(tags, parts);
                            }
                        }
                    } else if (StringDecryptor.decrypt2(new byte[]{}, 142).equals(name)) {
                        // The id is read from an attribute without a namespace, and elements
                        // lacking it add nothing.
                        String ref = xpp.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 142));
                        if (ref != null)
                            refIds.add(ref);
                    }

                } else if (eventType == XmlPullParser.END_TAG) {

                    String name = xpp.getName();
                    if (StringDecoder.decode(new byte[]{}, 67).equals(name)) {
                        // Items are kept only after a container tag has been seen; before one,
                        // collect is null and closed items are dropped.
                        if (collect != null)
                            collect.add(item);
                    } else if (StringDecryptor.decrypt2(new byte[]{}, 247).equals(name)) {
                        // Closing the section stops name/text capture but keeps the entries
                        // already stored.
                        newsSection = false;
                    }

                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // On a malformed document parsing stops here, keeping whatever tags, refIds and
            // sections were filled before the error.
            e.printStackTrace();
        }
        lastXml = xml;
    }
}
