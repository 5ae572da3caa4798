/*
 * Gets the device's location for one request and passes it to a single stored callback.
 * requestLocation gives up at once and delivers when permission, a secure setting or the enabled
 * providers rule out a fix. It delivers the last known fix when there is one. Otherwise it
 * registers the inner listener on each enabled provider, and the first non-null fix unregisters
 * the listener and is delivered. The singleton's fields are shared by all requests, so a new
 * request replaces a waiting callback. deliverResult clears the callback, so each callback fires
 * at most once.
 */
package com.vivo.mobilead.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.vivo.mobilead.model.VLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * 负责获取当前设备位置的工具类。
 *
 * <p>内部维护 LocationManager 和监听器实例，拿到位置或无法发起定位时
 * 会通过 {@link LocationCallback} 回调；超过最大重试次数仍拿不到位置时只移除监听，不再回调。</p>
 *
 * <p>使用单例（{@link InstanceHolder}）避免重复创建管理器。</p>
 */
public class LocationFetcher {
    /** 当前最新获取的位置，可能为 null */
    private volatile VLocation lastLocation;

    /**
     * One listener object is used both to register and to remove updates. removeUpdates only works
     * with the same instance.
     */
    private LocationUpdateListener locationListener = new LocationUpdateListener();
    /**
     * Assigned only after the permission, setting and provider checks pass. The listener is
     * registered only after this point, so it sees a non-null manager.
     */
    private LocationManager locationManager = null;
    /** 定位失败重试次数 */
    private final AtomicInteger retryCount = new AtomicInteger(0);
    /** 位置结果回调接口 */
    private LocationCallback callback;

    /** 私有构造函数，通过 {@link #getInstance()} 获取单例 */
    private LocationFetcher() {
    }

    /**
     * The holder's static field is set when the holder class is first initialized, and the JVM
     * runs that only once, so every caller gets the same instance.
     */
    public static LocationFetcher getInstance() {
        return LocationFetcher.InstanceHolder.getInstance();
    }

    /**
     * 单例持有类，延迟加载单例实例，避免主类加载时就实例化。
     */
    public static class InstanceHolder {
        private static final LocationFetcher instance = new LocationFetcher();

        public static LocationFetcher getInstance() {
            return instance;
        }
    }

    @SuppressLint("MissingPermission")
    private static boolean isNetworkConnected(Context context) {
        // Gives false when there is no active network, as well as when the active one is not
        // connected.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                StringDecryptor.decode(new byte[]{}, 128));

        NetworkInfo currentNetworkInfo = cm.getActiveNetworkInfo();
        return currentNetworkInfo != null && currentNetworkInfo.isConnected();
    }

    /** 对应的系统设置值为 0 或不存在时返回 true */
    private static boolean isSettingDisabled(Context context) {
        try {
            // Any value other than 0 counts as enabled.
            int settingValue = Settings.Secure.getInt(context.getContentResolver(),
                StringDecryptor.decode(new byte[]{}, 215));
            return settingValue == 0;
        } catch (Settings.SettingNotFoundException e) {
            return true;
        }
    }

