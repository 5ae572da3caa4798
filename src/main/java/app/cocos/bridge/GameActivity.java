/*
 * Hosts the Cocos game screen and connects it to the AdManager singleton in both directions.
 * Static methods take calls for ads, payments, analytics, login and account features and forward
 * them to AdManager. Some first move to the main thread through MainThreadRunner; the rest run on
 * whatever thread called them. Results come back as EventBus events (Command, TaskInfo or String),
 * which subscriber methods receive on the main thread, turn into script text, and evaluate on the
 * game thread through CocosHelper.runOnGameThread and CocosJavascriptJavaBridge.evalString. The
 * static payList and tradeList hold pay results between PayResultCallCreator and the list and
 * clear methods, and onCreate must run before any other lifecycle callback because it registers
 * with EventBus and sets gameManager and gameLifecycle.
 */
package app.cocos.bridge;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.android.hgj.core.IStart;
import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.asset.loader.Base64Codec;
import app.asset.loader.Logger;
import app.asset.loader.MainThreadRunner;
import app.cdkey.ActivityLifecycleHandler;
import app.cdkey.AdManager;
import app.cdkey.Command;
import app.cdkey.TaskInfo;
import ads.banner.ActivityInvoker;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as a LifecycleOwner through getLifecycle, which hands out the Lifecycle of a lazily built
 * ActivityLifecycleHandler. initViewModel then adds AdManager as an observer of that Lifecycle, so
 * AdManager follows this activity's lifecycle from then on.
 */
