/*
 * Gets an identifier by reflection: it loads a class whose name is decoded at run time, creates it
 * through its public no-argument constructor, and calls a decoded public method taking a Context.
 * Any failure while loading, instantiating or invoking yields an empty string, while a null return
 * from the method is passed through as null.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;

import java.lang.reflect.Method;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public final class ReflectIdReader extends IdProvider {
    private Context context;

    public ReflectIdReader(Context context) {
        this.context = context;
    }

    @Override
    public final String readId() {
        String result = "";
        Class<?> cls;
        Object obj;
        try {
            cls = Class.forName(StringDecoder.decode(new byte[]{}, 67));

            obj = cls.newInstance();
        } catch (Exception e) {
            return result;
        }
        String methodName = StringDecryptor.decrypt2(new byte[]{}, 255);
        try {
            Method method = cls.getMethod(methodName, Context.class);
            result = (String) method.invoke(obj, new Object[]{this.context});
            return result;
        } catch (Exception e) {
            return result;
        }
    }
}