    /**
     * 发起定位请求。
     *
     * <p>流程：检查权限 → 检查系统设置是否关闭 → 获取已启用 Provider →
     * 尝试立即获取上次定位 → 无缓存则注册 LocationListener 等待回调。</p>
     *
     * <p>注意：仅在 Android 6.0+ 上检查动态权限，低版本直接尝试定位。</p>
     *
     * @param context  上下文，用于获取 LocationManager 和检查权限
     * @param listener 定位结果回调，成功/失败时触发
     */
    public void requestLocation(Context context, LocationCallback listener) {
        // Any exception is logged and swallowed. The callback stays stored and is not called from
        // this path.
        try {
            callback = listener;
            // Stops only when both permissions are denied, so either one is enough. Below API 23,
            // or with a null context, no runtime check is made.
            if (Build.VERSION.SDK_INT >= 23 && context != null) {
                if (context.checkSelfPermission(StringDecryptor.decode(new byte[]{}, 252)) != PackageManager.PERMISSION_GRANTED &&
                        context.checkSelfPermission(
                                StringDecryptor.decode(new byte[]{}, 30)) != PackageManager.PERMISSION_GRANTED) {
                    // Delivers whatever lastLocation holds, which is null or a fix kept from an
                    // earlier request, because the field is never cleared.
                    deliverResult();
                    return;
                }
            }

            if (isSettingDisabled(context)) {
                deliverResult();
                return;
            }
            // Empty when neither provider qualifies. Nothing is registered then, and the stored
            // value is delivered.
            List<String> providers = getEnabledProviders(context);
            if (providers.isEmpty()) {
                deliverResult();
                return;
            }
            locationManager = (LocationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 33));
            // A cached fix answers the request at once, with no listener registered.
            lastLocation = getLastKnownLocation();
            if (lastLocation != null) {
                deliverResult();
                return;
            }
            for (String provider : providers) {
                // Asks for updates at least every 200 ms with no minimum distance, on each enabled
                // provider, all with the same listener. The first non-null fix from any of them
                // ends the request.
                locationManager.requestLocationUpdates(provider, 200, 0, this.locationListener);
            }
        } catch (Exception ex) {
            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 113), "" + ex.getMessage());
        }
    }

    /**
     * The callback is cleared after delivery. A later fix from a second provider, or another path
     * reaching here, then notifies no one.
     */
    private void deliverResult() {
        if (callback != null) {
            callback.onLocationResult(lastLocation);
        }
        callback = null;
    }

    /**
     * Returns at most two providers. The second is added only when it is enabled and the device
     * also has a connected network.
     */
    private static List<String> getEnabledProviders(Context context) {
        final LocationManager lm =
            (LocationManager) context.getSystemService(StringDecryptor.decode(new byte[]{}, 232));
        List<String> resultProviders = new ArrayList<>(2);
        if (lm.isProviderEnabled(StringDecoder.decode(new byte[]{}, 96))) {
            resultProviders.add(StringDecoder.decode(new byte[]{}, 59));
        }
        if (lm.isProviderEnabled(StringDecryptor.decode(new byte[]{}, 25)) && isNetworkConnected(context)) {
            resultProviders.add(StringDecoder.decode(new byte[]{}, 152));
        }

        return resultProviders;
    }

    /**
     * 获取最后已知的定位位置，依次尝试两个 Provider。
     *
     * @return VLocation 对象，获取不到返回 null
     */
    @SuppressLint("MissingPermission")
    private VLocation getLastKnownLocation() {
        if (locationManager != null) {
            // Tries the two providers in a fixed order and converts the first non-null fix. With
            // no fix from either, it returns null.
            Location location = locationManager.getLastKnownLocation(StringDecryptor.decode(new byte[]{}, 103));
            if (location != null) {
                return toVLocation(location);
            }
            location = locationManager.getLastKnownLocation(StringDecoder.decode(new byte[]{}, 32));
            if (location != null) {
                return toVLocation(location);
            }
        }
        return null;
    }

    /**
     * 将系统 Location 转换为 VLocation 数据结构。
     */
    private VLocation toVLocation(Location location) {
        // VLocation takes longitude first, then latitude, then the fix time.
        return new VLocation(
            location.getLongitude(),
            location.getLatitude(),
            location.getTime());
    }

    /**
     * 内部 LocationListener 实现，处理定位结果回调。
     *
     * <p>收到位置变化时：保存位置 → 移除监听并通知 deliver；
     * 若超过最大重试次数（3次）仍无结果，则移除监听并放弃。</p>
     */
    public class LocationUpdateListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            // A real fix is stored first, so deliverResult passes it on. Updates are removed from
            // every provider before delivery.
            if (location != null) {
                lastLocation = toVLocation(location);
                locationManager.removeUpdates(locationListener);

                deliverResult();
            } else if (retryCount.get() >= 3) {
                locationManager.removeUpdates(locationListener);
            } else {
                retryCount.incrementAndGet();
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }
    }
}
