/*
 * Process-wide singleton that gathers device and network identifiers into one DeviceInfo and
 * serves them to callers. Each value has a private fetch method that reads it from the platform or
 * another SDK component and a public getter that returns the cached value, fetching again only
 * while the cache is empty or invalid and mapping null to "". Each fetch is capped by its own
 * AtomicInteger and lock, so a value is read from its source at most three times per process
 * (location once), even if the results stay empty. A background HandlerThread runs a sweep of all
 * fetches on message 1, the user agent on 7 and the device id on 4; getUserAgent only posts work
 * there, while the other getters fetch on the calling thread.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.oaid.OaidManager;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.model.DeviceInfo;
import com.vivo.mobilead.model.VLocation;
import androidx.annotation.RequiresApi;

import java.util.concurrent.atomic.AtomicInteger;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class DeviceInfoCollector {

    /**
     * Attempt counters, one per value: each is read without the lock as a fast path, then
     * incremented under the lock so the attempt limit holds even when threads race.
     */
    private final AtomicInteger androidIdRequests = new AtomicInteger(0);
    private final AtomicInteger settingRequests = new AtomicInteger(0);
    private final AtomicInteger locationRequests = new AtomicInteger(0);
    private final AtomicInteger udidRequests = new AtomicInteger(0);
    private final AtomicInteger userAgentRequests = new AtomicInteger(0);
    private final AtomicInteger networkTypeRequests = new AtomicInteger(0);
    private final AtomicInteger userAgentRequests2 = new AtomicInteger(0);
    private final AtomicInteger imeiRequests = new AtomicInteger(0);
    private final AtomicInteger simOperatorRequests = new AtomicInteger(0);
    private final AtomicInteger operatorRequests = new AtomicInteger(0);

    /**
     * Zero-length arrays used only as monitors, one per value, so fetches of different values
     * never block each other.
     */
    private final byte[] androidIdLock = new byte[0];
    private final byte[] settingLock = new byte[0];
    private final byte[] locationLock = new byte[0];
    private final byte[] udidLock = new byte[0];
    private final byte[] userAgentLock = new byte[0];
    private final byte[] networkTypeLock = new byte[0];
    private final byte[] userAgentLock2 = new byte[0];
    private final byte[] imeiLock = new byte[0];
    private final byte[] simOperatorLock = new byte[0];
    private final byte[] operatorLock = new byte[0];

    /**
     * Time of the last device-id fetch started by getDeviceId, used to throttle repeated calls.
     */
    private long lastDeviceIdTime = 0L;
    private DeviceInfo deviceInfo;
    private Handler handler;
    /**
     * Taken from AdSdkManager at construction and replaceable through setContext; the settings,
     * operator, android id, SIM operator, user agent and location fetches return without using an
     * attempt while it is null.
     */
    private Context context;

    /**
     * Holder idiom: the instance is created when InstanceHolder is first initialized, and JVM
     * class initialization makes that happen once across threads.
     */
    public static class InstanceHolder {
        private final static DeviceInfoCollector instance = new DeviceInfoCollector();

        public static DeviceInfoCollector getInstance() {
            return instance;
        }
    }

    private DeviceInfoCollector() {
        deviceInfo = new DeviceInfo();
        context = AdSdkManager.getInstance().getContext();

        try {
            HandlerThread handlerThread = new HandlerThread(StringDecryptor.decrypt2(new byte[]{}, 241));
            handlerThread.start();
            // Returning false from the callback lets the Handler's own handleMessage run as well;
            // the base implementation does nothing.
            handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        // The full sweep runs every fetch in sequence on the handler thread; each
                        // still obeys its own attempt limit.
                        case 1:
                            fetchImei();
                            fetchAndroidId();
                            fetchOperatorCode();
                            fetchSimOperatorName();
                            fetchLocationIfPermitted();
                            fetchSettingsValue();
                            fetchUdid();
                            fetchDeviceId();
                            fetchNetworkType();
                            fetchUserAgent();
                            break;
                        case 7:
                            fetchUserAgent();
                            break;
                        case 4:
                            fetchDeviceId();
                            break;
                    }
                    return false;
                }
            });

        } catch (Exception e) {
        }
    }

    public static DeviceInfoCollector getInstance() {
        return InstanceHolder.getInstance();
    }

    private void fetchSettingsValue() {
        // The unlocked check skips the lock once the limit is reached; the re-check inside is
        // needed because another thread may use the last attempt in between, e.g. with the counter
        // at 2 two threads pass the check, one increments to 3 and reads, the other gets 4 and
        // skips.
        if (context == null || settingRequests.get() >= 3) {
            return;
        }
        synchronized (settingLock) {
            if (settingRequests.incrementAndGet() <= 3) {
                deviceInfo.setSettingValue(android.provider.Settings.System.getString(
                        context.getContentResolver(), StringDecoder.decode(new byte[]{}, 82)));
            }
        }
    }

    /**
     * While the value stays empty each call spends one more attempt; after three the getter just
     * returns the cache, possibly "".
     */
    public String getSettingValue() {
        if (TextUtils.isEmpty(deviceInfo.getSettingValue())) {
            fetchSettingsValue();
        }
        return deviceInfo.getSettingValue() == null ? "" : deviceInfo.getSettingValue();
    }

    /**
     * Maps the SIM operator code by prefix to a decoded label, with one default label for a
     * non-matching code and another for an empty code; a null TelephonyManager returns after the
     * attempt is counted, leaving the value unset.
     */
    private void fetchOperatorCode() {
        if (context == null || operatorRequests.get() >= 3) {
            return;
        }
        synchronized (operatorLock) {
            if (operatorRequests.incrementAndGet() <= 3) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecryptor.decrypt2(new byte[]{}, 109));
                    if (telephonyManager == null) {
                        return;
                    }
                    String operatorCode = telephonyManager.getSimOperator();
                    String os = StringDecryptor.decrypt2(new byte[]{}, 236);
                    if (!TextUtils.isEmpty(operatorCode)) {
                        if (operatorCode.startsWith(StringDecoder.decode(new byte[]{}, 189))
                                || operatorCode.startsWith(StringDecoder.decode(new byte[]{}, 243))) {
                            os = StringDecoder.decode(new byte[]{}, 9);
                        } else if (operatorCode.startsWith(StringDecryptor.decrypt2(new byte[]{}, 110))) {
                            os = StringDecoder.decode(new byte[]{}, 149);
                        } else if (operatorCode.startsWith(StringDecoder.decode(new byte[]{}, 71))) {
                            os = StringDecryptor.decrypt2(new byte[]{}, 17);
                        }
                    } else {
                        os = StringDecryptor.decrypt2(new byte[]{}, 105);
                    }
                    deviceInfo.setOperatorCode(os);
                } catch (Exception e) {
                }
            }
        }
    }

    public String getOperatorCode() {
        if (TextUtils.isEmpty(deviceInfo.getOperatorCode())) {
            fetchOperatorCode();
        }
        return deviceInfo.getOperatorCode() == null ? "" : deviceInfo.getOperatorCode();
    }

    /**
     * IMEI is never read on API 29 or higher; from M up, a checkSelfPermission result of -1
     * (PERMISSION_DENIED) returns without using an attempt, while below M no permission is
     * checked.
     */
    private void fetchImei() {
        if (Build.VERSION.SDK_INT >= 29) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context != null) {
                int permission = context.checkSelfPermission(StringDecoder.decode(new byte[]{}, 198));
                if (permission == -1) {
                    return;
                }
            }
        }
        if (imeiRequests.get() < 3) {
            synchronized (imeiLock) {
                if (imeiRequests.incrementAndGet() <= 3) {
                    deviceInfo.setImei(SystemUtils.getImei(context));
                }
            }
        }
    }

    /**
     * A value counts as invalid when empty or equal to a decoded sentinel, so getImei also
     * refetches when the sentinel was stored.
     */
    private boolean isInvalidValue(String info) {
        return TextUtils.isEmpty(info) || StringDecryptor.decrypt2(new byte[]{}, 199).equals(info);
    }

    /**
     * On API 29 or higher this returns "" without consulting the cache.
     */
    public String getImei() {
        if (Build.VERSION.SDK_INT >= 29) {
            return "";
        }
        if (isInvalidValue(deviceInfo.getImei())) {
            fetchImei();
        }
        return deviceInfo.getImei() == null ? "" : deviceInfo.getImei();
    }

    /**
     * From M up, either of two decoded permissions being granted is enough; below M the request
     * starts without a check.
     */
    private void fetchLocationIfPermitted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            if (context.checkSelfPermission(StringDecoder.decode(new byte[]{}, 55)) == PackageManager.PERMISSION_GRANTED
                    || context.checkSelfPermission(StringDecryptor.decrypt2(new byte[]{}, 47)) == PackageManager.PERMISSION_GRANTED) {
                requestLocation();
            }
        } else {
            requestLocation();
        }
    }

    /**
     * Location arrives through a callback, so this may return an empty string until the request
     * started here completes.
     */
    public String getLocation() {
        if (TextUtils.isEmpty(deviceInfo.getLocation())) {
            fetchLocationIfPermitted();
        }
        return deviceInfo.getLocation() == null ? "" : deviceInfo.getLocation();
    }

    /**
     * The stored android id is the result of DeviceMacUtil.getDeviceMac.
     */
    private void fetchAndroidId() {
        if (androidIdRequests.get() >= 3 || context == null) {
            return;
        }
        synchronized (androidIdLock) {
            if (androidIdRequests.incrementAndGet() <= 3) {
                deviceInfo.setAndroidId(DeviceMacUtil.getDeviceMac(context));
            }
        }
    }

    public String getAndroidId() {
        if (TextUtils.isEmpty(deviceInfo.getAndroidId())) {
            fetchAndroidId();
        }
        return deviceInfo.getAndroidId() == null ? "" : deviceInfo.getAndroidId();
    }

    /**
     * The stored value is TelephonyManager.getSimOperator(), read from a service named by a
     * decoded string.
     */
    private void fetchSimOperatorName() {
        if (context == null || simOperatorRequests.get() >= 3) {
            return;
        }
        synchronized (simOperatorLock) {
            if (simOperatorRequests.incrementAndGet() <= 3) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecryptor.decrypt2(new byte[]{}, 165));
                    if (telephonyManager != null) {
                        deviceInfo.setSimOperatorName(telephonyManager.getSimOperator());
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public String getSimOperatorName() {
        if (TextUtils.isEmpty(deviceInfo.getSimOperatorName())) {
            fetchSimOperatorName();
        }
        return deviceInfo.getSimOperatorName() == null ? "" : deviceInfo.getSimOperatorName();
    }

    /**
     * Reads the OAID from OaidManager; unlike most fetches it does not depend on context.
     */
    private void fetchUdid() {
        if (udidRequests.get() < 3) {
            synchronized (udidLock) {
                if (udidRequests.incrementAndGet() <= 3) {
                    deviceInfo.setUdid(OaidManager.getInstance().getOaid());
                }
            }
        }
    }

    public String getUdid() {
        if (TextUtils.isEmpty(deviceInfo.getUdid())) {
            fetchUdid();
        }
        return deviceInfo.getUdid() == null ? "" : deviceInfo.getUdid();
    }

    /**
     * Stores OaidManager's support state; getNetworkType treats -1 as "not yet set".
     */
    private void fetchNetworkType() {
        if (networkTypeRequests.get() < 3) {
            synchronized (networkTypeLock) {
                if (networkTypeRequests.incrementAndGet() <= 3) {
                    deviceInfo.setNetworkType(OaidManager.getInstance().getSupportState());
                }
            }
        }
    }

    public int getNetworkType() {
        if (deviceInfo.getNetworkType() == -1) {
            fetchNetworkType();
        }
        return deviceInfo.getNetworkType();
    }

    /**
     * Reads the system default WebView user agent for the current context.
     */
    private void fetchUserAgent() {
        if (userAgentRequests2.get() >= 3 || context == null) {
            return;
        }
        synchronized (userAgentLock2) {
            if (userAgentRequests2.incrementAndGet() <= 3) {
                deviceInfo.setUserAgent(WebSettings.getDefaultUserAgent(context));
            }
        }
    }

    /**
     * Posts message 7 and returns the cache at once, so the first call may return "" while the
     * handler thread fetches.
     */
    public String getUserAgent() {
        if (TextUtils.isEmpty(deviceInfo.getUserAgent())) {
            handler.sendEmptyMessage(7);
        }
        return deviceInfo.getUserAgent() == null ? "" : deviceInfo.getUserAgent();
    }

    /**
     * The device id comes from OaidManager.getVaid and is counted by userAgentRequests under
     * userAgentLock.
     */
    private void fetchDeviceId() {
        if (userAgentRequests.get() < 3) {
            synchronized (userAgentLock) {
                if (userAgentRequests.incrementAndGet() <= 3) {
                    deviceInfo.setDeviceId(OaidManager.getInstance().getVaid());
                }
            }
        }
    }

    /**
     * Throttles fetches from this getter to one per 260 ms while the id is empty: lastDeviceIdTime
     * starts at 0, so the first call always fetches; a call 100 ms later is skipped and one at 300
     * ms fetches again.
     */
    public String getDeviceId() {
        if (TextUtils.isEmpty(deviceInfo.getDeviceId())) {
            if (System.currentTimeMillis() - lastDeviceIdTime > 260) {
                fetchDeviceId();
                lastDeviceIdTime = System.currentTimeMillis();
            }
        }
        return deviceInfo.getDeviceId() == null ? "" : deviceInfo.getDeviceId();
    }

    /**
     * A null context keeps the current one here but is still passed on to OaidManager.
     */
    public void setContext(Context context) {
        if (context != null) {
            this.context = context;
        }
        OaidManager.getInstance().setContext(context);
    }

    /**
     * Only one location request is ever made; the attempt is spent even if the callback never
     * arrives, and a null result stores a decoded fallback instead of location info.
     */
    private void requestLocation() {
        if (locationRequests.get() >= 1 || context == null) {
            return;
        }
        synchronized (locationLock) {
            if (locationRequests.incrementAndGet() <= 1) {
                LocationFetcher.getInstance().requestLocation(context, new LocationCallback() {
                    @Override
                    public void onLocationResult(VLocation location) {
                        deviceInfo.setLocation(location == null ? StringDecryptor.decrypt2(new byte[]{}, 13) : location.getLocationInfo());
                    }
                });
            }
        }
    }
}
