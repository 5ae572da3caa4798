/*
 * Reads an XML stream with a pull parser and sorts the elements it meets into a ManifestConfig,
 * which it returns even if parsing stops early. The single static method walks the events from the
 * start of the document to its end and acts only on start tags. It matches each tag name against
 * strings produced by StringDecryptor or StringDecoder. Matching elements become ActivityEntry,
 * ComponentEntry or ConfigEntry objects, or bare attribute strings, and go to the config's add,
 * addDisabled or addHidden depending on boolean attributes. The tmpComp and intentFilter locals
 * carry state from one start tag to the tags that follow it.
 */
package com.vivo.unionsdk.parser;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Xml;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.io.InputStream;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

import org.xmlpull.v1.XmlPullParser;

public class ManifestParser {
    /**
     * Returns null only for a null stream. Otherwise it returns whatever was collected, so a
     * failure mid-parse yields a partial config rather than an exception.
     */
    public static ManifestConfig parse(Context context, InputStream inStream) {
        if (inStream == null) return null;
        ManifestConfig config = new ManifestConfig();
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(inStream, StringDecoder.decode(new byte[]{}, 142));

            // The loop begins at the parser's current event without calling next first, so
            // START_DOCUMENT is visited but ignored, as are all non-start-tag events.
            int eventType = xmlPullParser.getEventType();
            // Neither local is reset on end tags, so a child tag refers to the most recently
            // opened entry or filter, even after that element has closed.
            ComponentEntry tmpComp = null;
            IntentFilter intentFilter = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String componentName = xmlPullParser.getName();
                if (eventType == XmlPullParser.START_TAG) {
                    if (StringDecryptor.decrypt(new byte[]{}, 229).equals(componentName)) {
                        String entryName = xmlPullParser.getAttributeValue(
                                null, StringDecryptor.decrypt(new byte[]{}, 102));
                        // Occurrences of a fixed token in the name are replaced with the host
                        // app's package name before the entry is built.
                        if (!TextUtils.isEmpty(entryName)) {
                            entryName = entryName.replace(StringDecryptor.decrypt(new byte[]{}, 234),
                                    context.getPackageName());
                        }
                        ActivityEntry tmpAct = new ActivityEntry(entryName);
                        // The flag is read with true passed as the second argument. A true result
                        // enables the entry: it is added and its theme resolved. Otherwise it goes
                        // to the disabled list with no theme lookup.
                        if (Helpers.stringToBoolean(
                                xmlPullParser.getAttributeValue(null, StringDecryptor.decrypt(new byte[]{}, 104)), true)) {
                            config.add(tmpAct);
                            String stheme = xmlPullParser.getAttributeValue(null,
                                    StringDecryptor.decrypt(new byte[]{}, 149));
                            int theme = 0;
                            if (!TextUtils.isEmpty(stheme)) {
                                // Keeps only the text after the last separator, so for X<sep>Y
                                // only Y remains. If the separator is absent, lastIndexOf gives
                                // -1, and -1 + 1 = 0 keeps the whole string.
                                stheme = stheme.substring(
                                        stheme.lastIndexOf(StringDecoder.decode(new byte[]{}, 5)) + 1, stheme.length());
                                // getIdentifier returns 0 when no such resource exists, which
                                // leaves theme at 0, the same as when the attribute is missing.
                                if (!TextUtils.isEmpty(stheme))
                                    theme = context.getResources().getIdentifier(
                                            stheme, StringDecoder.decode(new byte[]{}, 57),
                                            StringDecoder.decode(new byte[]{}, 149));
                            }
                            tmpAct.setTheme(theme);
                        } else {
                            config.addDisabled(tmpAct);
                        }
                        // Set for both enabled and disabled entries so that later child tags
                        // attach to this entry.
                        tmpComp = tmpAct;
                    } else if (StringDecryptor.decrypt(new byte[]{}, 35).equals(componentName)) {
                        ActivityEntry tmpAct = new ActivityEntry(
                                xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 44)));
                        // This kind of entry is recorded only in the hidden list, and only when
                        // its flag evaluates false. Either way it becomes tmpComp.
                        if (!Helpers.stringToBoolean(
                                xmlPullParser.getAttributeValue(null, StringDecryptor.decrypt(new byte[]{}, 248)), true)) {
                            config.addHidden(tmpAct);
                        }
                        tmpComp = tmpAct;
                    } else if (StringDecryptor.decrypt(new byte[]{}, 27).equals(componentName)) {
                        tmpComp = new ComponentEntry(
                                xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 194)));
                        // Opposite sense to the first branch: the component is added only when its
                        // flag evaluates false.
                        if (!Helpers.stringToBoolean(
                                xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 85)), true)) {
                            config.add(tmpComp);
                        }
                    } else if (StringDecryptor.decrypt(new byte[]{}, 35).equals(componentName)) {
                        intentFilter = new IntentFilter();
                        ((ActivityEntry) tmpComp).addIntentFilter(intentFilter);
                    } else if (StringDecryptor.decrypt(new byte[]{}, 180).equals(componentName)) {
                        // Relies on a filter created by an earlier tag. If there was none,
                        // intentFilter is null, and the exception ends parsing through the catch
                        // below.
                        intentFilter.addAction(xmlPullParser.getAttributeValue(
                                null, StringDecoder.decode(new byte[]{}, 238)));
                    } else if (StringDecoder.decode(new byte[]{}, 18).equals(componentName)) {
                        intentFilter.addCategory(xmlPullParser.getAttributeValue(
                                null, StringDecryptor.decrypt(new byte[]{}, 125)));
                    } else if (StringDecryptor.decrypt(new byte[]{}, 166).equals(componentName)) {
                        // Scheme, authority and path are each added only when non-empty. The
                        // scheme gets the same package-name substitution as entry names.
                        String scheme = xmlPullParser.getAttributeValue(null, StringDecryptor.decrypt(new byte[]{}, 164));
                        if (!TextUtils.isEmpty(scheme))
                            intentFilter.addDataScheme(scheme.replace(StringDecoder.decode(new byte[]{}, 235),
                                    context.getPackageName()));
                        String authority = xmlPullParser.getAttributeValue(
                                null, StringDecoder.decode(new byte[]{}, 153));
                        if (!TextUtils.isEmpty(authority))
                            intentFilter.addDataAuthority(authority, null);
                        String path = xmlPullParser.getAttributeValue(
                                null, StringDecryptor.decrypt(new byte[]{}, 245));
                        if (!TextUtils.isEmpty(path))
                            intentFilter.addDataPath(path, 0);
                    } else if (StringDecryptor.decrypt(new byte[]{}, 185).equals(componentName)) {
                        tmpComp = new ComponentEntry(
                                xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 147)));
                        // These components go to the disabled list with no flag check.
                        config.addDisabled(tmpComp);
                    } else if (StringDecoder.decode(new byte[]{}, 134).equals(componentName)) {
                        String key = xmlPullParser.getAttributeValue(null, StringDecryptor.decrypt(new byte[]{}, 47));
                        String value = xmlPullParser.getAttributeValue(null, StringDecryptor.decrypt(new byte[]{}, 216));
                        // For one particular key, the attribute value is discarded and a fixed
                        // value is used instead.
                        if (StringDecryptor.decrypt(new byte[]{}, 90).equals(key)) {
                            value = StringDecoder.decode(new byte[]{}, 192);
                        }
                        ConfigEntry tmpConfig = new ConfigEntry(key, value);
                        // The config entry becomes tmpComp, so later child tags no longer see the
                        // previous component.
                        tmpComp = tmpConfig;
                        config.add(tmpConfig);
                    } else if (StringDecoder.decode(new byte[]{}, 77).equals(componentName)) {
                        // This branch and the next two store bare attribute strings, not entry
                        // objects, in the main, disabled or hidden lists, each only when its flag
                        // evaluates false.
                        if (!Helpers.stringToBoolean(xmlPullParser.getAttributeValue(null,
                                StringDecryptor.decrypt(new byte[]{}, 140)), true)) {
                            config.add(xmlPullParser.getAttributeValue(null,
                                    StringDecryptor.decrypt(new byte[]{}, 77)));
                        }
                    } else if (StringDecoder.decode(new byte[]{}, 253).equals(componentName)) {
                        if (!Helpers.stringToBoolean(xmlPullParser.getAttributeValue(null,
                                StringDecoder.decode(new byte[]{}, 205)), true)) {
                            config.addDisabled(xmlPullParser.getAttributeValue(
                                    null, StringDecoder.decode(new byte[]{}, 84)));
                        }
                    } else if (StringDecoder.decode(new byte[]{}, 80).equals(componentName)
                            && !Helpers.stringToBoolean(xmlPullParser.getAttributeValue(null,
                            StringDecryptor.decrypt(new byte[]{}, 162)), true)) {
                        config.addHidden(xmlPullParser.getAttributeValue(
                                null, StringDecoder.decode(new byte[]{}, 42)));
                    }
                }

                // next can throw IOException or XmlPullParserException. The catch below absorbs
                // either, so the loop just ends.
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            // Every exception is logged at debug level and swallowed, and the method falls through
            // to return the partial config.
            LOG.d(StringDecoder.decode(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 139), e);
        } finally {
            if (inStream != null) {
                try {
                    // A failure while closing is ignored. It does not affect the returned config.
                    inStream.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached after both a normal end of document and a caught exception.
        return config;
    }
}
