/*
 * Static helpers for the DNS layer: checking IPv4 and IPv6 literals and host names, parsing and
 * joining address lists, set-like array differences, hex digests, cache keys, and filtering a
 * DnsRecord's addresses against rule lists. DnsRecord.isInvalid relies on isValidIp, and
 * DnsRecord.create relies on buildHostKey, whose key is prefixed with whatever
 * NetworkState.getNetworkName returns. Rule strings in filterIps and isAllowed are compared both
 * literally and as Java regular expressions, with a prefix added to rules that start with a given
 * marker. Decoded strings supply the address pattern, separators, digest algorithm names and log
 * text.
 */
package com.vivo.httpdns.util;

import android.text.TextUtils;

import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.resolve.IpType;

import org.json.JSONArray;
import org.json.JSONException;

public class NetUtils {
    /**
     * Matched against the whole string in isValidIp.
     */
    private static Pattern ipPattern = Pattern.compile(StringDecoder.decode(new byte[]{}, 209));

    /**
     * Indexed by 4-bit values in toHex, so it must hold at least 16 characters.
     */
    private static final char[] hexDigits = StringDecryptor.decrypt2(new byte[]{}, 5).toCharArray();
    private static final String defaultSuffix = StringDecryptor.decrypt2(new byte[]{}, 74);

    public static final String publicTag = StringDecryptor.decrypt2(new byte[]{}, 208);
    private static final String logTag = StringDecoder.decode(new byte[]{}, 8);

    public static boolean isValidIp(String ip) {
        if (ip != null && ip.indexOf(':') >= 0) {
            return isValidIpv6(ip);
        }
        return ip != null && ip.length() >= 7 && ip.length() <= 15 && !ip.equals("") && ipPattern.matcher(ip).matches();
    }

    // An IPv6 literal: parsed without a lookup, since it holds ':'.
    private static boolean isValidIpv6(String ip) {
        try {
            return InetAddress.getByName(ip) instanceof Inet6Address;
        } catch (IOException e) {
            return false;
        }
    }

    // A JSON array of addresses, or a list in the tree's separator.
    public static String[] parseIpList(String value) {
        if (TextUtils.isEmpty(value)) {
            return new String[0];
        }
        try {
            JSONArray array = new JSONArray(value);
            String[] ips = new String[array.length()];
            for (int i = 0; i < ips.length; i++) {
                ips[i] = array.optString(i);
            }
            return ips;
        } catch (JSONException e) {
            return split(value);
        }
    }

    // Returns true whenever the lookup and probe do not throw, whatever the probe's result.
    private boolean isReachable2(String host) {
        try {
            long startTime = System.currentTimeMillis();
            InetAddress address = InetAddress.getByName(host);
            // The 1000 is a timeout in milliseconds; the logged time covers both the lookup and
            // the probe.
            address.isReachable(1000);
            long endTime = System.currentTimeMillis();
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.info(StringDecryptor.decrypt2(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 196) + (endTime - startTime));
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Hex digest with a decoded algorithm name; if the algorithm is unavailable it returns an
     * empty string instead of throwing.
     */
    public static String digestHex(String data) {
        MessageDigest digest = null;

        try {
            digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 93));

        } catch (NoSuchAlgorithmException e) {
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.errorWithThrowable(StringDecryptor.decrypt2(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 169), e);
            }
        }

