package com.vivo.mobilead.util;

import com.vivo.mobilead.cache2.FileUtils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.NetworkInterface;
import java.util.Collections;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class DeviceMacUtil {
    private static final String logTag = StringDecoder.decode(new byte[]{}, 52);

    private static String getWifiMac(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(StringDecoder.decode(new byte[]{}, 105));
            if (wifiManager != null) {
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                if (connectionInfo != null) {
                    return connectionInfo.getMacAddress();
                }
            }
        } catch (Exception e) {
            DebugLog.logWarning(DeviceMacUtil.logTag, "" + e.getMessage());
        }
        return "";
    }

    public static String getDeviceMac(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < 23) {
            DebugLog.logDebug(StringDecryptor.decrypt2(new byte[]{}, 150), StringDecryptor.decrypt2(new byte[]{}, 153));
            return getWifiMac(context);
        }

        String mac;
        if (sdkInt < 24 && sdkInt >= 23) {
            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 206), StringDecryptor.decrypt2(new byte[]{}, 96));
            mac = getMacFromShell(context);
        } else if (sdkInt >= 24) {
            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 254));
            if (!TextUtils.isEmpty(DeviceMacUtil.getMacFromShell(context))) {
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 181));
                mac = DeviceMacUtil.getMacFromShell(context);
            } else if (!TextUtils.isEmpty(getMacFromNetworkInterface())) {
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 204));
                mac = getMacFromNetworkInterface();
            } else {
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 77), StringDecryptor.decrypt2(new byte[]{}, 217));
                mac = getMacFromShellOutput();
            }
        } else {
            mac = null;
        }
        return mac;
    }

    private static String getMacFromShell(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            String wifiMac = DeviceMacUtil.getWifiMacFromService(context);
            if (!TextUtils.isEmpty(wifiMac)) {
                return wifiMac;
            }
        }

        String mac = "";
        InputStreamReader inputReader = null;
        LineNumberReader lineReader = null;
        try {
            Process process = Runtime.getRuntime().exec(StringDecryptor.decrypt2(new byte[]{}, 223));
            inputReader = new InputStreamReader(process.getInputStream());
            lineReader = new LineNumberReader(inputReader);
            // Keeps the last line of the command output, trimmed
            String line = "";
            while (line != null) {
                line = lineReader.readLine();
                if (line != null) {
                    mac = line.trim();
                }
            }
        } catch (Exception e) {
            DebugLog.logDebug(DeviceMacUtil.logTag, StringDecoder.decode(new byte[]{}, 184) + e.toString());
        } finally {
            FileUtils.closeQuietly(inputReader);
            FileUtils.closeQuietly(lineReader);
        }

        if (TextUtils.isEmpty(mac)) {
            try {
                return DeviceMacUtil.readFile(StringDecryptor.decrypt2(new byte[]{}, 101)).toUpperCase().substring(0, 17);
            } catch (Exception e) {
                DebugLog.logDebug(DeviceMacUtil.logTag, StringDecoder.decode(new byte[]{}, 166) + e.toString());
                return mac;
            }
        }

        return mac;
    }

    private static String getWifiMacFromService(Context context) {
        try {
            if (DeviceMacUtil.checkWifiPermission(context)) {
                WifiInfo connectionInfo = ((WifiManager) context.getApplicationContext()
                        .getSystemService(StringDecoder.decode(new byte[]{}, 194))).getConnectionInfo();
                if (connectionInfo != null) {
                    return connectionInfo.getMacAddress();
                }
            }
        } catch (Exception e) {
            DebugLog.logDebug(DeviceMacUtil.logTag, StringDecryptor.decrypt2(new byte[]{}, 163) + e.getMessage());
        }

        return "";
    }

    private static boolean checkWifiPermission(Context context) {
        boolean granted = context.checkCallingOrSelfPermission(StringDecoder.decode(new byte[]{}, 94)) == 0;
        if (granted) {
            DebugLog.logDebug(DeviceMacUtil.logTag + StringDecoder.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 189));
        }

        return granted;
    }

    private static String getMacFromShellOutput() {
        String output = DeviceMacUtil.execCommandUntil(StringDecryptor.decrypt2(new byte[]{}, 38), StringDecryptor.decrypt2(new byte[]{}, 79));
        if (output == null) {
            return StringDecryptor.decrypt2(new byte[]{}, 217);
        }

        if ((output.length() <= 0) || !output.contains(StringDecoder.decode(new byte[]{}, 132))) {
            return output;
        }

        return output.substring(output.indexOf(StringDecryptor.decrypt2(new byte[]{}, 164)) + 6, output.length() - 1);
    }

    // Runs the command and returns the first output line containing the marker, or null when none does
    private static String execCommandUntil(String command, String marker) {
        String output = "";
        BufferedReader reader = null;
        InputStreamReader inputReader = null;
        try {
            Process process = Runtime.getRuntime().exec(command);
            inputReader = new InputStreamReader(process.getInputStream());
            reader = new BufferedReader(inputReader);
            while (true) {
                String line = reader.readLine();
                if (line == null || line.contains(marker)) {
                    return line;
                }

                output = output + line;
            }
        } catch (Exception e) {
            DebugLog.logVerbose(DeviceMacUtil.logTag, StringDecoder.decode(new byte[]{}, 221) + e);
            return output;
        } finally {
            FileUtils.closeQuietly(reader);
            FileUtils.closeQuietly(inputReader);
        }
    }

    private static String getMacFromNetworkInterface() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.getName().equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 210))) {
                    continue;
                }

                byte[] hardwareAddress = networkInterface.getHardwareAddress();
                if (hardwareAddress == null) {
                    return null;
                }

                StringBuilder builder = new StringBuilder();
                for (byte addressByte : hardwareAddress) {
                    String format = StringDecryptor.decrypt2(new byte[]{}, 17);
                    builder.append(String.format(format, Byte.valueOf(addressByte)));
                }

                // Drops the trailing separator
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }

                return builder.toString();
            }

            return null;
        } catch (Exception e) {
            DebugLog.logDebug(DeviceMacUtil.logTag, StringDecryptor.decrypt2(new byte[]{}, 210) + e);
            return null;
        }
    }

    private static String readFile(String path) throws Exception {
        FileReader reader = null;
        try {
            reader = new FileReader(path);
            String content = DeviceMacUtil.readText(reader);
            try {
                reader.close();
            } catch (Exception e) {
                DebugLog.logDebug(DeviceMacUtil.logTag, StringDecryptor.decrypt2(new byte[]{}, 13) + e.getMessage());
            }

            return content;
        } catch (Exception e) {
            DebugLog.logDebug(DeviceMacUtil.logTag, StringDecryptor.decrypt2(new byte[]{}, 7) + e.getMessage());
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception closeError) {
                    DebugLog.logDebug(DeviceMacUtil.logTag, StringDecryptor.decrypt2(new byte[]{}, 119) + closeError.getMessage());
                }
            }

            return "";
        } catch (Throwable t) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception closeError) {
                    DebugLog.logDebug(DeviceMacUtil.logTag, StringDecoder.decode(new byte[]{}, 12) + closeError.getMessage());
                }
            }

            throw t;
        }
    }

    private static String readText(Reader reader) throws Exception {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        int read = reader.read(buffer);
        while (true) {
            if (read < 0) {
                return builder.toString();
            }

            builder.append(buffer, 0, read);
            read = reader.read(buffer);
        }
    }
}
