/*
 * Reads the device's current serving cell and turns it into a map of string identifiers for the
 * antifraud report code. getCellInfo is the entry point: it checks two permissions, then calls
 * getCellLocation. That method picks a system service according to detectApiVersion, checks it
 * against the class from getPhoneClass, and tries a chain of reflective calls on it, ending with a
 * list of cell-info objects handed to parseCellLocation. If all of that yields nothing, the object
 * stored by the constructor is queried instead. Class, method, service and key names are all built
 * at run time by the string helpers, and almost every failure is swallowed and becomes null or a
 * smaller map.
 */
package com.vivo.mobilead.antifraud.cell;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.antifraud.util.ReflectionHelper;
import com.vivo.mobilead.antifraud.util.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public final class CellLocationReader {

    /**
     * Object fetched once in the constructor from the application context; getCellInfo uses it
     * only as a fallback when getCellLocation returns null, so it may stay null for the whole life
     * of the instance.
     */
    private Object telephonyObject = null;
    /**
     * Captured from AppContextHolder at construction and never refreshed, so the holder must be
     * populated before this class is created.
     */
    private Context context = null;

    public CellLocationReader() {
        // Any exception here is swallowed, so a failed lookup leaves both fields null rather than
        // aborting construction; callers must tolerate that.
        try {
            Context appContext = AppContextHolder.context;
            if(appContext != null) {
                context = appContext;
                telephonyObject = ReflectionHelper.invokeMethod(appContext, StringUtil.decodeString(StringDecryptor.decrypt2(new byte[]{}, 253)), new Class<?>[]{String.class}, new Object[]{});
            }
        } catch (Exception e) {

        }
    }

    /**
     * Looks up a method declared directly on the runtime class by name with no parameter types, so
     * inherited methods are not found and raise NoSuchMethodException. The result is unboxed with
     * an int cast, so a non-Integer return throws ClassCastException.
     */
    private static int invokeIntMethod(Object obj, String methodName, Object ...args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        Class<?> clz = obj.getClass();
        Method intMethod = clz.getDeclaredMethod(methodName);
        // Opening access lets non-public methods be called; without it invoke would throw
        // IllegalAccessException for them.
        if(!intMethod.isAccessible()) {
            intMethod.setAccessible(true);
        }
        return (int) intMethod.invoke(obj, args);
    }

    /**
     * Walks the list in order and stops at the first entry that yields a full result; an entry
     * whose reflection fails is skipped, and the loop moves on to the next one.
     */
    private CellLocation parseCellLocation(List<?> cellLocations) {
        // Null or empty input has nothing to inspect, so the caller receives null and its own
        // result stays null.
        if(cellLocations == null || cellLocations.isEmpty()) {
            return null;
        }
        ClassLoader cl = ClassLoader.getSystemClassLoader();
        // Holds the type code of the entry most recently classified: 1 to 4 for the four probed
        // classes, 0 for anything else.
        int foundType = 0;
        GsmCellLocation gsmCellLocation = null;
        CdmaCellLocation cdmaCellLocation = null;
        for(int i = 0; i < cellLocations.size(); ++i) {
            Object info = cellLocations.get(i);
            if(info != null) {
                try
                {
                    // The four classes are resolved again for every entry; if any of them cannot
                    // be loaded, the catch below drops the whole entry, even when its own class
                    // would have loaded.
                    Class<?> gsmCellInfoClz = cl.loadClass(StringUtil.decodeString(StringDecoder.decode(new byte[] {}, 28)));
                    Class<?> cdmaCellInfoClz = cl.loadClass(StringUtil.decodeString(StringDecryptor.decrypt2(new byte[] {}, 53)));
                    Class<?> wcdmaCellInfoClz = cl.loadClass(StringUtil.decodeString(StringDecryptor.decrypt2(new byte[] {}, 229)));
                    Class<?> leteCellInfoClz = cl.loadClass(StringUtil.decodeString(StringDecoder.decode(new byte[] {}, 245)));
                    if(gsmCellInfoClz.isInstance(info)) {
                        foundType = 1;
                    } else if(cdmaCellInfoClz.isInstance(info)) {
                        foundType = 2;
                    } else if(wcdmaCellInfoClz.isInstance(info)) {
                        foundType = 3;
                    } else if(leteCellInfoClz.isInstance(info)) {
                        foundType = 4;
                    } else {
                        foundType = 0;
                    }
                    // Entries matching none of the four classes are left with type 0 and skipped
                    // without any reflective call.
                    if(foundType > 0) {
                        String getCellIdentity = StringUtil.decodeString(StringDecoder.decode(new byte[] {}, 129));
                        Object cellInfoObj;
                        if(foundType == 1) {
                            cellInfoObj = gsmCellInfoClz.cast(info);
                        } else if(foundType == 2) {
                            cellInfoObj = cdmaCellInfoClz.cast(info);
                        } else if(foundType == 3) {
                            cellInfoObj = wcdmaCellInfoClz.cast(info);
                        } else {
                            cellInfoObj = leteCellInfoClz.cast(info);
                        }
                        // The same method name is used for all four classes, called with no
                        // arguments; a null result leaves the locations unchanged and the loop
                        // continues.
                        Object cellIdentityObj = invokeMethodObject(cellInfoObj, getCellIdentity);
                        if(cellIdentityObj != null) {
                            // Type 4 is the only one mapped to a CDMA location: five int getters
                            // fill it, and it is returned at once without looking at later
                            // entries.
                            if (foundType == 4) {
                                cdmaCellLocation = new CdmaCellLocation();
                                int systemId = invokeIntMethod(cellIdentityObj, StringUtil.decodeString(StringDecoder.decode(new byte[] {}, 183)));
                                int networkId = invokeIntMethod(cellIdentityObj, StringUtil.decodeString(StringDecoder.decode(new byte[] {}, 106)));
                                int baseStationId = invokeIntMethod(cellIdentityObj, StringUtil.decodeString(StringDecoder.decode(new byte[] {}, 30)));
                                int baseLongt = invokeIntMethod(cellIdentityObj, StringUtil.decodeString(StringDecryptor.decrypt2(new byte[] {}, 243)));
                                int baseLat = invokeIntMethod(cellIdentityObj, StringUtil.decodeString(StringDecryptor.decrypt2(new byte[] {}, 188)));
                                // Argument order follows the platform setter: base station id,
                                // latitude, longitude, system id, network id.
                                cdmaCellLocation.setCellLocationData(baseStationId, baseLat, baseLongt, systemId, networkId);
                                return cdmaCellLocation;
                            } else {
                                int lac;
                                int cid;
                                // Type 3 reads its two ints through different getter names than
                                // types 1 and 2; all three are stored as a GSM location.
                                if (foundType == 3) {
                                    lac = invokeIntMethod(cellIdentityObj, StringUtil.decodeString(StringDecoder.decode(new byte[] {}, 225)));
                                    cid = invokeIntMethod(cellIdentityObj, StringUtil.decodeString(StringDecoder.decode(new byte[] {}, 14)));
                                    gsmCellLocation = new GsmCellLocation();
                                } else {
                                    lac = invokeIntMethod(cellIdentityObj, StringUtil.decodeString(StringDecoder.decode(new byte[] {}, 62)));
                                    cid = invokeIntMethod(cellIdentityObj, StringUtil.decodeString(StringDecryptor.decrypt2(new byte[] {}, 8)));
                                    gsmCellLocation = new GsmCellLocation();
                                }
                                gsmCellLocation.setLacAndCid(lac, cid);
                                // Leaving the loop here makes the final return pick the GSM
                                // object, because foundType is 1, 2 or 3 at this point.
                                break;
                            }
                        }
                    }
                } catch (Exception e)
                {}
            }
        }
        // When the loop runs out without a return or break, the choice depends on the type of the
        // last entry examined: a CDMA object that was created before one of its getters failed, or
        // the GSM variable, which is still null then.
        return foundType == 4 ? cdmaCellLocation : gsmCellLocation;
    }

    /**
     * Calls a one-String-argument method on the application context, passing the given name, and
     * returns what it gives back; a missing context or any exception yields null.
     */
    private Object getServiceObject(String serviceName) {
        try {
            if(context != null) {
                Context applicationContext = context.getApplicationContext();
                return ReflectionHelper.invokeMethod(applicationContext, StringUtil.decodeString(StringDecryptor.decrypt2(new byte[] {}, 214)), new Class<?>[]{String.class}, new Object[]{serviceName});
            } else {
                return null;
            }
        } catch(Exception e) {
            return null;
        }
    }

    /**
     * Maps the result of detectApiVersion to a name and looks it up through getServiceObject;
     * -1001 or any other code returns null without a lookup.
     */
    private Object getTelephonyService() {
        String telephonyServiceFieldName;
        int apiVerId = detectApiVersion();
        switch (apiVerId) {
            case 0:
                telephonyServiceFieldName = StringDecryptor.decrypt2(new byte[] {}, 243);
                break;
            case 1:
                telephonyServiceFieldName = StringDecoder.decode(new byte[] {}, 193);
                break;
            case 2:
                telephonyServiceFieldName = StringDecryptor.decrypt2(new byte[] {}, 53);
                break;
            default:
                return null;
        }
        return getServiceObject(StringUtil.decodeString(telephonyServiceFieldName));
    }

    /**
     * Chooses a class name by API variant and loads it through the system class loader; for codes
     * other than 0, 1 and 2 the name stays null.
     */
    private Class<?> getPhoneClass() {
        String phoneClzName;
        ClassLoader cl = ClassLoader.getSystemClassLoader();
        int apiVerId = detectApiVersion();
        switch(apiVerId) {
            case 1:
                phoneClzName = StringUtil.decodeString(StringDecryptor.decrypt2(new byte[] {}, 251));
                break;
            case 0:
                phoneClzName = StringUtil.decodeString(StringDecoder.decode(new byte[] {}, 217));
                break;
            case 2:
                phoneClzName = StringUtil.decodeString(StringDecoder.decode(new byte[] {}, 67));
                break;
            default:
                phoneClzName = null;
        }
        Class<?> phoneClz = null;
        // Load failures are swallowed, so callers get null and must check before use.
        try {
            phoneClz = cl.loadClass(phoneClzName);
        } catch (Exception e) {
        }
        return phoneClz;
    }

    /**
     * Probes for two classes to tell which API variant is available.
     *
     * @return 1 if the first class is found, 2 if only the second one is found,
     *         0 if neither is found, -1001 if the lookup is denied by a SecurityException.
     */
    private static int detectApiVersion() {
        // The first probe swallows every exception, SecurityException included, so only the second
        // probe can produce -1001.
        try {
            Class.forName(StringUtil.decodeString(StringDecryptor.decrypt2(new byte[] {}, 167)));
            return 1;
        } catch (Exception e) {
        }
        try {
            Class.forName(StringUtil.decodeString(StringDecoder.decode(new byte[] {}, 145)));
        } catch (SecurityException e) {
            return -1001;
        } catch (Exception e) {
            return 0;
        }
        return 2;
    }

    /**
     * Parameter types are taken from the runtime classes of the arguments, so every argument must
     * be non-null. Only Integer is turned into a primitive, so methods taking other primitives
     * cannot be matched. As with invokeIntMethod, only methods declared directly on the runtime
     * class are found.
     */
    private static Object invokeMethodObject(Object obj, String methodName, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        Class<?> c = obj.getClass();
        Class<?>[] paramTypes = new Class<?>[args.length];
        for(int i = 0; i < args.length; ++i) {
            paramTypes[i] = args[i].getClass();
            // boxed int arguments are looked up as primitive int parameters
            if(paramTypes[i] == Integer.class)
                paramTypes[i] = Integer.TYPE;
        }
        Method method = c.getDeclaredMethod(methodName, paramTypes);
        if(!method.isAccessible()) {
            method.setAccessible(true);
        }
        return method.invoke(obj, args);
    }

    /**
     * Tries several ways to get a location from one service object and stops at the first non-null
     * result; any failure along the way ends in null.
     */
    private CellLocation getCellLocation() {
        try
        {
            Object foundService = null;
            int apiId = detectApiVersion();
            // A -1001 code matches no case, so foundService stays null and the method returns null
            // right away.
            switch(apiId) {
                case 0:
                    String listenServiceName = StringUtil.decodeString(StringDecryptor.decrypt2(new byte[] {}, 1));
                    foundService = getServiceObject(listenServiceName);
                    break;
                case 1:
                    String listenServiceName1 = StringUtil.decodeString(StringDecryptor.decrypt2(new byte[] {}, 165));
                    foundService = getServiceObject(listenServiceName1);
                    break;
                case 2:
                    String listenServiceName2 = StringUtil.decodeString(StringDecoder.decode(new byte[] {}, 97));
                    foundService = getServiceObject(listenServiceName2);
                    break;
            }
            if(foundService == null) {
                return null;
            }
            // getPhoneClass can return null; the resulting exception is caught by the outer
            // handler, which also returns null.
            Class<?> phoneClz = getPhoneClass();
            Object cellLocationObj = null;
            if(phoneClz.isInstance(foundService)) {
                Object phoneObj = phoneClz.cast(foundService);
                String onceGetCellLocation = StringUtil.decodeString(StringDecoder.decode(new byte[] {}, 66));
                // try the no-arg variant first, then the variants taking an int argument
                try {
                    cellLocationObj = invokeMethodObject(phoneObj, onceGetCellLocation);
                } catch (Exception e) {
                }
                if(cellLocationObj == null) {
                    try {
                        // Both int attempts share one try block, so if the call with 0 throws, the
                        // call with 1 is never made.
                        Integer arg0 = 0;
                        cellLocationObj = invokeMethodObject(phoneObj, onceGetCellLocation, arg0);
                        if(cellLocationObj == null) {
                            Integer arg1 = 1;
                            cellLocationObj = invokeMethodObject(phoneObj, onceGetCellLocation, arg1);
                        }
                    } catch (Exception e) {
                    }
                }
                if(cellLocationObj == null) {
                    // A second method name, called with argument 1, is tried only after all three
                    // calls on the first name gave nothing.
                    String onceGetCellLocation1 = StringUtil.decodeString(StringDecoder.decode(new byte[] {}, 120));
                    try {
                        Integer arg1 = 1;
                        cellLocationObj = invokeMethodObject(phoneObj, onceGetCellLocation1, arg1);
                    } catch (Exception e) {
                    }
                }
                if(cellLocationObj == null) {
                    List<?> cellLocations = null;
                    String getAllCellInfoText = StringUtil.decodeString(StringDecryptor.decrypt2(new byte[] {}, 11));
                    try {
                        // A result that is not a List makes the cast fail; the catch leaves
                        // cellLocations null, and parseCellLocation then returns null.
                        cellLocations = (List<?>) invokeMethodObject(phoneObj, getAllCellInfoText);
                    } catch (Exception e) {
                    }
                    cellLocationObj = parseCellLocation(cellLocations);
                }
            }
            // The cast throws ClassCastException when the object is not a CellLocation; the outer
            // catch turns that into null.
            if(cellLocationObj != null)
                return (CellLocation) cellLocationObj;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Collects the identifiers of the current cell if either of two permissions is granted.
     * On failure an error entry is added to the returned map.
     */
    public final HashMap<String, String> getCellInfo() {
        // Holds 3 entries for a GSM location (type, cid, lac) or 6 for CDMA (type and five
        // identifiers); it stays empty when no permission is granted or no location is found.
        HashMap<String, String> cellInfoMap = new HashMap<String, String>();

        // Value recorded under the error key if an exception occurs. It keeps this initial value
        // until the permission check passes and afterwards holds the decoded replacement, so the
        // error entry shows how far the method got.
        String emptyCellInfo = "";
        try {
            // A null context fails here and goes straight to the catch, so the result is a map
            // with just the error entry.
            PackageManager pm = context.getPackageManager();
            String firstPermission = StringDecoder.decode(new byte[] {}, 22);
            int firstPermissionState = pm.checkPermission(firstPermission, context.getPackageName());
            String secondPermission = StringDecoder.decode(new byte[] {}, 167);
            int secondPermissionState = pm.checkPermission(secondPermission, context.getPackageName());

            // 0 is PackageManager.PERMISSION_GRANTED, so either permission alone is enough to
            // continue.
            if(firstPermissionState == 0 || secondPermissionState == 0) {
                emptyCellInfo = StringUtil.decodeString(StringDecryptor.decrypt2(new byte[] {}, 155));

                CellLocation cellLocatioinObj = getCellLocation();
                // The fallback is used only when the stored object exists; its reflective call
                // result is cast to CellLocation, and a wrong type ends in the catch.
                if(cellLocatioinObj == null && telephonyObject != null) {
                    cellLocatioinObj = (CellLocation) ReflectionHelper.invokeMethod(telephonyObject, StringUtil.decodeString(StringDecoder.decode(new byte[] {}, 119)));
                }
                if(cellLocatioinObj == null) {
                    return cellInfoMap;
                }
                // Only the two platform location subclasses are handled; any other CellLocation
                // returns the empty map.
                if(cellLocatioinObj instanceof GsmCellLocation) {
                    String callType = StringDecryptor.decrypt2(new byte[] {}, 147);
                    String callValue = StringUtil.decodeString(StringDecoder.decode(new byte[] {}, 179));
                    cellInfoMap.put(callType, callValue);
                    GsmCellLocation gsmCellLocation = (GsmCellLocation)cellLocatioinObj;
                    String cidKey = StringUtil.decodeString(StringDecoder.decode(new byte[] {}, 1));
                    // Values are stored as decimal strings of the platform getters, so a field the
                    // platform reports as unknown appears as its sentinel number, not as a missing
                    // key.
                    String cidValue = String.valueOf(gsmCellLocation.getCid());
                    cellInfoMap.put(cidKey, cidValue);
                    String lacKey = StringUtil.decodeString(StringDecoder.decode(new byte[] {}, 23));
                    int lac = gsmCellLocation.getLac();
                    String lacValue = String.valueOf(lac);
                    cellInfoMap.put(lacKey, lacValue);
                } else if(cellLocatioinObj instanceof CdmaCellLocation) {
                    // Entries are added one by one, so an exception partway through leaves the
                    // entries already added next to the error entry.
                    String typeKey = StringDecoder.decode(new byte[] {}, 254);
                    String typeValue = StringUtil.decodeString(StringDecryptor.decrypt2(new byte[] {}, 207));
                    cellInfoMap.put(typeKey, typeValue);
                    CdmaCellLocation cdmaCellLocation = (CdmaCellLocation)cellLocatioinObj;

                    String baseStationIdKey = StringUtil.decodeString(StringDecryptor.decrypt2(new byte[] {}, 116));
                    String baseStationIdValue = String.valueOf(cdmaCellLocation.getBaseStationId());
                    cellInfoMap.put(baseStationIdKey, baseStationIdValue);
                    String networkIdKey = StringUtil.decodeString(StringDecryptor.decrypt2(new byte[] {}, 149));
                    String networkIdValue = String.valueOf(cdmaCellLocation.getNetworkId());
                    cellInfoMap.put(networkIdKey, networkIdValue);
                    String currentIdKey = StringUtil.decodeString(StringDecryptor.decrypt2(new byte[] {}, 74));
                    String currentIdValue = String.valueOf(cdmaCellLocation.getSystemId());
                    cellInfoMap.put(currentIdKey, currentIdValue);
                    String baseStationLatitudeKey = StringUtil.decodeString(StringDecryptor.decrypt2(new byte[] {}, 101));
                    // Latitude and longitude are the raw int values from the platform getters,
                    // written without unit conversion.
                    String baseStationLatitudeValue = String.valueOf(cdmaCellLocation.getBaseStationLatitude());
                    cellInfoMap.put(baseStationLatitudeKey, baseStationLatitudeValue);
                    String baseStationLongtitudeKey = StringUtil.decodeString(StringDecoder.decode(new byte[] {}, 139));
                    String baseStationLongtitudeValue = String.valueOf(cdmaCellLocation.getBaseStationLongitude());
                    cellInfoMap.put(baseStationLongtitudeKey, baseStationLongtitudeValue);
                } else {
                    return cellInfoMap;
                }
            } else {
                return cellInfoMap;
            }
        } catch (Exception e) {
            // The error key sits in the same map as any entries already written, so callers may
            // see partial data together with an error marker.
            cellInfoMap.put(StringDecoder.decode(new byte[] {}, 48), emptyCellInfo);
        }
        return cellInfoMap;
    }
}
