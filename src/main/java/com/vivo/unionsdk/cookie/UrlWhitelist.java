/*
 * Decides whether a URL's host falls under a fixed pair of domains. isTrustedUrl rejects empty
 * URLs and ones lacking both accepted prefixes, then calls matchesHostList. matchesHostList
 * requires a further prefix and replaces listed characters so java.net.URI can parse the string.
 * It then takes the host and tests it by suffix against each domain. Any exception raised on that
 * path is caught in isTrustedUrl and yields false.
 */
package com.vivo.unionsdk.cookie;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public final class UrlWhitelist {

    /**
     * Filled once in the static block and only read afterwards, in replaceSpecialChars.
     */
    private static final HashMap<Character, String> CHAR_REPLACEMENTS;

    static {
        HashMap<Character, String> replacements = new HashMap<Character, String>();
        replacements.put('|', StringDecryptor.decrypt2(new byte[]{}, 158));
        replacements.put('>', StringDecoder.decode(new byte[]{}, 99));
        replacements.put('<', StringDecoder.decode(new byte[]{}, 205));
        replacements.put('%', StringDecoder.decode(new byte[]{}, 14));
        replacements.put('{', StringDecoder.decode(new byte[]{}, 132));
        replacements.put('}', StringDecoder.decode(new byte[]{}, 44));
        replacements.put('^', StringDecoder.decode(new byte[]{}, 100));
        replacements.put('`', StringDecryptor.decrypt2(new byte[]{}, 228));
        replacements.put(' ', StringDecoder.decode(new byte[]{}, 194));
        replacements.put('"', StringDecryptor.decrypt2(new byte[]{}, 210));
        CHAR_REPLACEMENTS = replacements;
    }

    /**
     * The url must be non-null, since startsWith is called on it first. A URISyntaxException
     * propagates if the string still cannot be parsed after replacement.
     */
    public static boolean matchesHostList(String url, ArrayList<String> trustedDomains) throws URISyntaxException {
        if (!url.startsWith(StringDecryptor.decrypt2(new byte[]{}, 242))) {
            return false;
        }
        String sanitized = replaceSpecialChars(url);
        // getHost returns null when there is no authority part, and TextUtils.isEmpty treats null
        // as empty.
        String host = new URI(sanitized).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // The host is given a fixed prefix, and each domain lacking the prefix tested below gets
        // one added. A match needs the padded host to end with that candidate and the candidate to
        // be at least 2 characters long. The first match returns true, and an empty list returns
        // false.
        String paddedHost = StringDecoder.decode(new byte[]{}, 165) + host;

        for (String domain : trustedDomains) {
            String candidate = domain;
            if (!domain.startsWith(StringDecoder.decode(new byte[]{}, 24))) {
                candidate = StringDecoder.decode(new byte[]{}, 186) + domain;
            }
            if (paddedHost.endsWith(candidate) && candidate.length() >= 2) {
                return true;
            }
        }
        return false;
    }

    // Substitutes the characters listed in CHAR_REPLACEMENTS before the URI is parsed.
    private static String replaceSpecialChars(String input) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // Each occurrence is replaced by its mapped string, so the output can be longer than
            // the input; other characters are copied unchanged.
            if (CHAR_REPLACEMENTS.containsKey(c)) {
                result.append(CHAR_REPLACEMENTS.get(c));
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }

    /**
     * Null or empty input returns false without reaching the parser.
     */
    public static boolean isTrustedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!url.startsWith(StringDecoder.decode(new byte[]{}, 235)) &&
                !url.startsWith(StringDecryptor.decrypt2(new byte[]{}, 58))) {
            return false;
        }

        // The whitelist is rebuilt on each call and holds exactly two entries.
        ArrayList<String> whitelist = new ArrayList<String>();
        whitelist.add(StringDecryptor.decrypt2(new byte[]{}, 181));
        whitelist.add(StringDecoder.decode(new byte[]{}, 133));

        try {
            return matchesHostList(url, whitelist);
        } catch (Exception ex) {
            // Catching here keeps a malformed URL from escaping the boolean contract; it is logged
            // and treated as not trusted.
            LOG.e(StringDecryptor.decrypt2(new byte[]{}, 87),
                    StringDecryptor.decrypt2(new byte[]{}, 69), ex);
            return false;
        }
    }
}