        if (digest == null) {
            return "";
        } else {
            // Hashes the first data.length() bytes of the default-charset encoding, which is all
            // of it only when each character encodes to one byte.
            digest.update(data.getBytes(), 0, data.length());
            return toHex(digest.digest());
        }
    }

    /**
     * Same as digestHex with a different decoded algorithm, the same empty-string fallback and the
     * same length rule.
     */
    public static String digestHexOther(String data) {
        MessageDigest digest = null;

        try {
            digest = MessageDigest.getInstance(StringDecryptor.decrypt2(new byte[]{}, 142));

        } catch (NoSuchAlgorithmException e) {
            if (HttpDnsLog.enableDebugLog) {
                HttpDnsLog.errorWithThrowable(StringDecryptor.decrypt2(new byte[]{}, 100), StringDecryptor.decrypt2(new byte[]{}, 158), e);
            }
        }

        if (digest == null) {
            return "";
        } else {
            digest.update(data.getBytes(), 0, data.length());
            return toHex(digest.digest());
        }
    }

    public static String trim(String input) {
        // Null becomes an empty string, never null.
        return TextUtils.isEmpty(input) ? "" : input.trim();
    }

    public static String[] split(String input) {
        if (TextUtils.isEmpty(input)) {
            return new String[0];
        } else {
            // The separator is a regex; String.split drops trailing empty strings, so a trailing
            // separator adds no entry.
            String[] tmplist = input.split(StringDecoder.decode(new byte[]{}, 216));
            return tmplist;
        }
    }

    public static String join(String[] array) {
        // Null gives null, an empty array gives an empty string, and null elements are appended as
        // "null".
        if (array == null) {
            return null;
        } else {
            StringBuilder result = new StringBuilder();

            for (int i = 0; i < array.length; ++i) {
                if (i != 0) {
                    result.append(StringDecoder.decode(new byte[]{}, 103));
                }

                result.append(array[i]);
            }

            return result.toString();
        }
    }

    // Returns all of dust followed by the entries of src that are not in dust.
    public static String[] subtract(String[] src, String[] dust) {
        // Empty or null src gives an empty array even if dust has entries; empty or null dust
        // returns src itself. Example: src {a,b}, dust {b,c} gives {b,c,a}.
        if (src != null && src.length > 0) {
            if (dust != null && dust.length > 0) {
                List<String> dustList = Arrays.asList(dust);
                List<String> list = new ArrayList();
                list.addAll(dustList);
                String[] values = src;
                int length = src.length;

                for (int i = 0; i < length; ++i) {
                    String s = values[i];
                    if (!dustList.contains(s)) {
                        list.add(s);
                    }
                }

                String[] srcVals = new String[0];
                src = (String[]) list.toArray(srcVals);
                return src;
            } else {
                return src;
            }
        } else {
            return new String[0];
        }
    }

    /**
     * Keeps src entries absent from dst in their order, duplicates included: {a,b,a} minus {b}
     * gives {a,a}. Empty or null dst returns src itself; empty or null src gives an empty array.
     */
    public static String[] subtractValues(String[] src, String[] dst) {
        if (src != null && src.length > 0) {
            if (dst != null && dst.length > 0) {
                List<String> dstList = Arrays.asList(dst);
                List<String> temp = new ArrayList();
                String[] values = src;
                int length = src.length;

                for (int i = 0; i < length; ++i) {
                    String s = values[i];
                    if (!dstList.contains(s)) {
                        temp.add(s);
                    }
                }

                String[] srcVals = new String[0];
                src = (String[]) temp.toArray(srcVals);
                return src;
            } else {
                return src;
            }
        } else {
            return new String[0];
        }
    }

    public static String buildHostKey(String host, IpType ipType) {
        // BOTH has no single key and is refused with an exception; host is not checked, and null
        // appends as "null".
        if (ipType == IpType.BOTH) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 85));
        } else {
            StringBuilder strbuf = new StringBuilder();
            strbuf.append(host);
            switch (ipType) {
                case V6: {
                    strbuf.append(StringDecryptor.decrypt2(new byte[]{}, 40));
                    strbuf.append(StringDecoder.decode(new byte[]{}, 33));
                    break;
                }
                case V4: {
                    strbuf.append(StringDecryptor.decrypt2(new byte[]{}, 165));
                    strbuf.append(StringDecryptor.decrypt2(new byte[]{}, 140));
                    break;
                }
                default:
                    strbuf.append(StringDecoder.decode(new byte[]{}, 29));
                    strbuf.append(StringDecryptor.decrypt2(new byte[]{}, 14));
            }

            // The same host and type give different keys whenever the network name differs, so
            // cached entries are kept apart per network.
            String digest = NetworkState.getNetworkName() + StringDecryptor.decrypt2(new byte[]{}, 45) + strbuf.toString();
            return digest;

        }
    }

    // Accepts only ASCII letters, digits, '.' and '-', up to 255 characters.
    public static boolean isValidHost(String host) {
        try {
            if (TextUtils.isEmpty(host)) {
                return false;
            }
            char[] chars = host.toCharArray();
            if (chars.length == 0 || chars.length > 255) {
                return false;
            }
            for (char ch : chars) {
                boolean upper = ch >= 'A' && ch <= 'Z';
                boolean lower = ch >= 'a' && ch <= 'z';
                boolean digit = ch >= '0' && ch <= '9';
                if (!upper && !lower && !digit && ch != '.' && ch != '-') {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static String toHex(byte[] byteArray) {
        char[] pStr = new char[byteArray.length * 2];

        for (int i = 0; i < byteArray.length; ++i) {
            // Masking with 255 turns a negative byte into 0..255: (byte)0xAF is -81, masked to
            // 175, giving indices 10 and 15.
            int bt = byteArray[i] & 255;
            pStr[2 * i] = hexDigits[bt >>> 4];
            pStr[2 * i + 1] = hexDigits[bt & 15];
        }

        return new String(pStr);
    }

    // Drops the record's IPs that equal or match any rule; returns false if none are left.
    public static boolean filterIps(DnsRecord dnsRecord, String[] nicRules) {
        // A null or invalid record (judged by its first address only) gives false unchanged; null
        // or empty rules give true unchanged.
        if (dnsRecord != null && !dnsRecord.isInvalid()) {
            if (nicRules != null && nicRules.length != 0) {
                List<String> validIpList = new ArrayList();
                String[] ips = dnsRecord.getIps();
                String[] alias = ips;
                int ipCount = ips.length;

                int n;
                for (n = 0; n < ipCount; ++n) {
                    String key = alias[n];
                    if (!TextUtils.isEmpty(key)) {
                        String[] rules = nicRules;
                        int ruleCount = nicRules.length;

                        for (int j = 0; j < ruleCount; ++j) {
                            String nicRule = rules[j];
                            if (!TextUtils.isEmpty(nicRule)) {
                                // Rules starting with a decoded marker get a decoded prefix before
                                // use as a regex.
                                if (nicRule.startsWith(StringDecoder.decode(new byte[]{}, 204))) {
                                    nicRule = StringDecoder.decode(new byte[]{}, 198) + nicRule;
                                }

                                // Literal equality is tried first, then a full-string regex match;
                                // a rule that is not valid regex makes matches throw
                                // PatternSyntaxException, which this method does not catch.
                                if (nicRule.equals(key) || key.matches(nicRule)) {
                                    // Null marks the address as dropped; the break skips the
                                    // remaining rules.
                                    key = null;
                                    break;
                                }
                            }
                        }

                        // Empty addresses are also discarded, whether empty originally or dropped
                        // above.
                        if (!TextUtils.isEmpty(key)) {
                            validIpList.add(key);
                        }
                    }
                }

                if (validIpList.isEmpty()) {
                    return false;
                } else {
                    String[] newips = new String[validIpList.size()];
                    int index = 0;

                    for (n = newips.length; index < n; ++index) {
                        newips[index] = (String) validIpList.get(index);
                    }

                    dnsRecord.setIps(newips);
                    return true;
                }
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public static boolean isAllowed(String key, String[] nicRules) {
        // Empty key is refused; null rules allow everything, and an empty rules array also ends in
        // true.
        if (TextUtils.isEmpty(key)) {
            return false;
        } else if (nicRules == null) {
            return true;
        } else {
            String[] rules = nicRules;
            int ruleCount = nicRules.length;

            for (int i = 0; i < ruleCount; ++i) {
                String nicRule = rules[i];
                if (!TextUtils.isEmpty(nicRule)) {
                    // Per rule, literal equality is checked before the marker prefix is added; key
                    // "a.com" with rule "a.com" is refused here.
                    if (nicRule.equals(key)) {
                        return false;
                    }

                    if (nicRule.startsWith(StringDecryptor.decrypt2(new byte[]{}, 137))) {
                        nicRule = StringDecoder.decode(new byte[]{}, 34) + nicRule;
                    }

                    // Full-string match, so a rule must describe the whole key, not a substring.
                    if (key.matches(nicRule)) {
                        return false;
                    }
                }
            }

            return true;
        }
    }
}
