/*
 * Builds event maps and a payment report and hands them to DeviceInfoManager or DataLoader to
 * send. reportResult passes through reportAppState, which packs a version, a success flag, a code
 * and the network type into four parameters. reportWithParams numbers those parameters into keys,
 * and reportData adds the current package's plugin id, plugin SDK version and app type. The
 * reportData overloads fill in needSign as true and sdkVersion as null before calling
 * DeviceInfoManager.reportInfo. reportPayInfo posts device ids, order and channel data to
 * PAY_REPORT_URL, and its callbacks feed the outcome back into reportResult, so each payment
 * report is followed by a result event.
 */
package com.vivo.unionsdk.deviceinfo;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.params.PluginRegistry;
import com.vivo.sdkplugin.params.Params;
import com.vivo.unionsdk.ResourceStrings;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.login.SdkCore;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类完成数据上报的工作。
 */
public class ReportUtils {

    /**
     * 结果统计,复用已有的接口进行上传
     *
     * @param context
     * @param flag       true为业务成功，false为业务失败
     * @param resultCode 结果信息
     */
    public static void reportResult(Context context, boolean flag, String resultCode) {
        reportAppState(context, flag, resultCode);
    }

    /**
     * 上报应用版本、结果与网络类型
     *
     * @param context
     * @param flag       true为业务成功，false为业务失败
     * @param resultCode 结果信息
     */
    private static void reportAppState(Context context, boolean flag, String resultCode) {
        // Any exception in this block is swallowed, including the NullPointerException that a null
        // context raises at getPackageName, so reporting never fails its caller.
        String eventType = StringDecryptor.decrypt2(new byte[]{}, 82);
        try {
            String[] params = new String[4];
            params[0] = Helpers.getAppVersionName(context, context.getPackageName());
            // The boolean flag is sent as one of two fixed strings rather than as "true" or
            // "false".
            params[1] = flag ? StringDecryptor.decrypt2(new byte[]{}, 44) : StringDecryptor.decrypt2(new byte[]{}, 146);
            params[2] = resultCode;
            params[3] = NetworkUnit.getConnectionType(context);
            reportWithParams(context, eventType, params);
        } catch (Exception e) {
            // 上报失败时忽略
        }
    }

    /**
     * 空实现，不做任何上报
     *
     * @param context
     * @param eventType 事件类型
     */
    public static void reportStub(Context context, String eventType) {
    }


    /**
     * This only calls DeviceInfoManager.getInstance with the context and discards the result; no
     * map is built or sent here.
     */
    public static void reportClearCookies(Context context) {
        DeviceInfoManager.getInstance(context);
    }

    /**
     * 给定一个事件类型值和任意个数的参数值，组装并上报数据
     *
     * @param context
     * @param eventType 事件类型
     * @param params    事件参数
     */
    public static void reportWithParams(Context context, String eventType, String... params) {
        // An empty event type or a null context returns silently, and nothing is sent.
        if (TextUtils.isEmpty(eventType) || context == null) {
            return;
        }
        //noinspection Convert2Diamond
        HashMap<String, String> reportKV = new HashMap<String, String>();
        reportKV.put(StringDecoder.decode(new byte[]{}, 118), eventType);
        // Keys are a fixed prefix plus a 1-based index. For example, params ("a", "b") give
        // prefix1=a and prefix2=b, and null parameters are stored as null values.
        for (int i = 1; i <= params.length; i++) {
            reportKV.put(StringDecoder.decode(new byte[]{}, 149) + i, params[i - 1]);
        }
        reportData(reportKV, context);
    }

    /**
     * 获取PackageName对应的渠道号，组装reportKV数据
     *
     * @param reportKV
     * @param context
     */
    public static void reportData(HashMap<String, String> reportKV, Context context) {
        // The context must be non-null here. If no plugin is registered for the package, the
        // channel id and SDK version are passed on as null.
        String currentPkgName = context.getPackageName();
        Params target = PluginRegistry.getInstance()
                .getPluginForPackage(currentPkgName);

        String channelDefine = null;
        String channelVersion = null;
        if (target != null) {
            channelDefine = target.getId();
            channelVersion = target.getSdkVersion();
        }

        reportData(reportKV,
                context,
                SdkCore.queryAppType(context, currentPkgName),
                currentPkgName,
                channelDefine,
                channelVersion,
                true);
    }

