/*
 * Tracks the transaction numbers of orders returned by the order-query request, passes those
 * orders to a missed-order handler, and sends or reports transaction numbers back.
 * requestOrderList posts device and account fields to the query endpoint, and its parser passes
 * the returned array to handleOrderResult. handleOrderResult builds OrderResultInfo entries,
 * stores their transaction numbers through updateTransNos, and then calls the handler.
 * hasMatchingTransNo checks later lists against that stored set. sendCompleteOrder and
 * reportOrders each join up to 100 numbers into one string, for a server command or a report
 * request. queryOrders sends a query command through the shared CommandClient.
 */
package com.vivo.sdkplugin.order;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.sdkplugin.params.Params;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.ResourceStrings;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.login.AccountManager;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.deviceinfo.DeviceInfoManager;
import com.vivo.unionsdk.deviceinfo.EventTracker;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderManager {
    private Context context;
    private MissOrderEventHandler missOrderHandler;
    /**
     * Holds the transaction numbers of the last non-empty order batch. updateTransNos replaces
     * them in place and hasMatchingTransNo reads them, so the list instance itself never changes.
     */
    private final List<String> transNos = new ArrayList();

    public OrderManager(Context context, MissOrderEventHandler missOrderEventHandler) {
        this.context = context;
        this.missOrderHandler = missOrderEventHandler;
    }

    // Joins at most 100 non-empty entries of the list
    private String joinTransNos(List<String> list) {
        // Callers treat this null the same as an empty string (nothing to send), because both pass
        // TextUtils.isEmpty.
        if (list == null || list.isEmpty()) {
            return null;
        }
        // Only the first 100 positions are scanned and empty entries are skipped, not replaced, so
        // fewer than 100 may be joined. For example, with 150 entries of which 3 of the first 100
        // are empty, 97 are joined.
        int min = Math.min(list.size(), 100);
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < min; i++) {
            if (!TextUtils.isEmpty(list.get(i))) {
                // The separator goes only between kept items, so there is never a leading one. For
                // example, ["a", "", "b"] gives "a", separator, "b".
                if (stringBuffer.length() > 0) {
                    stringBuffer.append(StringDecryptor.decrypt2(new byte[]{}, 126));
                }
                stringBuffer.append(list.get(i));
            }
        }
        // If every scanned entry is empty this returns an empty string, which callers also skip.
        return stringBuffer.toString();
    }

    /**
     * Returns true when the given list shares at least one element with the stored transaction
     * numbers, compared with equals.
     */
    public boolean hasMatchingTransNo(List<String> list) {
        boolean matched = false;
        // Stays false until handleOrderResult has stored at least one batch of numbers.
        if (this.transNos.size() == 0 || list == null) {
            return false;
        }
        if (list.size() == 0) {
            return false;
        }
        try {
            if (!Collections.disjoint(list, this.transNos)) {
                matched = true;
            }
            return matched;
        } catch (Exception e) {
            LOG.e(StringDecryptor.decrypt2(new byte[]{}, 86), StringDecryptor.decrypt2(new byte[]{}, 204), e);
            return false;
        }
    }

    public void sendCompleteOrder(List<String> list) {
        String joinTransNos = joinTransNos(list);
        // Nothing is sent when the list is null, empty, or holds only empty entries within its
        // first 100.
        if (!TextUtils.isEmpty(joinTransNos)) {
            SendCompleteOrderCommand sendCompleteOrderCommand = new SendCompleteOrderCommand();
            sendCompleteOrderCommand.setParams(joinTransNos);
            // The command carries this app's package name and goes through the shared
            // CommandClient singleton.
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), sendCompleteOrderCommand);
        }
    }

    public void updateTransNos(List<String> list) {
        // A null list leaves the stored numbers untouched, while an empty list clears them.
        if (list != null) {
            try {
                // Clearing before addAll replaces the set rather than merging, so only the latest
                // batch can match.
                this.transNos.clear();
                this.transNos.addAll(list);
            } catch (Exception e) {
                LOG.e(StringDecryptor.decrypt2(new byte[]{}, 43), StringDecryptor.decrypt2(new byte[]{}, 19), e);
            }
        }
    }

    /**
     * Posts the joined numbers, device identifiers, package details and str to the report
     * endpoint. Nothing from the response is used.
     */
    public void reportOrders(List<String> list, String str) {
        String joinTransNos = joinTransNos(list);
        if (!TextUtils.isEmpty(joinTransNos)) {
            HashMap hashMap = new HashMap();
            DeviceInfoManager.addDeviceIds(hashMap, this.context);
            String formatPackageVersion = Helpers.formatPackageVersion(this.context);
            hashMap.put(StringDecryptor.decrypt2(new byte[]{}, 72), formatPackageVersion);
            hashMap.put(StringDecryptor.decrypt2(new byte[]{}, 62), StringDecryptor.decrypt2(new byte[]{}, 180));
            String packageName = this.context.getPackageName();
            hashMap.put(StringDecoder.decode(new byte[]{}, 93), packageName);
            // The IMEI field is added only below API 29, since Android 10 restricts IMEI access
            // for ordinary apps.
            if (Build.VERSION.SDK_INT < 29) {
                String imei = Device.getImei(this.context);
                hashMap.put(StringDecryptor.decrypt2(new byte[]{}, 172), imei);
            }
            String productName = Device.getProductName();
            hashMap.put(StringDecoder.decode(new byte[]{}, 177), productName);
            hashMap.put(StringDecryptor.decrypt2(new byte[]{}, 119), joinTransNos);
            // The cookie-derived id is included only when parsing the stored cookie yields a
            // value.
            Params parseOrderInfo = CookieHelper.parseOrderInfo(ResourceStrings.COOKIE_KEY);
            if (parseOrderInfo != null) {
                hashMap.put(StringDecoder.decode(new byte[]{}, 230), parseOrderInfo.getId());
            }
            hashMap.put(StringDecoder.decode(new byte[]{}, 216), str);

            // The parser always returns an empty DataResult and both callbacks only log, so
            // success and failure leave no state behind.
            DataLoader.load(ResourceStrings.REPORT_ORDER_URL, 0, hashMap, new DataLoadListener() {

                @Override
                public void onDataLoadFailed(LoadError loadError) {
                    LOG.d(StringDecryptor.decrypt2(new byte[]{}, 128), StringDecryptor.decrypt2(new byte[]{}, 244));
                }

                @Override
                public void onDataLoadSucceeded(DataResult dataResult) {
                    LOG.d(StringDecryptor.decrypt2(new byte[]{}, 167), StringDecryptor.decrypt2(new byte[]{}, 136));
                }
            }, new DataParser() {

                @Override
                public DataResult parseData(JSONObject jsonObject) {
                    return new DataResult();
                }
            });
        }
    }

    public void queryOrders() {
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), new QueryOrderCommand());
    }

    public void requestOrderList(String str, String str2) {
        HashMap hashMap = new HashMap();
        DeviceInfoManager.addDeviceIds(hashMap, this.context);
        String formatPackageVersion = Helpers.formatPackageVersion(this.context);
        hashMap.put(StringDecoder.decode(new byte[]{}, 106), formatPackageVersion);
        hashMap.put(StringDecryptor.decrypt2(new byte[]{}, 184), StringDecryptor.decrypt2(new byte[]{}, 9));
        String packageName = this.context.getPackageName();
        hashMap.put(StringDecoder.decode(new byte[]{}, 33), packageName);
        if (Build.VERSION.SDK_INT < 29) {
            String imei = Device.getImei(this.context);
            hashMap.put(StringDecryptor.decrypt2(new byte[]{}, 224), imei);
        }
        String productName = Device.getProductName();
        hashMap.put(StringDecoder.decode(new byte[]{}, 172), productName);
        // The account id is included only when a login result exists.
        Params loginResult = AccountManager.getInstance().getLoginResult();
        if (loginResult != null) {
            hashMap.put(StringDecryptor.decrypt2(new byte[]{}, 145), loginResult.getId());
        }
        hashMap.put(StringDecoder.decode(new byte[]{}, 172), str2);

        DataLoader.load(ResourceStrings.QUERY_ORDER_URL, 0, hashMap, new DataLoadListener() {

            @Override
            public void onDataLoadFailed(LoadError loadError) {
                LOG.d(StringDecoder.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 146));
            }

            @Override
            public void onDataLoadSucceeded(DataResult dataResult) {
                LOG.d(StringDecryptor.decrypt2(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 185));
            }
        }, new DataParser() {

            @Override
            public DataResult parseData(JSONObject jsonObject) throws JSONException {
                // With org.json, a missing key makes getJSONArray throw JSONException, which
                // propagates out of parseData.
                JSONArray orderArray = jsonObject.getJSONArray(StringDecoder.decode(new byte[]{}, 76));
                if (orderArray == null) {
                    LOG.e(StringDecryptor.decrypt2(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 55));
                    return null;
                }
                // The array is serialised back to text, and handleOrderResult parses it again
                // before dispatching orders to the handler.
                OrderManager.this.handleOrderResult(orderArray.toString());
                return null;
            }
        });
    }

    /**
     * Expects a JSON array of objects. Two string fields of each object fill cpOrderNumber and
     * transNo, and a third is joined into the tracking event's value.
     */
    public void handleOrderResult(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // Without a handler nothing is parsed and the stored numbers stay as they were.
        if (this.missOrderHandler != null) {
            try {
                ArrayList<OrderResultInfo> orderInfos = new ArrayList();
                List<String> transNoList = new ArrayList();
                JSONArray orderArray = new JSONArray(str);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < orderArray.length(); i++) {
                    // The cast throws ClassCastException if an element is not an object, and that
                    // exception is not caught here.
                    JSONObject orderObject = (JSONObject) orderArray.get(i);
                    // getString throws JSONException when a field is missing. The catch then
                    // abandons the whole batch, so neither tracking nor the handler runs.
                    OrderResultInfo orderInfo = new OrderResultInfo.Builder().cpOrderNumber(orderObject.getString(StringDecoder.decode(new byte[]{}, 190))).transNo(orderObject.getString(StringDecoder.decode(new byte[]{}, 57))).build();
                    orderInfos.add(orderInfo);
                    transNoList.add(orderInfo.getTransNo());
                    sb.append(orderObject.getString(StringDecryptor.decrypt2(new byte[]{}, 186)));
                    // The separator goes only between elements. For three orders that gives two
                    // separators and none trailing.
                    if (i < orderArray.length() - 1) {
                        sb.append(StringDecryptor.decrypt2(new byte[]{}, 204));
                    }
                }
                // An empty array returns here, so the handler is not called and the previously
                // stored numbers remain.
                if (orderInfos.isEmpty()) {
                    return;
                }
                EventTracker.track(this.context, StringDecoder.decode(new byte[]{}, 185), new String[]{sb.toString()});
                // Storing the numbers before process means hasMatchingTransNo already sees this
                // batch while the handler runs.
                updateTransNos(transNoList);
                this.missOrderHandler.process(orderInfos);
            } catch (JSONException e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 219), e.getMessage());
            }
        }
    }
}
