/*
 * Builds a PackageInfoHolder for the running app. It creates an instance of a class named by a
 * decoded string, calls its parse method on the installed archive, and reads named fields from the
 * result. Activities and receivers become ActivityEntry objects, while services and plain names
 * become ComponentEntry objects, and the meta-data Bundle is stored as is. A missing
 * ApplicationInfo or any reflection failure yields null, so callers must handle null.
 */
package com.vivo.unionsdk.parser;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.vivo.unionsdk.PackageInfoHolder;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class PackageParser {
    // Parses this app's own APK by reflection and collects its components and meta-data.
    public static PackageInfoHolder parsePackage(Context context) {
        ApplicationInfo applicationInfo;
        // A NameNotFoundException becomes null here, so the caller gets the same null as for a
        // failed parse.
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException unused) {
            applicationInfo = null;
        }
        if (applicationInfo == null) {
            return null;
        }
        try {
            PackageInfoHolder packageInfoHolder = new PackageInfoHolder();
            // Before API 21 the parser takes the archive path in its constructor and a longer parse signature.
            boolean z = Build.VERSION.SDK_INT < 21;
            // On newer APIs both arrays are null, so the no-argument constructor is used; older
            // APIs pass sourceDir to a single String constructor.
            Object newInstance = newInstance(StringDecoder.decode(new byte[0], 0), z ? new Class[]{String.class} : null, z ? new Object[]{applicationInfo.sourceDir} : null);
            // The lookup and the invoke below branch on the same flag, so the arguments always
            // match the signature that was found.
            Method findDeclaredMethod = z ? findDeclaredMethod(newInstance, StringDecoder.decode(new byte[0], 64), File.class, String.class, DisplayMetrics.class, Integer.TYPE) : findDeclaredMethod(newInstance, StringDecryptor.decrypt2(new byte[0], 218), File.class, Integer.TYPE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            displayMetrics.setToDefaults();
            // Both branches pass flags 0 and the File for sourceDir; only the older signature also
            // takes the path string and the default metrics.
            Object invoke = z ? findDeclaredMethod.invoke(newInstance, new File(applicationInfo.sourceDir), applicationInfo.sourceDir, displayMetrics, 0) : findDeclaredMethod.invoke(newInstance, new File(applicationInfo.sourceDir), 0);
            // The same helper reads two list fields; false routes entries to activities and true
            // to receivers.
            addActivities(packageInfoHolder, findDeclaredField(invoke, StringDecoder.decode(new byte[0], 221)).get(invoke), false);
            addActivities(packageInfoHolder, findDeclaredField(invoke, StringDecryptor.decrypt2(new byte[0], 66)).get(invoke), true);
            addServices(packageInfoHolder, findDeclaredField(invoke, StringDecryptor.decrypt2(new byte[0], 146)).get(invoke));
            // An unchecked cast: a field of another type throws ClassCastException, which is
            // caught below.
            addNames(packageInfoHolder, (ArrayList) findDeclaredField(invoke, StringDecoder.decode(new byte[0], 11)).get(invoke));
            setMetaData(packageInfoHolder, (Bundle) findDeclaredField(invoke, StringDecryptor.decrypt2(new byte[0], 107)).get(invoke));
            return packageInfoHolder;
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[0], 206), StringDecoder.decode(new byte[0], 133), e);
            return null;
        }
    }

    /**
     * Unlike findDeclaredField, getField finds only public fields, though it also searches
     * superclasses.
     */
    private static Field findField(Object obj, String str) throws NoSuchFieldException {
        Field field = obj.getClass().getField(str);
        field.setAccessible(true);
        return field;
    }

    private static void addActivities(PackageInfoHolder packageInfoHolder, Object obj, Boolean bool) throws IllegalAccessException, NoSuchFieldException {
        ArrayList arrayList = (ArrayList) obj;
        if (arrayList == null) {
            return;
        }
        for (Object obj2 : arrayList) {
            // Each element's field is cast to ActivityInfo; its name and theme seed the entry.
            Object obj3 = findDeclaredField(obj2, StringDecoder.decode(new byte[0], 132)).get(obj2);
            ActivityEntry activityEntry = new ActivityEntry(((ActivityInfo) obj3).name);
            activityEntry.setTheme(((ActivityInfo) obj3).theme);
            // This list is found through the public-field lookup; when the field is null, the
            // entry keeps an empty filter list.
            ArrayList<IntentFilter> arrayList2 = (ArrayList) findField(obj2, StringDecoder.decode(new byte[0], 98)).get(obj2);
            if (arrayList2 != null) {
                for (IntentFilter intentFilter : arrayList2) {
                    activityEntry.addIntentFilter(intentFilter);
                }
            }
            // The Boolean is unboxed here, and the parameter only chooses which holder list
            // receives the entry.
            if (bool.booleanValue()) {
                packageInfoHolder.addReceiver(activityEntry);
            } else {
                packageInfoHolder.addActivity(activityEntry);
            }
        }
    }

    private static void addServices(PackageInfoHolder packageInfoHolder, Object obj) throws IllegalAccessException, NoSuchFieldException {
        ArrayList arrayList = (ArrayList) obj;
        if (arrayList == null) {
            return;
        }
        for (Object obj2 : arrayList) {
            // Services keep only their name, with no theme and no filters.
            Object obj3 = findDeclaredField(obj2, StringDecryptor.decrypt2(new byte[0], 29)).get(obj2);
            packageInfoHolder.addService(new ComponentEntry(((ServiceInfo) obj3).name));
        }
    }

    private static void addNames(PackageInfoHolder packageInfoHolder, ArrayList<String> arrayList) {
        if (arrayList == null) {
            return;
        }
        // Each string becomes a bare ComponentEntry; duplicates are passed on as they are.
        for (String str : arrayList) {
            packageInfoHolder.addName(new ComponentEntry(str));
        }
    }

    private static void setMetaData(PackageInfoHolder packageInfoHolder, Bundle bundle) {
        // A null Bundle leaves the holder's meta-data untouched rather than clearing it.
        if (bundle == null) {
            return;
        }
        packageInfoHolder.setMetaData(bundle);
    }

    private static Object newInstance(String str, Class<?>[] clsArr, Object[] objArr) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Constructor declaredConstructor = Class.forName(str).getDeclaredConstructor(clsArr);
        // A null argument array pairs with the no-argument constructor looked up above and is
        // called with an empty array.
        return objArr == null ? declaredConstructor.newInstance(new Object[0]) : declaredConstructor.newInstance(objArr);
    }

    private static Method findDeclaredMethod(Object obj, String str, Class<?>... clsArr) throws NoSuchMethodException {
        // Only the object's own runtime class is searched, not its superclasses; setAccessible
        // allows calls to non-public methods.
        Method declaredMethod = obj.getClass().getDeclaredMethod(str, clsArr);
        declaredMethod.setAccessible(true);
        return declaredMethod;
    }

    private static Field findDeclaredField(Object obj, String str) throws NoSuchFieldException {
        // Searches only the runtime class; a missing field throws NoSuchFieldException, which
        // reaches the catch in parsePackage.
        Field declaredField = obj.getClass().getDeclaredField(str);
        if (declaredField == null) {
            declaredField = obj.getClass().getField(str);
        }
        declaredField.setAccessible(true);
        return declaredField;
    }
}
