/*
 * Wraps separate detection routines into checks that each log one of two messages and return the
 * routine's result unchanged. Two further checks read device state directly: the active device
 * administrators, and a pair of values obtained through DeviceUtils.getDataColumn. The methods
 * share no state and can be called in any order. Those taking a Context need it for system
 * services or app info.
 */
package app.rootcheck;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import java.util.List;
import java.util.Objects;

public class ThreatChecker {

    public static boolean checkDeveloperOptions(){
        // The result comes solely from LibCheck.isLibLoaded; only the log message differs between
        // outcomes.
        boolean isDy = LibCheck.isLibLoaded();

        if(isDy){
            RootCheckLog.debug(StringDecryptor.decrypt2(new byte[]{}, 8));
        }else {
            RootCheckLog.debug(StringDecoder.decode(new byte[]{}, 137));
        }
        return isDy;
    }

    public static boolean checkUsbDebugging(){
        // The result comes solely from DeviceUtils.isEmulator.
        boolean isDy = DeviceUtils.isEmulator();

        if(isDy){
            RootCheckLog.debug(StringDecryptor.decrypt2(new byte[]{}, 187));
        }else {
            RootCheckLog.debug(StringDecryptor.decrypt2(new byte[]{}, 130));
        }

        return isDy;
    }

    public static boolean hasSuspiciousDeviceAdmin(Context context) {
        // getSystemService receives a decrypted service name, and the result is cast straight to
        // DevicePolicyManager. getActiveAdmins returns null when no admin is active, which yields
        // false.
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(StringDecryptor.decrypt2(new byte[]{}, 27));
        List<ComponentName> admins = dpm.getActiveAdmins();

        if (admins != null) {
            for (ComponentName admin : admins) {
                String pkg = admin.getPackageName();

                // A substring match on the package name of any active admin is enough, and the
                // loop stops at the first hit.
                if (pkg.contains(StringDecryptor.decrypt2(new byte[]{}, 3))) {
                    RootCheckLog.debug(StringDecoder.decode(new byte[]{}, 109));
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean checkEmulator(){
        // The result comes solely from HookDetector.isHookDetected.
        boolean isDy = HookDetector.isHookDetected();

        if(isDy){
            RootCheckLog.debug(StringDecoder.decode(new byte[]{}, 60));
        }else {
            RootCheckLog.debug(StringDecoder.decode(new byte[]{}, 238));
        }

        return isDy;
    }

    public static boolean checkRootedDevice(){
        boolean isDy = RootDetector.isRooted();
        if(isDy){
            RootCheckLog.debug(StringDecoder.decode(new byte[]{}, 53));
        }else {
            RootCheckLog.debug(StringDecryptor.decrypt2(new byte[]{}, 92));
        }
        return isDy;
    }

    // Only when the first value matches is the second value searched for the flagged markers.
    public static boolean hasFlaggedDataColumn(Context context) {
        String system = DeviceUtils.getDataColumn(context, StringDecoder.decode(new byte[]{}, 15));

        // Objects.equals tolerates a null first value, which simply fails the match.
        if (Objects.equals(system,StringDecryptor.decrypt2(new byte[]{}, 119))){


            String flagValue = DeviceUtils.getDataColumn(context,StringDecryptor.decrypt2(new byte[]{}, 214));

            // A null second value counts as not flagged, and any one of the three substrings is
            // enough to return true.
            if (flagValue == null) return false;
            if(flagValue.contains(StringDecoder.decode(new byte[]{}, 148))
                    ||flagValue.contains(StringDecoder.decode(new byte[]{}, 107))
                    ||flagValue.contains(StringDecryptor.decrypt2(new byte[]{}, 94))){
                RootCheckLog.debug(StringDecryptor.decrypt2(new byte[]{}, 31));
                return true;
            }
        }
        return false;
    }

    public static boolean checkDebuggable(Context context){
        boolean isDy = BuildChecker.isDebuggable(context);

        if(isDy){
            RootCheckLog.debug(StringDecryptor.decrypt2(new byte[]{}, 123));
        }else {
            RootCheckLog.debug(StringDecoder.decode(new byte[]{}, 41));
        }
        return isDy;
    }


}
