/*
 * Turns a flat XML document into a string map. Each direct child element of the root becomes a
 * key, named by its tag, holding the value of its first child node, normally its text. create
 * returns null for null or empty input and when parsing fails, so callers get either a parsed
 * config or nothing. getValue then falls back to a default for absent keys.
 */
package app.config.remote;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlConfig {

    public final HashMap<String, String> values = new HashMap<>();

    public static XmlConfig create(String xml) {
        if(TextUtils.isEmpty(xml))
            return null;

        XmlConfig config = new XmlConfig();
        if(config.parseXml(xml))
            return config;
        return null;
    }


    public String getValue(String key, String def) {
        // containsKey is used rather than a null result from get, so a key stored with a null
        // value returns null, not def; for example, <r><a><b/></a></r> stores a as null.
        if(values.containsKey(key)) {
            return values.get(key);
        }
        return def;
    }


    public final boolean parseXml(String xml) {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // Forbidding DOCTYPE declarations stops the parser from processing DTDs and entity
            // definitions embedded in the input.
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // not every parser implementation supports this feature
        }
        try {
            DocumentBuilder db = dbf.newDocumentBuilder();
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            InputStream is = new ByteArrayInputStream(xml.getBytes());
            Document doc = db.parse(is);

            Element root = doc.getDocumentElement();
            if(root != null) {
                NodeList childNodes = root.getChildNodes();
                for (int i = 0; i < childNodes.getLength(); i++) {
                    Node n = childNodes.item(i);
                    // Only element children count, so whitespace text between tags is skipped;
                    // <c><a>1</a> <b/></c> yields {a=1}, and b is left out because it has no first
                    // child.
                    if (n != null && n.getNodeType() == Node.ELEMENT_NODE) {
                        Element element = (Element) n;
                        if(element.getFirstChild() != null) {
                            // Only the first child node is read, so <a>x<i/>y</a> stores "x", and
                            // a repeated tag name overwrites the earlier value.
                            values.put(element.getNodeName(), element.getFirstChild().getNodeValue());
                        }
                    }
                }
            }
            // Success is reported even when the root has no element children, leaving values
            // empty.
            return true;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        return false;
    }

}
