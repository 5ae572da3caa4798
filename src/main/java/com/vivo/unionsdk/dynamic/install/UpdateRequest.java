/*
 * Collects device, system, network and installed-module details into a parameter map, sends it
 * through DataLoader, and turns the JSON reply into a PluginInfo that reaches the caller only when
 * it is a real upgrade. dataParser builds the PluginInfo, and the listener then checks it in
 * order. An offered version that is not newer than the installed one, a package the store already
 * lists as installed, or needUpdate false each end in a debug log with no callback. A failed load
 * is logged as an error and also gives no callback.
 */
package com.vivo.unionsdk.dynamic.install;

import android.content.Context;
import android.os.Build;

import com.vivo.unionsdk.deviceinfo.DeviceInfoManager;
import com.vivo.unionsdk.module.plugin.ModuleInfo;
import com.vivo.unionsdk.module.plugin.ModuleInfoStore;
import com.vivo.unionsdk.module.plugin.update.model.PluginInfo;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import org.json.JSONObject;

public class UpdateRequest {

    public interface UpdateCallback {
        void onResult(PluginInfo info);
    }

    /**
     * Returns once the load is started; callback is invoked only from the listener's success path,
     * after all three of its checks pass, so a caller waiting for a result may never hear back.
     */
    public static void requestUpdateInfo(final Context ctx, final UpdateCallback callback) {
        HashMap<String, String> extraParams = new HashMap<>();
        String uuid = DeviceInfoManager.getInstance(ctx).getUuid();

        String key = StringDecoder.decode(new byte[]{}, 141);
        extraParams.put(key, uuid);

        String productModel = Device.getProductName();

        key = StringDecryptor.decrypt2(new byte[]{}, 190);
        extraParams.put(key, productModel);


        String osName = StringDecryptor.decrypt2(new byte[]{}, 2);
        key = StringDecryptor.decrypt2(new byte[]{}, 186);
        extraParams.put(key, osName);


        String osVersion = Build.VERSION.RELEASE;

        key = StringDecoder.decode(new byte[]{}, 7);
        extraParams.put(key, osVersion);

        String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);

        key = StringDecoder.decode(new byte[]{}, 239);
        extraParams.put(key, sdkVersion);

        String networkType = NetworkUnit.getConnectionType(ctx);

        key = StringDecoder.decode(new byte[]{}, 235);
        extraParams.put(key, networkType);

        String toolVersion = String.valueOf(4771);

        key = StringDecoder.decode(new byte[]{}, 255);
        extraParams.put(key, toolVersion);

        // With no installed module the version sent is "0"; the listener handles the same null
        // case by skipping its version comparison.
        String currentVersion = "";

        ModuleInfo installedModule = ModuleInfoStore.getInstance(ctx).getInstalled();
        if (installedModule != null) {
            currentVersion = String.valueOf(installedModule.versionCode);
        } else {
            currentVersion = "0";
        }

        key = StringDecryptor.decrypt2(new byte[]{}, 42);
        extraParams.put(key, currentVersion);

        // Final copy for the anonymous listener: the comparison uses this record, read before the
        // request, not the store's state when the reply arrives.
        final ModuleInfo installed = installedModule;
        DataLoadListener listener = new DataLoadListener() {
            @Override
            public void onDataLoadSucceeded(DataResult dataResult) {
                // The cast relies on dataParser below producing the DataResult handed to this
                // listener.
                PluginInfo result = (PluginInfo) dataResult;
                // Skip when the installed module is already at least as new as the offered one
                if (installed != null && installed.versionCode >= result.versionCode) {
                    // Reached, for example, with installed versionCode 12 and offered 12 or 11;
                    // equal versions are skipped because the test is >=.
                    String tag = StringDecryptor.decrypt2(new byte[]{}, 10);
                    String message = StringDecryptor.decrypt2(new byte[]{}, 246);

                    LOG.d(tag, message);
                    return;
                }


                // Even a newer version is dropped when the store already reports the offered
                // package name as installed.
                if (ModuleInfoStore.getInstance(ctx).isInstalled(((PluginInfo) dataResult).packageName)) {
                    String tag = StringDecryptor.decrypt2(new byte[]{}, 238);

                    String message = StringDecryptor.decrypt2(new byte[]{}, 174) + ((PluginInfo) dataResult).packageName;
                    LOG.d(tag, message);
                    return;
                }

                // A null reply body parsed below has needUpdate false, so it can end only in a
                // log, never in the callback.
                if (((PluginInfo) dataResult).needUpdate) {
                    callback.onResult(result);
                } else {
                    String tag = StringDecoder.decode(new byte[]{}, 109);
                    String message = StringDecryptor.decrypt2(new byte[]{}, 117);
                    LOG.d(tag, message);
                }
            }

            @Override
            public void onDataLoadFailed(LoadError loadError) {
                String tag = StringDecoder.decode(new byte[]{}, 47);
                String message = StringDecryptor.decrypt2(new byte[]{}, 251);
                LOG.e(tag, message);
            }
        };

        DataParser dataParser = new DataParser() {
            @Override
            public DataResult parseData(JSONObject jsonObject) {
                // On a null body the result keeps default fields except needUpdate, which is set
                // to false explicitly.
                PluginInfo result = new PluginInfo();
                if (jsonObject == null) {
                    result.needUpdate = false;
                    return result;
                }

                String key = StringDecoder.decode(new byte[]{}, 8);
                result.needUpdate = JsonParser.getBoolean(jsonObject, key);

                key = StringDecryptor.decrypt2(new byte[]{}, 236);
                result.packageName = JsonParser.getString(jsonObject, key);

                key = StringDecoder.decode(new byte[]{}, 196);
                result.versionCode = JsonParser.getInt(jsonObject, key);

                key = StringDecoder.decode(new byte[]{}, 144);
                result.downloadUrl = JsonParser.getString(jsonObject, key);

                key = StringDecoder.decode(new byte[]{}, 221);
                JsonParser.getLong(jsonObject, key);

                key = StringDecoder.decode(new byte[]{}, 124);
                result.md5 = JsonParser.getString(jsonObject, key);

                return result;
            }
        };

        // Sends extraParams to the decoded endpoint; the reply goes through dataParser, and its
        // result is what the listener receives.
        DataLoader.load(StringDecoder.decode(new byte[]{}, 70), 0, extraParams, listener, dataParser);
    }
}
