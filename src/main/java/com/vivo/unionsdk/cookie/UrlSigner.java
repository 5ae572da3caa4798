/*
 * Turns a parameter map into a signature string built only from its values; keys are ignored.
 * Values are URL-decoded, sorted so map order does not matter, and joined with a separator before
 * each. 4-byte UTF-8 sequences are removed, Wave.waveStringNet turns the text into a long, and a
 * flag followed by that number is URL-encoded. Every failure path returns an empty string instead
 * of throwing.
 */
package com.vivo.unionsdk.cookie;

import android.content.Context;

import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.utils.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class UrlSigner {

    /**
     * A null map is reported through LOG.e and gives an empty string; an empty map also ends as an
     * empty string, via sortAndSign.
     */
    public static String buildSignedParams(Context context, HashMap<String, String> params) {
        if (params == null) {
            Throwable error = new Throwable();
            LOG.e(StringDecoder.decode(new byte[]{}, 17),
                    StringDecryptor.decrypt2(new byte[]{}, 81), error);
            return "";
        }
        ArrayList<String> values = collectParamValues(params, true);
        return sortAndSign(context, values);
    }

    /**
     * Null values become empty strings, and duplicates are kept. If decoding throws
     * UnsupportedEncodingException the raw value is kept. HashMap iteration order is arbitrary,
     * which is why the caller sorts the result.
     */
    private static ArrayList<String> collectParamValues(HashMap<String, String> params, boolean decode) {
        ArrayList<String> result = new ArrayList<String>();
        if (params != null && !params.isEmpty()) {
            Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                String value = entry.getValue();
                if (value == null) {
                    value = "";
                }

                if (decode) {
                    try {
                        value = URLDecoder.decode(value, StringDecoder.decode(new byte[]{}, 25));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                result.add(value);
            }
        }

        return result;
    }

    private static String sortAndSign(Context context, ArrayList<String> values) {
        String signedValue = "";
        if (values != null && values.size() > 0) {
            // Natural String order makes the signature independent of map order, e.g. values b and
            // a are signed as a then b.
            Collections.sort(values);
            String[] arr = new String[values.size()];

            for(int i = 0; i < values.size(); ++i) {
                arr[i] = values.get(i);
            }

            signedValue = signAndEncode(context, arr);
        }

        return signedValue;
    }

    /**
     * The context is only checked for null here; a null context or array gives an empty string.
     */
    private static String signAndEncode(Context context, Object... set) {
        if (context == null || set == null) {
            LOG.e(StringDecryptor.decrypt2(new byte[]{}, 31),
                    StringDecryptor.decrypt2(new byte[]{}, 62));
            return "";
        } else {
            try {
                StringBuffer buffer = new StringBuffer();
                if (set != null) {
                    Object[] items = set;
                    int count = set.length;

                    for(int index = 0; index < count; ++index) {
                        Object o = items[index];
                        // A null item contributes an empty string but still gets its separator, so
                        // it still changes the signed text.
                        if (o == null) {
                            o = "";
                        }
                        buffer.append(StringDecoder.decode(new byte[]{}, 225));
                        buffer.append(o.toString());
                    }
                }

                String input = stripSupplementaryChars(buffer.toString());
                // The stripped text, not the raw buffer, is what gets signed.
                long signature = Wave.waveStringNet(input);
                String signFlag = StringDecoder.decode(new byte[]{}, 44);
                // The long is appended in decimal after the flag, and the whole string is
                // URL-encoded.
                return URLEncoder.encode(signFlag + signature, StringDecryptor.decrypt2(new byte[]{}, 215));
            } catch (Throwable error) {
                error.printStackTrace();
                return "";
            }
        }
    }

    // Drops 4-byte UTF-8 sequences from the encoded input.
    private static String stripSupplementaryChars(String input) {
        try {
            List<Byte> output = new ArrayList<Byte>();
            byte[] bytes = input.getBytes(StringDecoder.decode(new byte[]{}, 209));
            int length = bytes.length;

            for(int i = 0; i < length; ++i) {
                byte b = bytes[i];
                // A byte whose top five bits are 11110 (mask 248, value 240) leads a 4-byte
                // sequence. It is skipped together with the next three bytes, but only when at
                // least four bytes remain; otherwise that byte is kept.
                if ((b & 248) == 240 && length - i >= 4) {
                    i += 3;
                } else {
                    output.add(b);
                }
            }

            // Copies the boxed list back into a primitive array for decoding.
            byte[] resultBytes = new byte[output.size()];
            for (int j = 0; j < resultBytes.length; ++j) {
                resultBytes[j] = output.get(j);
            }

            return new String(resultBytes, StringDecryptor.decrypt2(new byte[]{}, 192));
        } catch (Exception e) {
            String message = e.getMessage();
            LOG.e(StringDecryptor.decrypt2(new byte[]{}, 216), message, e);
            return "";
        }
    }
}
