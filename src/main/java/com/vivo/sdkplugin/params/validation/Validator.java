/*
 * Checks strings against fixed regular expressions; the signed-parameter check first requires a
 * marker substring.
 */
package com.vivo.sdkplugin.params.validation;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class Validator {
    public static boolean isValidSignedParam(String value) {
        // A null or empty value fails here, and the substring test rejects values without the
        // marker, before any pattern is compiled.
        boolean isValid = !TextUtils.isEmpty(value);
        isValid = isValid && value.contains(StringDecoder.decode(new byte[]{36}, 100));
        if (!isValid) return false;
        Pattern pattern = Pattern.compile(StringDecryptor.decrypt(new byte[]{}, 1));
        Matcher matcher = pattern.matcher(value);
        // matches() requires the whole string to fit the pattern, not just a part of it.
        return matcher.matches();
    }
    
    public static boolean isValidPattern(String value) {
    	// Callers must pass a non-null value: there is no empty check before pattern.matcher, and
    	// the pattern is compiled again on every call.
    	Pattern pattern = Pattern.compile(StringDecryptor.decrypt(new byte[]{}, 165));
    	Matcher matcher = pattern.matcher(value);
    	return matcher.matches();
    }
}
