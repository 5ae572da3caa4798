/*
 * Runs SDK startup as a singleton. initialize sends a startup report whose contents depend on
 * whether PluginGate reports the plugin available at the current checkLevel, resumes SdkCore when
 * it is not, and then runs checkUpdate. checkUpdate starts a config refresh in checkVivoProduct,
 * whose callback stores a product flag in FlagStore, then reads UpdateManager config to decide
 * whether UpdateChecker runs. The enabled, pushMode and checkLevel fields are shared across these
 * calls and are changed through configure and setPushMode.
 */
package com.vivo.unionsdk.login;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.FlagStore;
import com.vivo.unionsdk.cache.UpdateManager;
import com.vivo.unionsdk.deviceinfo.ReportUtils;
import com.vivo.unionsdk.module.plugin.update.UpdateChecker;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class SdkStartupManager {
    /**
     * Starts true and is reset to true by initialize; setPushMode only takes effect while this is
     * false.
     */
    private boolean enabled = true;
    private int pushMode = 1;
    /**
     * Passed to PluginGate and used as a report argument; once configure sets it to -1 it can no
     * longer change.
     */
    private int checkLevel = 1;

    public static SdkStartupManager getInstance() {
        return SdkStartupManagerHolder.instance;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void configure(boolean enabled, int checkLevel) {
        this.enabled = enabled;
        // Checks the old value, so after checkLevel becomes -1 later calls still update enabled
        // but keep checkLevel at -1.
        if (this.checkLevel == -1) {
            return;
        }
        this.checkLevel = checkLevel;
    }

    public void checkUpdate(Context context) {
        // A null context only logs; neither the product check nor the update check runs.
        if (null == context) {
            LOG.e(StringDecoder.decode(new byte[]{}, 40), StringDecryptor.decrypt2(new byte[]{}, 221));
        } else {
            // The config read below is whatever UpdateManager holds now; if the refresh callback
            // runs later, its values are not yet seen here.
            checkVivoProduct(context);

            String showTips = UpdateManager.getInstance().getConfig(StringDecryptor.decrypt2(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 0));
            // 配置是否需要检测更新
            boolean isNeedCheck = TextUtils.equals(showTips, StringDecryptor.decrypt2(new byte[]{}, 142));
            // 配置的最低SDK版本
            String minSdk = UpdateManager.getInstance().getConfig(StringDecoder.decode(new byte[]{}, 233), String.valueOf(23));
            // All three must hold: a third-party app, the config flag matching, and a device API
            // level at least the configured minimum, with 23 as the default. For example, a
            // configured minimum of 26 on an API 24 device skips the check.
            if (Helpers.isThirdApp() && isNeedCheck && (Build.VERSION.SDK_INT >= Helpers.stringToInt(minSdk, 23))) {
                // 仅在非vivo设备上检测更新
                if (!Helpers.isVivoMobile()) {
                    UpdateChecker.checkUpdate(context);
                }
            }
            LOG.d(StringDecoder.decode(new byte[]{}, 75), StringDecryptor.decrypt2(new byte[]{}, 119) + Helpers.isVivoMobile());
        }
    }

    public static class SdkStartupManagerHolder {
        public static final SdkStartupManager instance = new SdkStartupManager();
    }

    public void initialize(Context context) {
        // Resets enabled, so a setPushMode call after initialize is ignored until configure(false,
        // ...) runs.
        enabled = true;
        Context appContext = context.getApplicationContext();
        // The available branch reports a start timestamp with a fixed level of 1 and the
        // application context; the other branch reports pushMode with checkLevel and the caller's
        // context.
        if (PluginGate.getInstance().checkPluginAvailable(context, checkLevel)) {
            HashMap<String, String> reportMap = new HashMap();
            String startTime = String.valueOf(System.currentTimeMillis());
            reportMap.put(StringDecryptor.decrypt2(new byte[]{}, 223), startTime);
            reportMap.put(StringDecoder.decode(new byte[]{}, 233), StringDecryptor.decrypt2(new byte[]{}, 153));
            reportMap.put(StringDecryptor.decrypt2(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 197));
            ReportUtils.reportData(reportMap, appContext, 1, appContext.getPackageName(), null);
        } else {
            HashMap<String, String> reportMap = new HashMap();
            reportMap.put(StringDecoder.decode(new byte[]{}, 116), StringDecryptor.decrypt2(new byte[]{}, 163));
            reportMap.put(StringDecryptor.decrypt2(new byte[]{}, 122), String.valueOf(pushMode));
            ReportUtils.reportData(reportMap, context, checkLevel, context.getPackageName(), null);
        }
        // The gate is queried a second time, and onPageResume runs only when this second check
        // reports unavailable.
        if (!PluginGate.getInstance().checkPluginAvailable(context, checkLevel)) {
            SdkCore.getInstance().onPageResume();
        }
        LOG.d(StringDecryptor.decrypt2(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 222));
        // The update check always runs last, after reporting.
        checkUpdate(context);
    }

    private void checkVivoProduct(final Context context) {
        // The key depends on the device brand, and the same key is used both to read the config
        // and to store the flag.
        final String configKey = Helpers.isVivoMobile() ? StringDecoder.decode(new byte[]{}, 207) : StringDecoder.decode(new byte[]{}, 151);
        UpdateManager.getInstance().checkUpdate(context.getPackageName(), new UpdateManager.UpdateCallback() {
            @Override
            public void onUpdated() {
                String content = UpdateManager.getInstance().getConfig(configKey, "");
                boolean vivoProduct = false;
                // Empty content gives false. Content holding the marker gives true for any device;
                // otherwise the result is true only if the content contains this device's product
                // name.
                if (!TextUtils.isEmpty(content)) {
                    if (content.contains(StringDecryptor.decrypt2(new byte[]{}, 127))) {
                        vivoProduct = true;
                    } else {
                        vivoProduct = content.contains(Device.getProductName());
                    }
                }
                // Written on every callback, replacing the earlier flag value.
                FlagStore.getInstance(context).setFlag(configKey, vivoProduct);
            }
        });
    }

    public void setPushMode(int mode) {
        // The mode is stored only while the manager is disabled.
        if (this.enabled) {
            return;
        } else {
            this.pushMode = mode;
        }
    }
}