    /**
     * These overloads only fill in defaults: needSign is true when it is not given, and sdkVersion
     * is null when it is not given.
     */
    public static void reportData(HashMap<String, String> reportKV, Context context,
                                  int gameId, String pkg, String botUrl) {
        reportData(reportKV, context, gameId, pkg, botUrl, true);
    }

    public static void reportData(HashMap<String, String> reportKV, Context context,
                                  int gameId, String pkg, String botUrl, String sdkVersion) {
        reportData(reportKV, context, gameId, pkg, botUrl, sdkVersion, true);
    }

    public static void reportData(HashMap<String, String> reportKV, Context context,
                                  int gameId, String pkg, String botUrl, boolean needSign) {
        DeviceInfoManager.reportInfo(reportKV, context, gameId, pkg, botUrl, null, needSign);
    }

    public static void reportData(HashMap<String, String> reportKV, Context context,
                                  int gameId, String pkg, String botUrl,
                                  String sdkVersion, boolean needSign) {
        DeviceInfoManager.reportInfo(reportKV, context, gameId, pkg, botUrl, sdkVersion, needSign);
    }

    /**
     * 上报支付信息
     *
     * @param context
     * @param payInfo
     */
    public static void reportPayInfo(final Context context, VivoPayInfo payInfo) {
        // payInfo must be non-null. The transaction number and the CP order number are added only
        // when they are non-empty, while the app id is always put, even if it is null.
        HashMap<String, String> requestData = new HashMap<String, String>();
        DeviceInfoManager.addDeviceIds(requestData, context);//设备标识
        String productMode = Device.getProductName();
        requestData.put(StringDecryptor.decrypt2(new byte[]{}, 195), productMode);
        requestData.put(StringDecoder.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 232));
        String appId = payInfo.getAppId();
        requestData.put(StringDecryptor.decrypt2(new byte[]{}, 184), appId);
        if (!TextUtils.isEmpty(payInfo.getTransNo())) {
            String orderNum = payInfo.getTransNo();
            requestData.put(StringDecoder.decode(new byte[]{}, 138), orderNum);
        }
        if (!TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            String cpOrderNum = payInfo.getCpOrderNo();
            requestData.put(StringDecoder.decode(new byte[]{}, 170), cpOrderNum);
        }

        String channelInfo = ChannelInfoManager.getInstance().getChannelInfo();
        requestData.put(StringDecryptor.decrypt2(new byte[]{}, 136), channelInfo);
        requestData.put(StringDecryptor.decrypt2(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 96));
        // Only a non-null result with code 200 counts as success, and it reports the current
        // channel info. Any other result reports failure with the result data, or "" for a null
        // result.
        DataLoader.load(ResourceStrings.PAY_REPORT_URL, 0, requestData,
                new DataLoadListener() {
                    @Override
                    public void onDataLoadSucceeded(DataResult result) {
                        if (result != null && result.getCode() == 200) {
                            reportResult(context, true, ChannelInfoManager.getInstance().getChannelInfo());
                        } else {
                            reportResult(context, false, result == null ? "" : (String) result.getData());
                        }
                    }

                    @Override
                    public void onDataLoadFailed(LoadError error) {
                        reportResult(context, false, error.getErrorMessage());
                    }
                }, new DataParser() {

                    @Override
                    public DataResult parseData(JSONObject jsonObject) throws JSONException {
                        // A null JSON object gives a null result, which onDataLoadSucceeded counts
                        // as a failure. The message and code are copied only when their keys are
                        // present.
                        if (jsonObject != null) {
                            DataResult result = new DataResult();
                            if (jsonObject.has(StringDecryptor.decrypt2(new byte[]{}, 73))) {
                                result.setMessage(jsonObject.getString(StringDecryptor.decrypt2(new byte[]{}, 230)));
                            }
                            if (jsonObject.has(StringDecoder.decode(new byte[]{}, 125))) {
                                result.setCode(jsonObject.getInt(StringDecoder.decode(new byte[]{}, 89)));
                            }
                            return result;
                        }
                        return null;
                    }
                }
        );
    }

}