public class GameActivity extends CocosActivity implements LifecycleOwner,
        IStart {
    /**
     * Log tag for the Logger calls in the pay, report and unshipped-order callbacks. It is an
     * instance field, so none of the static methods can use it.
     */
    private String TAG = StringDecryptor.decrypt2(new byte[]{}, 217);

    /**
     * Set to the AdManager singleton in initViewModel and null before that. onKeyDown, onKeyUp,
     * onPause and onResume read it without a null check, so they rely on onCreate having run
     * first.
     */
    public AdManager gameManager;
    /**
     * Created on the first getLifecycle call. The lifecycle forwarding methods below dereference
     * it without a null check; that works because onCreate calls initViewModel, which calls
     * getLifecycle before any of them run.
     */
    public ActivityLifecycleHandler gameLifecycle;

    /**
     * Integer order ids recorded by PayResultCallCreator for results of its first type. It is
     * static, so every instance shares the list and it outlives a recreated activity within the
     * same process.
     */
    public static ArrayList<Integer> payList = new ArrayList<>();
    /**
     * Each entry is callback text, then a fixed piece, then the pay-type text, added once per
     * first-type pay result. GetLostTradeIdList reads the entries and ClearTradeIdList removes
     * them one at a time.
     */
    public static ArrayList<String> tradeList = new ArrayList<>();

    public static boolean CDKeyIsSupport() {
        return AdManager.getInstance().CDKeyIsSupport();
    }

    /**
     * Removes only the first entry equal to orderId and then stops, so an id added twice needs two
     * calls. An absent id leaves the list unchanged. The Integer entry is unboxed for the == test,
     * so values are compared numerically, not by object identity.
     */
    public static void ClearPayList(int orderId) {
        int i = 0;
        while (true) {
            if (i >= payList.size()) {
                break;
            } else if (payList.get(i) == orderId) {
                // Because i is an int, this resolves to remove(int) and deletes by index, not by
                // value. The break follows at once, so the index shift caused by the removal never
                // affects the scan.
                payList.remove(i);
                break;
            } else {
                i++;
            }
        }
    }

    /**
     * Removes the first entry that contains orderId anywhere in it, since each entry holds
     * callback text as well as pay-type text. Matching is by substring: with entries ending in 42
     * and in 4, passing "4" removes whichever comes first, because both contain "4". A null
     * orderId makes String.contains throw NullPointerException.
     */
    public static void ClearTradeIdList(String orderId) {
        int i = 0;
        while (true) {
            if (i >= tradeList.size()) {
                break;
            } else if (tradeList.get(i).contains(orderId)) {
                tradeList.remove(i);
                break;
            } else {
                i++;
            }
        }
    }

    /**
     * Joins all trade entries in list order, appending the same decoded piece after each one, and
     * then cuts off the final character. With no entries, both the loop and the cut are skipped
     * and the empty string is returned.
     */
    public static String GetLostTradeIdList() {
        String tradeIdList = "";

        for (int i = 0; i < tradeList.size(); i++) {
            String tradeId = tradeList.get(i);
            tradeIdList = tradeIdList + tradeId
                    + StringDecoder.decode(new byte[]{}, 33);
        }

        // The length check stops substring from being called with an end index of -1 on an empty
        // result, which would throw StringIndexOutOfBoundsException.
        if (tradeIdList.length() > 0) {
            tradeIdList = tradeIdList.substring(0, tradeIdList.length() - 1);
        }

        return tradeIdList;
    }

    /**
     * Uses the same join as GetLostTradeIdList, but over the integer order ids, each turned into
     * text with String.valueOf. For payList [42, 7] it builds 42, piece, 7, piece and then drops
     * the last character.
     */
    public static String GetPayList() {
        String ret = "";
        // The size is read once before the loop. The loop never changes the list, so the bound
        // stays valid throughout.
        int len = payList.size();

        for (int i = 0; i < len; i++)
            ret = ret + String.valueOf(payList.get(i))
                    + StringDecoder.decode(new byte[]{}, 86);

        if (ret.length() > 0) {
            ret = ret.substring(0, ret.length() - 1);
        }

        return ret;
    }

    public static void OpenWebGLGame(final String s) {
        AdManager.getInstance().OpenWebGLGame(s);
    }

    /**
     * The TJ-prefixed methods forward analytics calls to AdManager on the calling thread without
     * checking their arguments, except where a method parses text first.
     */
    public static void TJBonus(double coin, int source) {
        AdManager.getInstance().bonus(coin, source);
    }

    public static void TJBuy(String itemName, int amount, double price) {
        AdManager.getInstance().buy(itemName, amount, price);
    }

    // 上报充值结果时调用
    public static void TJChargeResult(String orderid) {
        AdManager.getInstance().TJChargeResult(orderid);
    }

    /**
     * There are three overloads: the id alone, the id with a map, or the id with a raw string.
     * Only the map form is also reached from the JSON variant of TJEventValue below.
     */
    public static void TJCustomEvent(String eventId) {
        AdManager.getInstance().TJCustomEvent(eventId);
    }

    public static void TJCustomEvent(String eventId, HashMap<String, String> map) {
        AdManager.getInstance().TJCustomEvent(eventId, map);
    }

    public static void TJCustomEvent(String eventId, String s) {
        AdManager.getInstance().TJCustomEvent(eventId, s);
    }

    public static void TJEventValue(String eventId, HashMap<String, String> params, int value) {
        AdManager.getInstance().TJEventValue(eventId, params, value);
    }

    /**
     * Turns a JSON object held in a string into a String map and reports it, either with or
     * without a numeric value.
     */
    public static void TJEventValue(String eventId, String exttraDesc, int value) {
        try {
            // An empty or null description returns before anything is reported. No event is sent
            // at all in that case, not even one without parameters.
            if (TextUtils.isEmpty(exttraDesc)) {
                return;
            }

            HashMap<String, String> params = new HashMap<>();

            // Malformed JSON throws JSONException here, which the outer catch prints, and no event
            // is sent.
            JSONObject paramJson = new JSONObject(exttraDesc);

            Iterator it = paramJson.keys();

            while (it.hasNext()) {
                String key = it.next().toString();
                // The value is read before the key is checked. A pair whose key is the empty
                // string is skipped and never reaches params.
                String value2 = paramJson.getString(key);
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                params.put(key, value2);
            }

            // -1 is a marker for "no numeric value". For example, {"lv":"3"} with value -1 sends
            // TJCustomEvent(eventId, {lv=3}), while value 5 sends TJEventValue(eventId, {lv=3},
            // 5).
            if (value == -1) {
                AdManager.getInstance().TJCustomEvent(eventId, params);
            } else {
                AdManager.getInstance().TJEventValue(eventId, params, value);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both amounts are parsed with Double.parseDouble. A null or non-numeric string throws out of
     * this method before AdManager is called, unlike TJEventValue above, which catches its errors.
     */
    public static void TJPay(String currencyAmount, String virtualCoinAmount, int mode) {
        AdManager.getInstance().TJPay(Double.parseDouble(currencyAmount),
                Double.parseDouble(virtualCoinAmount), mode);
    }

    public static void TJPay(double currencyAmount, double virtualCoinAmount, int mode) {
        AdManager.getInstance().TJPay(currencyAmount, virtualCoinAmount, mode);
    }

    /**
     * Parses the currency amount and the item price as doubles. Parse errors propagate to the
     * caller; the double overload below does the same work without parsing.
     */
    public static void TJPayAndBuy(String currencyAmount,
                                   String itemName, int stockNum, String priceInVirtualCurrency, int iapSource) {
        AdManager.getInstance().TJPayAndBuy(Double.parseDouble(currencyAmount),
                itemName, stockNum, Double.parseDouble(priceInVirtualCurrency), iapSource);
    }

    public static void TJPayAndBuy(double currencyAmount, String itemName, int stockNum,
                                   double priceInVirtualCurrency, int iapSource) {
        AdManager.getInstance().TJPayAndBuy(currencyAmount, itemName, stockNum,
                priceInVirtualCurrency, iapSource);
    }

    /**
     * Passes AdManager's default pay type as the second argument and the caller's payType as the
     * last, so both values reach reportPayResult.
     */
    public static void TJPayCharge(String amount, int status, int payType) {
        AdManager.getInstance().reportPayResult(amount,
                AdManager.getInstance().getDefaultPayType(), status, payType);
    }

    public static void TJProfileSignIn(String platformType, String accountId) {
        AdManager.getInstance().profileSignIn(platformType, accountId);
    }

    public static void TJProfileSignOff() {
        AdManager.getInstance().profileSignOff();
    }

    public static void TJUse(String itemName, int stockNum, double value) {
        AdManager.getInstance().use(itemName, stockNum, value);
    }
    /**
     * Wrappers like this one post the AdManager call to the main thread and return at once. They
     * yield no result, and the call runs at some point after the caller has moved on. Wrappers
     * without MainThreadRunner run on the calling thread.
     */
    public static void applicationExit() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().applicationExit();
            }
        });
    }

    public static int authState() {
        return AdManager.getInstance().authState();
    }

    public static void cashMoney(int money, String apiKey, String signature, float timestamp,
                                 int nonce) {
        AdManager.getInstance().cashMoney(money, apiKey, signature, timestamp, nonce);
    }

    public static void certification(String accountToken, String realname) {
        AdManager.getInstance().certification(accountToken, realname);
    }

    /**
     * Declares the reflection exceptions of AdManager.checkHasCutout and lets them pass to the
     * caller instead of handling them.
     */
    public static boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
        return AdManager.getInstance().checkHasCutout();
    }

    public static void checkOrderId(String orderId) {
        AdManager.getInstance().checkOrderId(orderId);
    }

    // 关闭用户中心
    public static void closeAccount() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().closeAccount();
            }
        });
    }

    public static void closeAd(String type) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // type is captured by the anonymous Runnable without the final keyword. Java
                // allows that only because the parameter is never reassigned.
                AdManager.getInstance().closeAd(type);
            }
        });
    }

    public static void closeAutoPos(String pos) {
        AdManager.getInstance().closeAutoPos(pos);
    }

    public static void closeMSGAD(String type) {
        AdManager.getInstance().closeMSGAD(type);
    }

    public static String consumePayOrder(String orderId) {
        return AdManager.getInstance().consumePayOrder(orderId);
    }

    // 调试消息的输出
    public static void d(String tag, String s) {
        AdManager.getInstance().d(tag, s);
    }

    // 下载app
    public static void downloadApp(String url) {
        AdManager.getInstance().downloadApp(url);
    }

    // 广告曝光
    public static void exposure(String adType, String categoryId) {
        AdManager.getInstance().exposure(adType, categoryId);
    }

    public static void failLevel(String levelName,String reason) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().failLevel(levelName,reason);
            }
        });
    }

    /**
     * Marked final explicitly, unlike failLevel above. Both compile the same way because neither
     * parameter is reassigned.
     */
    public static void finishLevel(final String levelName,final String reason) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().finishLevel(levelName,reason);
            }
        });
    }

    public static void gameHolidays() {
        AdManager.getInstance().gameHolidays();
    }

    public static void gameSystemBind(String unionId, String token,
                                      String openId, String actionType, String uuid, int kafkaType) {
        AdManager.getInstance().gameSystemBind(unionId, token, openId, actionType, uuid, kafkaType);
    }

    public static void gameSystemLogin(String unionId, String openId, String token,
                                       int appVersion, int sprVersion, int kvSprVersion, int sceneId,
                                       HashMap<String, String> ext, String actionType, String lastPlat, String uuid) {
        // Login and query share AdManager.gameSystemLogin. Login fixes the leading code at 1001
        // with an empty query id, while gameSystemQuery below uses 1002 and passes its queryId.
        AdManager.getInstance().gameSystemLogin(1001, "", unionId, openId, token, appVersion, sprVersion,
                kvSprVersion, sceneId, ext, actionType, lastPlat, uuid);
    }

    public static void gameSystemQuery(String queryId, String unionId, String openId, String token,
                                       int appVersion, int sprVersion, int kvSprVersion, int sceneId,
                                       HashMap<String, String> ext, String actionType, String lastPlat, String uuid) {
        AdManager.getInstance().gameSystemLogin(1002, queryId, unionId, openId, token, appVersion, sprVersion,
                kvSprVersion, sceneId, ext, actionType, lastPlat, uuid);
    }

    public static void gameSystemReport(String unionId, int levelId, int levelType,
                                        int levelNumber, HashMap<String, String> ext, String actionType, String uuid) {
        // Report always sends code 2001 ahead of the caller's fields.
        AdManager.getInstance().gameSystemReport(2001, unionId, levelId, levelType, levelNumber,
                ext, actionType, uuid);
    }

    public static void getAccountInfo() {
        AdManager.getInstance().getAccountInfo();
    }

    public static void getAccountLevel() {
        AdManager.getInstance().getAccountLevel();
    }

    public static String getAdPositionParam(String tradeType, String site) {
        return AdManager.getInstance().getAdPositionParam(tradeType, site);
    }

    // android id
    public static String getAndroidId() {
        return AdManager.getInstance().getAndroidId();
    }

    public static String getAppKey() {
        return AdManager.getInstance().getAppKey();
    }

    public static String getAppName() {
        return AdManager.getInstance().getAppName();
    }

    public static String getAppid() {
        return AdManager.getInstance().getAppid();
    }

    /**
     * openZfbDp also uses this to read the text it opens as a deep link.
     */
    public static String getAssetsFileData(String filename) {
        return AdManager.getInstance().getAssetsFileData(filename);
    }

    public static boolean getAuditSwitch() {
        return AdManager.getInstance().getAuditSwitch();
    }

    public static String getAutoNodeInfo() {
        return AdManager.getInstance().getAutoNodeInfo();
    }

    public static int getBannerHeight(String height) {
        return AdManager.getInstance().getBannerHeight(height);
    }

    public static void getBlackConfig(String keyword) {
        AdManager.getInstance().getBlackConfig(keyword);
    }

    public static int getButtonType(int buttonNum) {
        return AdManager.getInstance().getButtonType(buttonNum);
    }

    public static String getBuyChannel() {
        return AdManager.getInstance().getBuyChannel();
    }

    public static String getBuyUserId() {
        return AdManager.getInstance().getBuyUserId();
    }

    public static String getCLsn() {
        return AdManager.getInstance().getCLsn();
    }

    public static void getCashConfig() {
        AdManager.getInstance().getCashConfig();
    }

    public static String getChannel() {
        return AdManager.getInstance().getChannel();
    }

    public static int getChargeStatus() {
        return AdManager.getInstance().getChargeStatus();
    }

    public static void getChatList() {
        AdManager.getInstance().getChatList();
    }

    public static String getCity() {
        return AdManager.getInstance().getCity();
    }

    public static String getConfigValue(String string) {
        return AdManager.getInstance().getConfigValue(string);
    }

    public static String getConfigVigameValue(String string) {
        return AdManager.getInstance().getConfigVigameValue(string);
    }

    public static boolean getConsumeOrderSwitch() {
        return AdManager.getInstance().getConsumeOrderSwitch();
    }

    public static int getCurBatteryLev() {
        return AdManager.getInstance().getCurBatteryLev();
    }

    public static String getCustomSwitch(String name) {
        return AdManager.getInstance().getCustomSwitch(name);
    }
    
	public static String getDefaultFeeInfo() {
        return AdManager.getInstance().getDefaultFeeInfo();
    }

    /**
     * Takes an int index. The String overload near the end of the class forwards a text key
     * instead.
     */
    public static String getDefaultFeeItem(int index) {
        return AdManager.getInstance().getDefaultFeeItem(index);
    }

    // 获取默认的支付类型
    public static int getDefaultPayType() {
        return AdManager.getInstance().getDefaultPayType();
    }

    public static void getDhmInfo(String name) {
        AdManager.getInstance().getDhmInfo(name);
    }

    public static String getDnid() {
        return AdManager.getInstance().getDnid();
    }

    public static long getElapsedRealtime() {
        return AdManager.getInstance().getElapsedRealtime();
    }
    
	public static String getFeeInfoByType(int feeType) {
        return AdManager.getInstance().getFeeInfoByType(feeType);
    }

    public static String getFeeItemByTypeAndId(int feetype, int id) {
        return AdManager.getInstance().getFeeItemByTypeAndId(feetype, id);
    }

    public static void getGameNoticeConfig() {
        AdManager.getInstance().getGameNoticeConfig();
    }

    public static int getGiftCtrlFlagUse(int controlGift) {
        return AdManager.getInstance().getGiftCtrlFlagUse(controlGift);
    }

    // 获取群红包消息
    public static void getHbGroupMsg(int roomId,String roomKey) {
        AdManager.getInstance().getHbGroupMsg(roomId,roomKey);
    }

    public static int getHideAdFlag() {
        return AdManager.getInstance().getHideAdFlag();
    }

    public static String getHostUrl(String key, String host) {
        return AdManager.getInstance().getHostUrl(key, host);
    }

    public static String getImei() {
        return AdManager.getInstance().getImei();
    }

    public static String getImsi() {
        return AdManager.getInstance().getImsi();
    }
    
	public static void getIntegralData() {
        AdManager.getInstance().getIntegralData();
    }

    public static void getInviteDevoteList(int page, int limit) {
        AdManager.getInstance().getInviteDevoteList(page, limit);
    }

    public static void getInviteDrawList(int page, int limit) {
        AdManager.getInstance().getInviteDrawList(page, limit);
    }

    public static void getInviteInfo() {
        AdManager.getInstance().getInviteInfo();
    }

    public static String getIp() {
        return AdManager.getInstance().getIp();
    }

    public static int getIsHarmonyOs() {
        return AdManager.getInstance().getIsHarmonyOs();
    }

    /**
     * Reads the same flag that onKeyDown and onKeyUp check through gameManager. setKeyEnable,
     * onPause and onResume change it.
     */
    public static boolean getKeyEnable() {
        return AdManager.getInstance().getKeyEnable();
    }

    // 获取启动项配置
    public static String getLaunchOption() {
        return AdManager.getInstance().getLaunchOption();
    }

    public static void getLoginNoticeConfig() {
        AdManager.getInstance().getLoginNoticeConfig();
    }

    public static void getLostOrderData() {
        AdManager.getInstance().getLostOrderData();
    }

    public static void getLostOrderDataV3() {
        AdManager.getInstance().getLostOrderDataV3();
    }

    public static String getLsn() {
        return AdManager.getInstance().getLsn();
    }

    public static void getMailConfig(String mailNo) {
        AdManager.getInstance().getMailConfig(mailNo);
    }

    public static int getMarketType() {
        return AdManager.getInstance().getMarketType();
    }

    public static int getMusicVolume() {
        return AdManager.getInstance().getMusicVolume();
    }

    public static String getNativeData(String name) {
        return AdManager.getInstance().getNativeData(name);
    }

    public static int getNetState() {
        return AdManager.getInstance().getNetState();
    }

    public static String getOaid() {
        return AdManager.getInstance().getOaid();
    }

    /**
     * 获取openGL的版本
     */
    public static String getOpenGLVersion() {
        return AdManager.getInstance().getOpenGLVersion();
    }

    public static void getOrderData(String orderId) {
        AdManager.getInstance().getOrderData(orderId);
    }

    public static void getOrderDataV3(String orderId) {
        AdManager.getInstance().getOrderDataV3(orderId);
    }

    public static String getPkgName() {
        return AdManager.getInstance().getPkgName();
    }

    public static String getPrjid() {
        return AdManager.getInstance().getPrjid();
    }

    public static void getProdouctData() {
        AdManager.getInstance().getProdouctData();
    }

    public static void getProdouctDataV3() {
        AdManager.getInstance().getProdouctDataV3();
    }

    public static int getQuestionResState() {
        return AdManager.getInstance().getQuestionResState();
    }

    public static void getQuestionWinConfig() {
        AdManager.getInstance().getQuestionWinConfig();
    }

    public static String getRedPacketSwitch() {
        return AdManager.getInstance().getRedPacketSwitch();
    }

    public static void getReportUserData() {
        AdManager.getInstance().getReportUserData();
    }

    /**
     * Like checkHasCutout, this lets the reflection exceptions from AdManager reach the caller.
     */
    public static String getScreenSafeRect() throws IllegalAccessException,
            InvocationTargetException {
        return AdManager.getInstance().getScreenSafeRect();
    }

    public static String getSignature() {
        return AdManager.getInstance().getSignature();
    }

    public static String getSubChannel() {
        return AdManager.getInstance().getSubChannel();
    }

    public static int getSurveyResState() {
        return AdManager.getInstance().getSurveyResState();
    }

    public static void getSurveyVerForNet() {
        AdManager.getInstance().getSurveyVerForNet();
    }

    public static void getSurveyWinConfig() {
        AdManager.getInstance().getSurveyWinConfig();
    }

    public static String getTasksActvitys() {
        return AdManager.getInstance().getTasksActvitys();
    }

    // 获取未发货的订单
    public static String getUnshippedOrderList() {
        return AdManager.getInstance().getUnshippedOrderList();
    }

    public static void getUnshippedOrderListInThread() {
        AdManager.getInstance().getUnshippedOrderListInThread();
    }

    public static String getUpdateInfo() {
        return AdManager.getInstance().getUpdateInfo();
    }

    /**
     * Returns before the result is known. The callback posts Command code 1 with success and data
     * to EventBus, and event(Command) routes code 1 to getUserInfoResultCallCreator, which passes
     * the data on to the script.
     */
    public static void getUserInfo(final int type) {
        AdManager.getInstance().getUserInfo(type, new AdManager.ResultCallback() {
            @Override
            public void onResult(boolean success, String data) {
                EventBus.getDefault().post(new Command(1, success, data));
            }
        });
    }

    public static void getUserSysInfo(String key) {
        AdManager.getInstance().getUserSysInfo(key);
    }

    // 获取设备唯一id
    public static String getUuid() {
        return AdManager.getInstance().getUuid();
    }

    public static void getVerForNet() {
        AdManager.getInstance().getVerForNet();
    }

    public static String getVerName() {
        return AdManager.getInstance().getVerName();
    }

    public static int getVideoLimitOpenNum() {
        return AdManager.getInstance().getVideoLimitOpenNum();
    }

    public static void getWeChatInfo(int type) {
        AdManager.getInstance().getWeChatInfo(type);
    }

    public static String getWifiSSID() {
        return AdManager.getInstance().getWifiSSID();
    }

    public static String getXyxConfigString() {
        return AdManager.getInstance().getXyxConfigString();
    }

    public static boolean grantedPermission(String permission) {
        return AdManager.getInstance().grantedPermission(permission);
    }

    public static void hideUpdateWin() {
        AdManager.getInstance().hideUpdateWin();
    }

    // 是否是有效的身份证号码
    public static boolean identityCardVerification(String id) {
        return AdManager.getInstance().identityCardVerification(id);
    }

    public static void initGameConfig(int sdkType) {
        AdManager.getInstance().initGameConfig(sdkType);
    }

    public static void inviteADReport(int inviteId) {
        AdManager.getInstance().inviteADReport(inviteId);
    }

    public static void inviteBindWX(String openId, String token,
                                    String avatarUrl, String nickname) {
        AdManager.getInstance().inviteBindWX(openId, token, avatarUrl, nickname);
    }

    public static void inviteGetRankInfo() {
        AdManager.getInstance().inviteGetRankInfo();
    }

    public static void inviteLogin() {
        AdManager.getInstance().inviteLogin();
    }

    public static void invitePassReport(int level) {
        AdManager.getInstance().invitePassReport(level);
    }

    public static void inviteShare() {
        AdManager.getInstance().inviteShare();
    }

    public static void inviteVisit() {
        AdManager.getInstance().inviteVisit();
    }

    public static void inviteWithDraw(int amount, float transferId) {
        AdManager.getInstance().inviteWithDraw(amount, transferId);
    }

    public static boolean isAdBeOpenInLevel(String adType, int level) {
        return AdManager.getInstance().isAdBeOpenInLevel(adType, level);
    }

    // 广告是否加载准备完毕
    public static boolean isAdReady(String adId) {
        return AdManager.getInstance().isAdReady(adId);
    }

    // 广告类型是否存在
    public static boolean isAdTypeExist(String adType) {
        return AdManager.getInstance().isAdTypeExist(adType);
    }

    // 计费点是否存在
    public static boolean isBillingPointExist(String posId) {
        return AdManager.getInstance().isBillingPointExist(posId);
    }

    public static boolean isExistModule(String module) {
        return AdManager.getInstance().isExistModule(module);
    }

    public static boolean isMoreGameBtn() {
        return AdManager.getInstance().isMoreGameBtn();
    }

    public static boolean isPatch() {
        return AdManager.getInstance().isPatch();
    }

    // 是否准备好支付
    public static boolean isPayReady() {
        return AdManager.getInstance().isPayReady();
    }

    public static boolean isSupportExit() {
        return AdManager.getInstance().isSupportExit();
    }

    public static boolean isSupportSocialAgent(int appType) {
        return AdManager.getInstance().isSupportSocialAgent(appType);
    }

    public static void kafkaReport(int type, String jsonobj) {
        AdManager.getInstance().kafkaReport(type, jsonobj);
    }

    public static void login(final int type) {
        // The callback drops data and posts Command code 0 carrying only success. event(Command)
        // sends it to loginResultCallCreator, which reports fixed text together with a status of 0
        // or 1.
        AdManager.getInstance().login(type, new AdManager.ResultCallback() {
            @Override
            public void onResult(boolean success, String data) {
                EventBus.getDefault().post(new Command(0, success));
            }
        });
    }

    public static void loginAndGetUserInfo(final int type) {
        // Posts Command code 2, which event(Command) handles exactly like code 1, so the script
        // gets this result through the same user-info callback that getUserInfo uses.
        AdManager.getInstance().loginAndGetUserInfo(type, new AdManager.ResultCallback() {
            @Override
            public void onResult(boolean success, String data) {
                EventBus.getDefault().post(new Command(2, success, data));
            }
        });
    }

    public static String nativeGetConfigString() {
        return AdManager.getInstance().nativeGetConfigString();
    }

    public static void netCashAwardCoins(int gold) {
        AdManager.getInstance().netCashAwardCoins(gold);
    }

    public static void netCashBindAL(String openId) {
        AdManager.getInstance().netCashBindAL(openId);
    }

    public static void netCashBindWX(String openId, String nickname,
                                     String nameCode, String avatar) {
        AdManager.getInstance().netCashBindWX(openId, nickname, nameCode, avatar);
    }

    public static void netCashCustomWithDraw(String type, float money) {
        AdManager.getInstance().netCashCustomWithDraw(type, money);
    }

    public static void netCashEnterWallet() {
        AdManager.getInstance().netCashEnterWallet();
    }

    public static void netCashGetCoins() {
        AdManager.getInstance().netCashGetCoins();
    }

    public static void netCashGetNewWithDraw(String type, String name, float money) {
        AdManager.getInstance().netCashGetNewWithDraw(type, name, money);
    }

    public static void netCashGetPiggly() {
        AdManager.getInstance().netCashGetPiggly();
    }

    public static void netCashGetPigglyInfo() {
        AdManager.getInstance().netCashGetPigglyInfo();
    }

    public static void netCashGetRecordRequire(String openId) {
        AdManager.getInstance().netCashGetRecordRequire(openId);
    }

    public static void netCashGetRequireWithDraw(String openId,
                                                 String nameCode, float month) {
        AdManager.getInstance().netCashGetRequireWithDraw(openId, nameCode, month);
    }

    public static void netCashGetUserInfo(String openId, String nameCode) {
        AdManager.getInstance().netCashGetUserInfo(openId, nameCode);
    }

    public static void netCashGetWithDrawConfig() {
        AdManager.getInstance().netCashGetWithDrawConfig();
    }

    public static void netCashLimitWithdraw(int times, float amount) {
        // This int and float overload supplies a fixed first argument from StringDecoder.decode.
        // The String overload near the end of the class lets the caller choose it.
        AdManager.getInstance().netCashLimitWithdraw(StringDecoder.decode(new byte[]{},
                        151),
                times, amount);
    }

    public static void netCashLogin() {
        AdManager.getInstance().netCashLogin();
    }

    public static void netCashQuickAward(int gold, String name, int times) {
        AdManager.getInstance().netCashQuickAward(gold, name, times);
    }

    public static void netCashWXLogin(String openId, String nameCode,
                                      String nickname, String s) {
        AdManager.getInstance().netCashWXLogin(openId, nameCode, nickname, s);
    }

    public static void netCashWithDrawCoins(String openId, int type, float times) {
        AdManager.getInstance().netCashWithDrawCoins(openId, type, times);
    }

    public static void netCashWithdraw(int times, float amount) {
        // Works like netCashLimitWithdraw above: the first argument is fixed here, and the String
        // overload at the end takes it from the caller.
        AdManager.getInstance()
                .netCashWithdraw(StringDecoder.decode(new byte[]{}, 59),
                        times, amount);
    }

    /**
     * All five values are captured for the main-thread Runnable. The content map itself is handed
     * over, not copied, so later changes by the caller before the Runnable runs are seen.
     */
    public static void notifyNotification(final int id, final String title, final long delayMillis, final int gravity, final HashMap<String, String> content) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().notifyNotification(id, title, delayMillis, gravity, content);
            }
        });
    }

    public static void onPageEnd(final String pageName) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().onPageEnd(pageName);
            }
        });
    }

    public static void onPageStart(final String pageName) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().onPageStart(pageName);
            }
        });
    }

    // 打开活动公告
    public static void openActivityNotice() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openActivityNotice();
            }
        });
    }

    public static void openActivityPage() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openActivityPage();
            }
        });
    }

    public static void openActivityWeb(final String title, final String url) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openActivityWeb(title, url);
            }
        });
    }

    public static void openAd(String type) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openAd(type);
            }
        });
    }

    public static void openAppraise() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openAppraise();
            }
        });
    }

    public static void openAuth() {
        AdManager.getInstance().openAuth();
    }

    public static void openAutoPos(String autoPos) {
        AdManager.getInstance().openAutoPos(autoPos);
    }

    // 打开客户中心
    public static void openClientCenter(String openId, String nameCode, boolean credibility) {
        AdManager.getInstance().openClientCenter(openId, nameCode, credibility);
    }

    public static void openDB() {
        AdManager.getInstance().openDB();
    }

    /**
     * Runs on the calling thread and returns AdManager's int result directly. openZfbDp reuses the
     * same AdManager call.
     */
    public static int openDeepLink(String appUrl) {
        return AdManager.getInstance().openDeepLink(appUrl);
    }

    public static void openDialogWeb(final String title, final String url) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openDialogWeb(title, url);
            }
        });
    }

    public static void openExitGame() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openExitGame();
            }
        });
    }

    public static void openFeedback() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openFeedback();
            }
        });
    }

    public static void openInnerUrl(final String url) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openInnerUrl(url);
            }
        });
    }

    public static void openIntegralActivity() {
        AdManager.getInstance().openIntegralActivity();
    }

    public static void openMarket(final String market) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openMarket(market);
            }
        });
    }

    public static void openMarketPlus(final String market, final String url) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openMarketPlus(market, url);
            }
        });
    }

    public static void openMiniProgram(final String data, final String isCheckBind) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openMiniProgram(data, isCheckBind);
            }
        });
    }

    public static void openMoreGame() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openMoreGame();
            }
        });
    }
    public static void openNewIntegralActivity(String type) {
        AdManager.getInstance().openNewIntegralActivity(type);
    }

    public static void openNewIntegralActivityV3(String type) {
        AdManager.getInstance().openNewIntegralActivityV3(type);
    }

    public static boolean openNotificationSettings() {
        return AdManager.getInstance().openNotificationSettings();
    }

    public static void openPrivacyPolicy() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openPrivacyPolicy();
            }
        });
    }

    public static void openQuestionH5(String data) {
        AdManager.getInstance().openQuestionH5(data);
    }

    public static void openQuestionnaire(String questionNo) {
        AdManager.getInstance().openQuestionnaire(questionNo);
    }

    public static void openRank() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openRank();
            }
        });
    }

    public static void openSurveyH5(String data) {
        AdManager.getInstance().openSurveyH5(data);
    }

    public static void openUrl(final String url) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openUrl(url);
            }
        });
    }

    public static void openUserAgreement() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openUserAgreement();
            }
        });
    }

    public static void openUserAgreementByWeb() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openUserAgreementByWeb();
            }
        });
    }

    public static void openUserAgreementNoCompany() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openUserAgreementNoCompany();
            }
        });
    }

    public static void openWxCustomer(String type, String openId) {
        // The callback reads two fields from the result JSON and posts Command code 22 with them.
        // event(Command) passes them on to openWxCustomerResultCallCreator.
        AdManager.getInstance().openWxCustomer(type, openId, new AdManager.ResultCallback() {
            @Override
            public void onResult(boolean success, String data) {
                // Both start empty, so a parse failure still posts an event. If the first read
                // succeeds and the second fails, the token keeps its value and the open id stays
                // empty.
                String accessToken = "";
                String openid = "";
                try {
                    JSONObject json = new JSONObject(data);
                    // getString throws JSONException when a key is absent. The catch below then
                    // leaves the remaining value empty.
                    accessToken = json.getString(StringDecoder.decode(new byte[]{},
                            237));
                    openid = json.getString(StringDecoder.decode(new byte[]{},
                            93));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                EventBus.getDefault().post(new Command(22, accessToken, openid));
            }
        });
    }

    public static void openYsAd(String adType, int offX, int offY, int width, int height) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openYsAd(adType, offX, offY, width, height);
            }
        });
    }

    // 通过深度链接打开支付宝
    public static int openZfbDp() {
        // Reads the text of an asset file named by a decoded string and uses that text as the deep
        // link. Returns whatever AdManager.openDeepLink returns, on the calling thread.
        String appUrl = getAssetsFileData(
                StringDecoder.decode(new byte[]{}, 7));

        return AdManager.getInstance().openDeepLink(appUrl);
    }

    /**
     * This and the other orderPay overloads return before any payment step runs, because the
     * AdManager call is posted to the main thread.
     */
    public static void orderPay(final int orderId) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(orderId);
            }
        });
    }

    public static void orderPayWithType(final int orderId, final int payType, final int productId, final String callBack) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPayWithType(orderId, payType, productId, callBack);
            }
        });
    }

    public static void pullLaunchAppList(String type) {
        AdManager.getInstance().pullLaunchAppList(type);
    }

    public static void pvpAdReport(int adId) {
        AdManager.getInstance().pvpAdReport(adId);
    }

    public static void pvpBindWX(String openId, String nameCode, String s) {
        AdManager.getInstance().pvpBindWX(openId, nameCode, s);
    }

    public static void pvpGameStart(String openId) {
        AdManager.getInstance().pvpGameStart(openId);
    }

    public static void pvpLogin(String openId, String nameCode, String avatar) {
        AdManager.getInstance().pvpLogin(openId, nameCode, avatar);
    }

    public static void pvpReceiveAward(String openId) {
        AdManager.getInstance().pvpReceiveAward(openId);
    }

    public static void pvpTicketReport(int adId, int sharenum) {
        AdManager.getInstance().pvpTicketReport(adId, sharenum);
    }

    public static void pvpWithDraw(String openId) {
        AdManager.getInstance().pvpWithDraw(openId);
    }

    public static void pvpWithDrawList(int adId, int sharenum) {
        AdManager.getInstance().pvpWithDrawList(adId, sharenum);
    }

    public static void rankListUserData(String rank, String openId) {
        AdManager.getInstance().rankListUserData(rank, openId);
    }

    public static boolean redeemEnable() {
        return AdManager.getInstance().redeemEnable();
    }

    public static void replenishmentPayOrder() {
        AdManager.getInstance().replenishmentPayOrder();
    }

    public static void reportAbTestAction(String ext) {
        AdManager.getInstance().reportAbTestAction(ext);
    }

    public static void reportBalance(int moneyId, int amount) {
        AdManager.getInstance().reportBalance(moneyId, amount);
    }

    public static void reportIntegral(String ext) {
        AdManager.getInstance().reportIntegral(ext);
    }

    // 上报用户数据
    public static void reportUserData(String ext) {
        AdManager.getInstance().reportUserData(ext);
    }

    public static void reportUserGameInfo(String role, String unionId, int accountId,
                                          String endMeta, String categoryId, String level, int type,
                                          int resId, String userName) {
        AdManager.getInstance().reportUserGameInfo(role, unionId, accountId, endMeta, categoryId,
                level, type, resId, userName);
    }

    // 权限的请求
    public static void requestPermissions(String permissions) {
        AdManager.getInstance().requestPermissions(permissions);
    }

    public static void requestXyxConfig(String id) {
        AdManager.getInstance().requestXyxConfig(id);
    }

    public static void setALiYunUpData(String extKv) {
        AdManager.getInstance().setALiYunUpData(extKv);
    }

    public static void setAccountId(String id) {
        AdManager.getInstance().setAccountId(id);
    }

    public static void setAuthForceClose(boolean isClose) {
        AdManager.getInstance().setAuthForceClose(isClose);
    }

    // 设置公共参数
    public static void setCommonParameter(String params) {
        AdManager.getInstance().setCommonParameter(params);
    }

    public static void setConsumeOrderSwitch(boolean payWithedOrder) {
        AdManager.getInstance().setConsumeOrderSwitch(payWithedOrder);
    }

    public static void setDebug(boolean update) {
        AdManager.getInstance().setDebug(update);
    }

    public static void setDomainType(int domain) {
        AdManager.getInstance().setDomainType(domain);
    }

    public static void setGameName(String gameName) {
        AdManager.getInstance().setGameName(gameName);
    }

    // 设置游戏服域名
	public static void setGameSystemUrl(String url) {
        AdManager.getInstance().setGameSystemUrl(url,
                StringDecryptor.decrypt2(new byte[]{}, 31));
    }

    public static void setHideAdFlag(int hideAd) {
        AdManager.getInstance().setHideAdFlag(hideAd);
    }

    public static void setKeyEnable(boolean isClicked) {
        // Always passes 0L as the second argument. onResume passes 600L instead when it restores
        // the flag.
        AdManager.getInstance().setKeyEnable(isClicked, 0L);
    }

    public static void setLogFlag(boolean debug) {
        AdManager.getInstance().setLogFlag(debug);
    }

    public static void setNodeInfo(String extKv) {
        AdManager.getInstance().setNodeInfo(extKv);
    }

    public static void setPayWxFirst() {
        AdManager.getInstance().setPayWxFirst();
    }

    // 设置使用支付宝支付的方法
    public static void setPayZfbFirst() {
        AdManager.getInstance().setPayZfbFirst();
    }

    public static void setSceneName(String sceneName) {
        AdManager.getInstance().setSceneName(sceneName);
    }

    // 关于统计的参数
    public static void setTjParameter(String extKv) {
        AdManager.getInstance().setTjParameter(extKv);
    }

    public static void setTrackArtifact(String trackArtifact) {
        AdManager.getInstance().setTrackArtifact(trackArtifact);
    }

    // 分享的接口
    public static void share(final HashMap<String, String> data) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().share(data);
            }
        });
    }

    // 震动手机
    public static void shockPhone() {
        AdManager.getInstance().shockPhone();
    }

    public static void shockPhoneTime(long milliseconds) {
        AdManager.getInstance().shockPhoneTime(milliseconds);
    }

    public static void showMsgAD(String type, String title) {
        AdManager.getInstance().showMsgAD(type, title);
    }

    // 显示支付失败的提示
    public static void showPayFailDialog() {
        AdManager.getInstance().showPayFailDialog();
    }

    public static void showToast(final String content) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showToast(content);
            }
        });
    }

    // 显示调试对话框
    public static void showYXDebugDialog() {
        // Goes through ActivityInvoker rather than AdManager, and runs on the calling thread.
        ActivityInvoker.getInstance().invokeActivityMethod();
    }

    public static void startLevel(final String levelName) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().startLevel(levelName);
            }
        });
    }

    public static void sumbitRankData(final String rank, final int groupId, final int scoreMax, final int findMax, final int scoreUp) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().sumbitRankData(rank, groupId, scoreMax, findMax, scoreUp);
            }
        });
    }

    public static void upScoreUserData(String rank, String data) {
        AdManager.getInstance().upScoreUserData(rank, data);
    }

    public static void updateADCfg() {
        AdManager.getInstance().updateADCfg();
    }

    public static void updateOrderState(String orderId) {
        AdManager.getInstance().updateOrderState(orderId);
    }

    public static void updateOrderStateV3(String orderId) {
        AdManager.getInstance().updateOrderStateV3(orderId);
    }

    public static void updateWxInfoUserData(String openId, String nicker,
                                            String unionId, String avatar) {
        AdManager.getInstance().updateWxInfoUserData(openId, nicker, unionId, avatar);
    }

    /**
     * Posts the key to AdManager on the main thread. Command code 14 is the code that
     * event(Command) routes to requestCDKeyCallCreator.
     */
    public static void useCDKey(final String key) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().useCDKey(key);
            }
        });
    }

    // 脏敏词的过滤
    public static String wordFilter(String input) {
        // Runs on the calling thread and returns AdManager's filtered text unchanged.
        return AdManager.getInstance().wordFilter(input);
    }

    public static void wordFilterUpdate() {
        AdManager.getInstance().wordFilterUpdate();
    }

    public static void xyxAdClickExposure(boolean type, String id) {
        AdManager.getInstance().xyxAdClickExposure(type, id);
    }

    // 广告点击回调到js
    public void AdClickedCall(final String adId) {
        // adevent calls this on the main thread, and runOnGameThread moves the script evaluation
        // onto the game thread. adId is placed between two fixed pieces without any encoding.
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                String js = StringDecryptor.decrypt2(new byte[]{}, 117)
                        + adId
                        + StringDecoder.decode(new byte[]{},
                        177);
                CocosJavascriptJavaBridge.evalString(js);
            }
        });
    }

    /**
     * 执行Js代码
     */
    public void AdResultCall(boolean success, TaskInfo d) {
        // The format string comes from decrypt2 and receives taskId, success, kind, url, title,
        // category and filePath, in that order. Formatting runs on the calling thread, and only
        // the finished text is captured by the Runnable.
        final String javascript = String.format(StringDecryptor.decrypt2(new byte[]{},
                        21), d.getTaskId(),
                success, d.getKind(), d.getUrl(), d.getTitle(),
                d.getCategory(), d.getFilePath());
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // The formatted text is wrapped between two more fixed pieces before evaluation.
                String js = StringDecoder.decode(new byte[]{},
                        104)
                        + javascript
                        + StringDecryptor.decrypt2(new byte[]{},
                        33);
                CocosJavascriptJavaBridge.evalString(js);
            }
        });
    }

    /**
     * 返回支付的结果
     */
    public void PayResultCallCreator(final String type, String payType, final String amount, final String callBack) {
        // All the work, including the list updates, runs on the game thread. payList and tradeList
        // therefore change only after this method has already returned to event(Command).
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                int ret;
                // Default message, kept only when type matches none of the three known values,
                // which gives ret -1.
                String msg = StringDecoder.decode(new byte[]{}, 122);

                // type.equals throws NullPointerException when type is null. For the first value,
                // payType is parsed as the integer order id. Example: a matching type, payType
                // "42", amount "6" and callBack "cb" add 42 to payList, add cb, a piece and 42 to
                // tradeList, and set msg to 42, a piece and 6, with ret 0.
                if (type.equals(StringDecoder.decode(new byte[]{}, 2))) {
                    try {
                        int orderId = Integer.parseInt(payType);
                        payList.add(orderId);
                    } catch (NumberFormatException e) {
                        Logger.logDebugLine(TAG, StringDecoder.decode(new byte[]{},
                                220) + payType);
                    }

                    tradeList.add(callBack + StringDecryptor.decrypt2(new byte[]{}, 246) + payType);
                    Logger.logDebugLine(TAG, StringDecryptor.decrypt2(new byte[]{}, 132) + callBack
                            + StringDecryptor.decrypt2(new byte[]{}, 222) + payType);

                    msg = payType
                            + StringDecoder.decode(new byte[]{},
                            220)
                            + amount;
                    ret = 0;
                } else if (type.equals(StringDecryptor.decrypt2(new byte[]{}, 179))) {
                    ret = 1;
                    msg = payType
                            + StringDecryptor.decrypt2(new byte[]{}, 52)
                            + amount;
                } else if (type.equals(StringDecoder.decode(new byte[]{},
                        174))) {
                    ret = 1;
                    msg = payType
                            + StringDecryptor.decrypt2(new byte[]{},
                            66)
                            + amount;
                } else {
                    ret = -1;
                }

                // callBack is appended to every message, whichever branch ran, including the ret
                // -1 default.
                String content = msg
                        + StringDecoder.decode(new byte[]{}, 116)
                        + callBack;
                Logger.logDebugLine(TAG,
                        StringDecryptor.decrypt2(new byte[]{},
                                43)
                                + content);
                // Base64 text uses only letters, digits, +, / and =, so the message content cannot
                // break the quoting of the script string it is placed into.
                String base64Msg = Base64Codec.encode(content.getBytes());

                // The script is assembled from fixed pieces around ret and the encoded message,
                // and it is logged in full before evaluation.
                String js = StringDecryptor.decrypt2(new byte[]{}, 224)
                        + StringDecryptor.decrypt2(new byte[]{},
                        2)
                        + ret
                        + StringDecryptor.decrypt2(new byte[]{}, 86)
                        + base64Msg
                        + StringDecryptor.decrypt2(new byte[]{}, 85)
                        + StringDecoder.decode(new byte[]{},
                        68);

                Logger.logDebugLine(TAG, StringDecryptor.decrypt2(new byte[]{}, 165) + js);
                CocosJavascriptJavaBridge.evalString(js);
            }
        });
    }

    /**
     * Handles Command codes 28 and 29 alike. It logs the language text, base64-encodes it, and
     * evaluates a script with the encoded text between two fixed pieces on the game thread. A null
     * language reaches getBytes inside the Runnable and throws there.
     */
    public void accountLevelCreator(String language) {
        Logger.logDebug(TAG, StringDecoder.decode(new byte[]{},
                101) + language);
        // Copied to a final local so the Runnable can capture it. The parameter itself is never
        // reassigned.
        final String language_input = language;
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                String js = StringDecryptor.decrypt2(new byte[]{}, 137)
                        + Base64Codec
                        .encode(language_input.getBytes())
                        + StringDecryptor.decrypt2(new byte[]{},
                        91);
                CocosJavascriptJavaBridge.evalString(js);
            }
        });
    }

    /**
     * EventBus delivers every posted TaskInfo here on the main thread, and pageCount picks the
     * case. 0 reports a click through AdClickedCall; 3 reports a result unless the action equals a
     * fixed value; any other count is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adevent(TaskInfo taskInfo) {
        if (taskInfo != null) {
            String adId = taskInfo.getTaskId();
            String action = taskInfo.getAction();
            int finishState = taskInfo.getState();

            Logger.logTrace(StringDecryptor.decrypt2(new byte[]{},
                    161),
                    StringDecryptor.decrypt2(new byte[]{}, 229) + taskInfo.getPageCount()
                            + StringDecoder.decode(new byte[]{}, 38)
                            + adId);

            // 点击
            if (taskInfo.getPageCount() == 0) {
                AdClickedCall(adId);
            }
            else if (taskInfo.getPageCount() == 3) {
                // action must be non-null when pageCount is 3, because equals is called on it.
                if (!action
                        .equals(StringDecryptor.decrypt2(new byte[]{}, 239))) {
                    Logger.logTrace(
                            StringDecoder.decode(new byte[]{},
                                    181),
                            StringDecryptor.decrypt2(new byte[]{}, 225) + finishState);
                    // A state of 0 counts as success. Any other state, such as 1 or -1, reports
                    // failure with the same task fields.
                    if (finishState == 0) {
                        AdResultCall(true, taskInfo);
                    } else {
                        AdResultCall(false, taskInfo);
                    }
                }
            }
        }
    }

    public void checkAndShowDialogIfBlacklist() {
        // Instance-level counterpart of the static main-thread wrappers. It returns before the
        // check runs.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().checkAndShowDialogIfBlacklist();
            }
        });
    }

    /**
     * Dispatches Command events by code on the main thread. Each handler casts args by position,
     * so a poster must use exactly the types listed here or a ClassCastException is thrown. Codes
     * with no case, such as 3 or 9, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Command cmd) {
        if (cmd != null) {
            Object[] args = cmd.getArgs();
            switch (cmd.getCode()) {
                case 0:
                    loginResultCallCreator((Boolean) args[0]);
                    break;
                // Codes 1 and 2 share the user-info handler: getUserInfo posts 1 and
                // loginAndGetUserInfo posts 2.
                case 1:
                case 2:
                    getUserInfoResultCallCreator((Boolean) args[0], (String) args[1]);
                    break;
                case 4:
                    requestGameParamCallCreator((String) args[0], (Integer) args[1]);
                    break;
                case 5:
                    requestCashInfoCallCreator((Integer) args[0], (Integer) args[1],
                            (String) args[2]);
                    break;
                case 6:
                    requestIntegralDataCallCreator((String) args[0], (String) args[1]);
                    break;
                case 7:
                    requestNetCashInfoCallCreator((Integer) args[0], (String) args[1],
                            (String) args[2]);
                    break;
                case 8:
                    requestInviteInfoCallCreator((Integer) args[0], (String) args[1],
                            (String) args[2]);
                    break;
                // Code 11 carries type, payType, amount and callBack in that order, matching
                // PayResultCallCreator's parameters.
                case 11:
                    PayResultCallCreator((String) args[0], (String) args[1], (String) args[2],
                            (String) args[3]);
                    break;
                case 12:
                    requestHbGroupInfoCallCreator((Integer) args[0], (String) args[1],
                            (String) args[2]);
                    break;
                case 14:
                    requestCDKeyCallCreator((String) args[0], (String) args[1], (String) args[2]);
                    break;
                case 15:
                    requestPvpInfoCallCreator((Integer) args[0], (String) args[1],
                            (String) args[2]);
                    break;
                case 16:
                    requestSurveyCallCreator((String) args[0], (String) args[1]);
                    break;
                // Code 22 comes from openWxCustomer's callback, with the token first and the open
                // id second.
                case 22:
                    openWxCustomerResultCallCreator((String) args[0], (String) args[1]);
                    break;
                case 23:
                    reportUserDataCallCreator((String) args[0], (Integer) args[1], (String) args[2]);
                    break;
                case 26:
                    unshippedCallCreator((String) args[0], (String) args[1]);
                    break;
                // Codes 28 and 29 run the same handler with the same single String argument.
                case 28:
                    accountLevelCreator((String) args[0]);
                    break;
                case 29:
                    accountLevelCreator((String) args[0]);
                    break;
                default:
                    break;
            }
        }
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // Built lazily, so whichever call comes first finds a handler. Later calls reuse the same
        // one, so AdManager and the lifecycle forwarding methods all see one Lifecycle.
        if (gameLifecycle == null) {
            gameLifecycle = new ActivityLifecycleHandler(this);
        }
        return gameLifecycle.getLifecycle();
    }

    public void getUserInfoResultCallCreator(boolean success, String json) {
        final boolean success2 = success;
        final String json2 = json;
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // ret is 0 for success and 1 for failure. json is base64-encoded, and a null json
                // throws NullPointerException at getBytes on the game thread.
                int ret = 0;
                if (!success2) {
                    ret = 1;
                }

                String msg = Base64Codec.encode(json2.getBytes());

                String js = StringDecryptor.decrypt2(new byte[]{}, 125)
                        + StringDecoder.decode(new byte[]{}, 198)
                        + ret + StringDecoder.decode(new byte[]{}, 10)
                        + msg + StringDecoder.decode(new byte[]{}, 83)
                        + StringDecoder.decode(new byte[]{}, 59);

                CocosJavascriptJavaBridge.evalString(js);
            }
        });
    }

    public void initViewModel() {
        // Must run before any lifecycle forwarding. It sets gameManager, gives AdManager this
        // activity as its context, and registers AdManager as a lifecycle observer.
        gameManager = AdManager.getInstance();
        gameManager.initContext(this);
        // Calling getLifecycle here also creates gameLifecycle if nothing has asked for it yet.
        // That is what lets onCreate use the handler right after this method returns.
        Lifecycle lifecycle = getLifecycle();
        lifecycle.addObserver(gameManager);
    }

    public void loginResultCallCreator (boolean success) {
        final boolean success2 = success;
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // The payload is fixed decoded text, the same on success and failure. Only ret, 0
                // or 1, tells the script the outcome.
                String data = StringDecoder.decode(new byte[]{},
                        103);

                int ret = 0;
                if (!success2) {
                    ret = 1;
                }

                data = Base64Codec.encode(data.getBytes());

                String js = StringDecryptor.decrypt2(new byte[]{}, 171)
                        + StringDecoder.decode(new byte[]{}, 17)
                        + ret
                        + StringDecryptor.decrypt2(new byte[]{}, 48)
                        + data
                        + StringDecoder.decode(new byte[]{}, 51)
                        + StringDecoder.decode(new byte[]{}, 49);

                CocosJavascriptJavaBridge.evalString(js);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded after super. gameLifecycle is non-null only once onCreate has run.
        gameLifecycle.handleActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Neither key handler below passes BACK to super, so the default back-key path into this
        // method does not start from them.
        gameLifecycle.clear();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration makes adevent and both event methods receivers for posts on the default
        // bus. onDestroy undoes it, so the instance stops getting events once it is destroyed.
        EventBus.getDefault().register(this);

        initViewModel();

        // By this point initViewModel has created gameLifecycle through getLifecycle, so this call
        // cannot see a null handler.
        gameLifecycle.handleCreate(savedInstanceState, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering before handleDestroy stops EventBus from delivering new results to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);

        gameLifecycle.handleDestroy();

        if (!isTaskRoot()) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While keys are disabled, every key returns false without reaching super, so no default
        // handling runs either. onPause clears the flag and onResume sets it again.
        if (!gameManager.getKeyEnable()) {
            return false;
        }

        // Back key down and back key up each evaluate a fixed script on the game thread and return
        // true, so the game side, not the activity, decides what back does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    String js = StringDecoder.decode(new byte[]{}, 45);
                    CocosJavascriptJavaBridge.evalString(js);
                }
            });

            return true;
        }

        // Keys other than BACK get the normal Activity handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same gate as onKeyDown, so while keys are disabled a back press reaches neither script.
        if (!gameManager.getKeyEnable()) {
            return false;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    String js = StringDecoder.decode(new byte[]{}, 79);
                    CocosJavascriptJavaBridge.evalString(js);
                }
            });

            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        gameLifecycle.handleNewIntent(this, intent);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Key handling is turned off as soon as the activity pauses.
        gameManager.setKeyEnable(false, 0L);
        gameLifecycle.handlePause(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores the flag from AdManager.isKey() with 600L as the second argument, instead of
        // the 0L used on pause and in setKeyEnable.
        gameManager.setKeyEnable(gameManager.isKey(), 600L);
        gameLifecycle.handleResume(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        gameLifecycle.handleStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        gameLifecycle.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each focus change, gained or lost, is passed on with its hasFocus value.
        gameLifecycle.maybeShowAd(hasFocus);
    }

    public void openWxCustomerResultCallCreator (String accessToken, String openId) {
        final String accessToken2 = accessToken;
        final String openid2 = openId;
        // Logs both values, then gives ScriptPosterTwoArgsAlt this activity with the open id
        // before the token, which is the reverse of this method's parameter order.
        Logger.logTrace(StringDecryptor.decrypt2(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 156)
                + accessToken2
                + StringDecryptor.decrypt2(new byte[]{}, 18)
                + openid2);
        CocosHelper.runOnGameThread(new ScriptPosterTwoArgsAlt(this,
                openid2, accessToken2));
    }

    public void reportUserDataCallCreator(String accountId, int type, String strData) {
        Logger.logDebug(TAG, strData);
        // Type 0 picks one fixed message and every other type picks the other. strData, accountId
        // and the message then go to ScriptPosterThreeArgs in that order, and it runs on the game
        // thread.
        String msg = type == 0 ? StringDecryptor.decrypt2(
                new byte[]{}, 229) :
                StringDecoder.decode(new byte[]{}, 104);

        final String strData3 = strData;
        final String msg3 = msg;
        final String accountId3 = accountId;

        CocosHelper.runOnGameThread(new ScriptPosterThreeArgs(this,
                strData3, accountId3, msg3));
    }

    // 请求cdkey的回调
    public void requestCDKeyCallCreator(final String status,
                                        final String resultKey, final String desc) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // The three values go into the script raw, without base64, in the order resultKey,
                // status, desc, which differs from the parameter order.
                String js = StringDecryptor.decrypt2(new byte[]{}, 66)
                        + StringDecryptor.decrypt2(new byte[]{}, 50)
                        + resultKey
                        + StringDecryptor.decrypt2(new byte[]{}, 27)
                        + status
                        + StringDecryptor.decrypt2(new byte[]{}, 135)
                        + desc
                        + StringDecryptor.decrypt2(new byte[]{}, 228)
                        + StringDecoder.decode(new byte[]{}, 115);
                CocosJavascriptJavaBridge.evalString(js);
            }
        });
    }

    public void requestCashInfoCallCreator(final int destAmount, final int baseValue,
                                           final String strData) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // Only strData is base64-encoded; the two ints go in as decimal text.
                String msg = Base64Codec.encode(strData.getBytes());
                String js = StringDecoder.decode(new byte[]{}, 233)
                        + StringDecoder.decode(new byte[]{}, 78)
                        + destAmount
                        + StringDecryptor.decrypt2(new byte[]{}, 207)
                        + baseValue
                        + StringDecryptor.decrypt2(new byte[]{}, 92) + msg
                        + StringDecryptor.decrypt2(new byte[]{}, 237)
                        + StringDecryptor.decrypt2(new byte[]{}, 44);
                CocosJavascriptJavaBridge.evalString(js);
            }
        });
    }

    // 请求游戏参数
    public void requestGameParamCallCreator(final String appKey, final int accountId) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // The script carries only accountId, between two fixed pieces.
                CocosJavascriptJavaBridge
                        .evalString(StringDecoder.decode(new byte[]{}, 73)
                                + accountId
                                + StringDecryptor.decrypt2(new byte[]{}, 165));
            }
        });
    }
    public void requestHbGroupInfoCallCreator(final int requestId,
                                              final String sign, final String strData) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // strData is encoded, while requestId and sign are inserted as plain text.
                String msg = Base64Codec.encode(strData.getBytes());

                String js = StringDecryptor.decrypt2(new byte[]{}, 180)
                        + StringDecoder.decode(new byte[]{}, 102)
                        + requestId
                        + StringDecryptor.decrypt2(new byte[]{}, 5) + sign
                        + StringDecoder.decode(new byte[]{}, 192) + msg
                        + StringDecoder.decode(new byte[]{}, 81)
                        + StringDecoder.decode(new byte[]{}, 33);

                CocosJavascriptJavaBridge.evalString(js);
            }
        });
    }
    public void requestIntegralDataCallCreator(final String strData, final String msg) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // Both strings are inserted raw between fixed pieces, with no encoding.
                String js = StringDecoder.decode(new byte[]{}, 69)
                        + strData + StringDecryptor.decrypt2(new byte[]{}, 40) + msg
                        + StringDecoder.decode(new byte[]{}, 186);
                CocosJavascriptJavaBridge.evalString(js);
            }
        });
    }

    public void requestInviteInfoCallCreator(final int requestType,
                                             final String strData, final String msg) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // msg is encoded while strData goes in raw. The net-cash and pvp callbacks below
                // have the same shape with different fixed pieces.
                String str = Base64Codec.encode(msg.getBytes());

                String js = StringDecryptor.decrypt2(new byte[]{}, 217)
                        + StringDecryptor.decrypt2(new byte[]{}, 172)
                        + requestType
                        + StringDecryptor.decrypt2(new byte[]{}, 153)
                        + strData
                        + StringDecryptor.decrypt2(new byte[]{}, 105)
                        + str
                        + StringDecryptor.decrypt2(new byte[]{}, 108)
                        + StringDecryptor.decrypt2(new byte[]{}, 4);

                CocosJavascriptJavaBridge.evalString(js);
            }
        });
    }

    public void requestNetCashInfoCallCreator(final int requestType,
                                              final String strData, final String msg) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // Same shape as the invite callback: requestType and strData as plain text, msg
                // encoded.
                String str = Base64Codec.encode(msg.getBytes());

                String js = StringDecryptor.decrypt2(new byte[]{}, 65)
                        + StringDecryptor.decrypt2(new byte[]{}, 202)
                        + requestType
                        + StringDecoder.decode(new byte[]{}, 225)
                        + strData
                        + StringDecryptor.decrypt2(new byte[]{}, 247)
                        + str
                        + StringDecoder.decode(new byte[]{}, 34)
                        + StringDecryptor.decrypt2(new byte[]{}, 158);

                CocosJavascriptJavaBridge.evalString(js);
            }
        });
    }

    public void requestPvpInfoCallCreator(final int requestType,
                                          final String strData, final String msg) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // Same shape again, for the pvp results routed from code 15.
                String str = Base64Codec.encode(msg.getBytes());

                String js = StringDecryptor.decrypt2(new byte[]{}, 88)
                        + StringDecryptor.decrypt2(new byte[]{}, 182)
                        + requestType
                        + StringDecryptor.decrypt2(new byte[]{}, 6)
                        + strData
                        + StringDecryptor.decrypt2(new byte[]{}, 75) + str
                        + StringDecoder.decode(new byte[]{}, 136)
                        + StringDecryptor.decrypt2(new byte[]{}, 40);

                CocosJavascriptJavaBridge.evalString(js);
            }
        });
    }

    // 请求调查问卷
    public void requestSurveyCallCreator(String questionNo, String trace) {
        // Passes trace before questionNo to ScriptPosterTwoArgs. event(String) calls this with a
        // fixed question number and text cut from a URL.
        CocosHelper.runOnGameThread(new ScriptPosterTwoArgs(this,
                trace, questionNo));
    }

    // 弹出cdKey对话框的输入框
    public void showCDKeyDialog(final String title) {
        // Instance method that posts the dialog to the main thread and returns at once.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showCdKeyDialog(title);
            }
        });
    }

    // show出来的提示
    public void showTipDialog(final String tips, final String title) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showTipDialog(tips, title);
            }
        });
    }

    // 将未发货订单回调给js
    public void unshippedCallCreator(String accountId, String strData) {
        // Logs accountId and strData, then evaluates a script on the game thread with accountId in
        // plain text and strData base64-encoded. Command code 26 reaches here.
        Logger.logDebug(TAG, StringDecryptor.decrypt2(new byte[]{},
                6) + accountId
                + StringDecryptor.decrypt2(new byte[]{}, 80)
                + strData);

        final String strData3 = strData;
        final String accountId3 = accountId;

        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                String msg = Base64Codec.encode(strData3.getBytes());
                String js = StringDecryptor.decrypt2(new byte[]{}, 61)
                        + StringDecoder.decode(new byte[]{}, 219)
                        + accountId3
                        + StringDecryptor.decrypt2(new byte[]{}, 140)
                        + msg
                        + StringDecoder.decode(new byte[]{}, 134);
                CocosJavascriptJavaBridge.evalString(js);
            }
        });
    }

    // 统计数据的上报
    public static void TJBonus(String p1, int p2, double p3, int p4) {
        // This four-argument overload and the ones after it forward to AdManager overloads with
        // matching parameter lists.
        AdManager.getInstance().bonus(p1, p2, p3, p4);
    }

    public static void gameSystemLogin(String p1, String p2, String p3, int p4,
                                       int p5, int p6, int p7, String p8, String p9, String p10, String p11) {
        // Uses the same codes as the named overloads above: 1001 with an empty query id for login,
        // and 1002 with the first argument as the query id for query.
        AdManager.getInstance().gameSystemLogin(1001, "", p1, p2, p3, p4, p5,
                p6, p7, p8, p9, p10, p11);
    }

    public static void gameSystemQuery(String p1, String p2, String p3, String p4, int p5,
                                       int p6, int p7, int p8, String p9, String p10, String p11, String p12) {
        AdManager.getInstance().gameSystemLogin(1002, p1, p2, p3, p4, p5, p6,
                p7, p8, p9, p10, p11, p12);
    }

    public static void gameSystemReport(String p1, int p2, int p3, int p4,
                                        String p5, String p6, String p7) {
        // Like the map-based report, this sends 2001 ahead of the caller's values.
        AdManager.getInstance().gameSystemReport(2001, p1, p2, p3, p4, p5, p6,
                p7);
    }

    public static String getDefaultFeeItem(String p1) {
        return AdManager.getInstance().getDefaultFeeItem(p1);
    }

    public static String getFeeItemByTypeAndId(int p1, String p2) {
        return AdManager.getInstance().getFeeItemByTypeAndId(p1, p2);
    }

    public static void netCashLimitWithdraw(String p1, int p2, float p3) {
        AdManager.getInstance().netCashLimitWithdraw(p1, p2, p3);
    }

    public static void netCashWithdraw(String p1, int p2, float p3) {
        AdManager.getInstance().netCashWithdraw(p1, p2, p3);
    }

    public static void openAd(String type, int offX, int offY, int width, int height) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The five-argument openAd posts to the main thread just like the one-argument
                // form.
                AdManager.getInstance().openAd(type, offX, offY, width, height);
            }
        });
    }

    public static void openFeedback(final String appkey) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openFeedback(appkey);
            }
        });
    }

    public static void openYsAd(final String adType, final int offX, final int offY, final int width, final int height, final int flag) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openYsAdLimitSize(adType, offX, offY, width, height, flag);
            }
        });
    }

    public static void orderPay(final int p1, final int p2) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(p1, p2);
            }
        });
    }

    public static void orderPayWithType(String p1, int p2, int p3, String p4) {
        // Unlike the int overload above, this one calls AdManager on the calling thread without
        // MainThreadRunner.
        AdManager.getInstance().orderPayWithType(p1, p2, p3, p4);
    }

	public static void setGameSystemUrl(String url, String p2) {
        AdManager.getInstance().setGameSystemUrl(url, p2);
    }

    public static void share(String json) {
        try {
            // Turns a flat JSON object into a String map, reading each value with getString, then
            // shares it on the main thread. A parse error is printed and nothing is shared.
            JSONObject paramJson = new JSONObject(json);
            Iterator it = paramJson.keys();
            // Declared final so the Runnable can capture it. The map is filled completely before
            // the Runnable is posted.
            final HashMap<String, String> params = new HashMap<String, String>();

            while (it.hasNext()) {
                String key = it.next().toString();
                String value2 = paramJson.getString(key);
                params.put(key, value2);
            }

            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    AdManager.getInstance().share(params);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void gameSystemQuery(String p1) {
        // Every field except the query id is the empty string or 0.
        AdManager.getInstance().gameSystemLogin(1002, p1, "", "", "", 0, 0, 0, 0,
                "", "", "", "");
    }

    public static void openFeedback(final String par, final String url) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openFeedback(par, url);
            }
        });
    }

    public static void orderPay(final int gold3, final String gold2) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(gold3, gold2);
            }
        });
    }

    public static void orderPay(final int h_type, final int h_price, final String orderDesc) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(h_type, h_price, orderDesc);
            }
        });
    }

    public static void orderPay(final int h_price, final int type, final int orderDesc, final String orderId) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(h_price, type, orderDesc, orderId);
            }
        });
    }

    public static void orderPay(final int type, final int serverId, final String roleId,
                                final String roleName, final int level, final String serverName, final String vip,
                                final String orderId) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(type, serverId, roleId, roleName,
                        level, serverName, vip, orderId);
            }
        });
    }

    public static void orderPay(final int type, final int serverId, final String orderId,
                                final String roleId, final String roleName, final int level, final String serverName,
                                final String vip, final String callBackInfo) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(type, serverId, orderId, roleId,
                        roleName, level, serverName, vip, callBackInfo);
            }
        });
    }

    public static void orderPay(final HashMap<String, String> params) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The map object itself is handed over and read later on the main thread, so
                // changes the caller makes before the Runnable runs are seen.
                AdManager.getInstance().orderPay(params);
            }
        });
    }

    public static void orderPay(final int type, final HashMap<String, String> params) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(type, params);
            }
        });
    }

    public static void orderPay(final boolean loadSo, final String money) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(loadSo, money);
            }
        });
    }

    public static void orderPay(final String money) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(money);
            }
        });
    }

    public static void orderPay(final String size, final int money) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(size, money);
            }
        });
    }

    // 充值的方法
    public static void orderPay(final String size, final int h_type, final String machineInfo) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(size, h_type, machineInfo);
            }
        });
    }

    public static void orderPay(final String size, final int h_type, final int payType,
                                final String p2) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(size, h_type, payType, p2);
            }
        });
    }

    public static void orderPay(final String p1, final int p2, final String p3, final String p4,
                                final int p5, final String p6, final String p7, final String p8) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(p1, p2, p3, p4, p5, p6, p7, p8);
            }
        });
    }

    public static void orderPay(final String p1, final int p2, final String p3, final String p4,
                                final int p5, final String p6, final String p7, final String p8, final String p9) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(p1, p2, p3, p4, p5, p6, p7, p8, p9);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String url) {
        if (!TextUtils.isEmpty(url)
                && url.contains(StringDecoder.decode(new byte[]{}, 147))) {
            // split takes a regular expression, and [1] keeps only the text between the first and
            // second split points, so of three parts only the middle one is kept. With fewer than
            // two parts the index throws ArrayIndexOutOfBoundsException.
            final String url2 = url.split(StringDecoder.decode(new byte[]{},134))[1];

            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    // The cut URL text is placed into the script raw, without encoding.
                    String js = StringDecryptor.decrypt2(new byte[]{}, 226)
                            + url2
                            + StringDecryptor.decrypt2(new byte[]{}, 89);
                    CocosJavascriptJavaBridge.evalString(js);
                }
            });

            return;
        }

        if (!TextUtils.isEmpty(url)
                && url.contains(StringDecoder.decode(new byte[]{}, 52))) {
            url = url.split(StringDecryptor.decrypt2(new byte[]{}, 106))[1];

            // questionNo is a fixed decoded value, and the cut URL text is passed as trace.
            requestSurveyCallCreator(StringDecryptor.decrypt2(new byte[]{}, 169), url);

            return;
        }

        if (!TextUtils.isEmpty(url)
                && url.contains(StringDecryptor.decrypt2(new byte[]{}, 224))) {
            // This last branch needs no return because nothing follows it. It uses its own split
            // text and its own fixed question number.
            url = url.split(StringDecoder.decode(new byte[]{}, 131))[1];

            requestSurveyCallCreator(StringDecryptor.decrypt2(new byte[]{}, 218), url);
        }
    }
}
