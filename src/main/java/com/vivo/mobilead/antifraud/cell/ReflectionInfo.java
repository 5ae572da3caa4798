/*
 * Collects the values of static fields of one class, chosen by name, into a map from lower-cased
 * field name to string value. The class name, the optional extra field, its key and both name
 * filters are all produced at run time by StringDecryptor and StringUtil. Any exception ends
 * collection, and the map returns with whatever was added before it.
 */
package com.vivo.mobilead.antifraud.cell;

import java.lang.reflect.Field;
import java.util.HashMap;

import app.security.strings.StringDecryptor;
import com.vivo.mobilead.antifraud.util.ReflectionHelper;
import com.vivo.mobilead.antifraud.util.StringUtil;

public final class ReflectionInfo {
    public static HashMap<String, String> collectFieldValues(boolean includeExtra) {
        HashMap<String, String> fields = new HashMap<>();
        try {
            String className = StringUtil.decodeString(StringDecryptor.decrypt2(new byte[]{}, 231));
            Field[] declaredFields = ReflectionHelper.getDeclaredFields(className);
            if (includeExtra) {
                try {
                    // The extra value has its own try, so a failure here is swallowed and the
                    // field loop below still runs.
                    Object value = ReflectionHelper.getFieldValue(className, StringUtil.decodeString(StringDecryptor.decrypt2(new byte[]{}, 222)));
                    if (value != null) {
                        fields.put(StringUtil.decodeString(StringDecryptor.decrypt2(new byte[]{}, 34)), value.toString());
                    }
                } catch (Throwable th) {
                }
            }
            // Only fields whose lower-case name occurs in this filter are collected
            String nameFilter = StringUtil.decodeString(includeExtra ? StringDecryptor.decrypt2(new byte[]{}, 194) : StringDecryptor.decrypt2(new byte[]{}, 252));
            for (Field field : declaredFields) {
                // get(null) works only for static fields, so a matching instance field or a null
                // value throws and stops the loop, keeping earlier entries.
                field.setAccessible(true);
                String fieldName = field.getName().toLowerCase();
                // contains is a substring test, so any field name that occurs anywhere inside the
                // filter text matches.
                if (nameFilter.contains(fieldName)) {
                    fields.put(fieldName, field.get(null).toString());
                }
            }
        } catch (Exception e) {
        }
        return fields;
    }
}
