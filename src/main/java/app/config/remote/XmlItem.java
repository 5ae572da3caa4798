/*
 * Built by XmlSettingsParser from one element's attribute map.
 */
package app.config.remote;

import java.util.HashMap;

public class XmlItem {

    public XmlItem(HashMap<String, String> kv) {
    }

}
