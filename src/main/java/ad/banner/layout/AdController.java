package ad.banner.layout;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.telvirix.NativeBridge;
import com.xd.xm.tgxxl.vivo.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ads.callback.ConfigStore;
import app.ads.core.Singleton;
import app.ads.nativead.AdData;
import app.ads.notify.AdOpenNotifier;
import ad.image.AdImageLoader;
import app.asset.loader.AssetTextReader;
import app.asset.loader.Logger;
import app.asset.loader.MainHandler;
import app.asset.loader.StringCodec;
import app.log.services.ServiceLocator;
import app.net.request.SdkCore;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;
import app.settings.SettingsManager;
import app.ui.toast.DeviceOrientationChecker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdController extends Singleton {

    public boolean autoShow;
    public View adView;
    public final ArrayList<AdSlot> adSlots = new ArrayList<>();
    public JSONArray blockList = null;
    public List<ResultListener> resultListeners = new ArrayList<>();
    public List<AdListener> adListeners = new ArrayList<>();

    public int activeCount = 0;
    public boolean timedOut = false;

    public long startTime = 0L;
    public boolean pendingShow = false;
    public int openCount = 0;

    public AdController() {
        new HashMap<>();
    }

    public static ArrayList getSlots(AdController adController) {
        return adController.adSlots;
    }

    public static boolean isPendingShow(AdController adController) {
        return adController.pendingShow;
    }

    public static AdController obtain() {
        return (AdController) Singleton.getInstance(AdController.class);
    }

    public static int getOpenCount(AdController adController) {
        return adController.openCount;
    }

    public static boolean isBlocked(AdController adController, String classType) {
        return adController.isAllowed(classType);
    }

    public static boolean isAutoShow(AdController adController) {
        return adController.autoShow;
    }

    public static boolean setPendingShow(AdController adController, boolean b) {
        adController.pendingShow = b;
        return b;
    }

    public static int decrementActive(AdController adController) {
        return adController.activeCount--;
    }

    public static int incrementActive(AdController adController) {
        return adController.activeCount++;
    }

    public static int getActiveCount(AdController adController) {
        return adController.activeCount;
    }

    public void dispatchAdEvent(int i, int i2) {
        List<AdListener> list = this.adListeners;
        if (list != null) {
            for (AdListener adListener : list) {
                if (i != 0) {
                    if (i == 1) {
                        adListener.onAdShow();
                    } else if (i == 2) {
                        adListener.onAdOpenSuccess();
                    } else if (i == 3) {
                        adListener.onAdOpenFail(i2);
                    }
                } else {
                    adListener.onAdLoading();
                }
            }
        }
    }

    public void handleOpenResult(AdParam adParam) {
        NativeBridge.EjgxSXuPnQTgjwYIJhcw(adParam.getAdId(), AdOpenResult.SUCCESS.ordinal());
        AdManager.getShared().onOpenSuccess(adParam);
        for (AdSlot next : adSlots) {
            if (next != null && adParam.matchesSlot(next.getAdData())) {
                next.notifyReady();
                break;
            }
        }
        for (ResultListener onAdResult : resultListeners) {
            onAdResult.onOpenResult(adParam, AdOpenResult.SUCCESS, null);
        }
        String slotType = adParam.getSlotType();
        slotType.hashCode();
        if (slotType.equals(StringDecoder.decode(new byte[]{}, 145))
                || slotType.equals(StringDecoder.decode(new byte[]{}, 130))) {
            AdOpenNotifier.notifyOpened();
        }
    }

    public void showAd(AdData adData, String tag) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 178), StringDecryptor.decode(new byte[]{}, 64));
        if (adData == null || adData.getADParam() == null) {
            Logger.logDebug(StringDecryptor.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 0));
            return;
        }
        AdParam adParam = adData.getADParam();
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 115), StringDecryptor.decode(new byte[]{}, 65) + adParam);
        adParam.putExtra(StringDecoder.decode(new byte[]{}, 222), tag);
        AdLayoutManager.getInstance3().loadAd(adData, new AdContainerHost() {
            @Override
            public void addADView(View view, String guid) {
                AdLayoutManager.getInstance3().addViewToLayout(view, guid);
            }

            @Override
            public Activity getActivity() {
                return AdLayoutManager.getInstance3().getCurrentActivity();
            }

            @Override
            public ViewGroup getParent() {
                return AdLayoutManager.getInstance3().getAdLayout(StringDecryptor.decode(new byte[]{}, 203));
            }
        });
    }

    public void releaseResources() {
        NativeBridge.QvnlDpw();
    }

    public void destroyActivity(Activity activity) {
        AdLayoutManager.getInstance3().activityOnDestroy(activity);
    }

    public void subscribeResult(ResultListener resultListener) {
        addResultListener(resultListener);
    }

    public void onAdStatusChanged(AdParam adParam) {
        if (resultListeners.size() > 0) {
            for (ResultListener onStatusChanged : resultListeners) {
                onStatusChanged.onStatusChanged(adParam, adParam.getStatus());
            }
        }
        Logger.logDebug(StringDecryptor.decode(new byte[]{}, 231), StringDecryptor.decode(new byte[]{}, 1) + adParam.getStatus());
        if (adParam.getStatus() == AdParam.STATUS_LOADING) {
            if (adParam.isOpenCounted()) {
                int i = openCount;
                if (i > 0) {
                    openCount = i - 1;
                }
            }
            AdManager.getShared().attachSlot(adParam);
            for (AdSlot next : adSlots) {
                if (next != null && adParam.matchesSlot(next.getAdData())) {
                    next.onLoading();
                    return;
                }
            }
        } else if (adParam.getStatus() == AdParam.STATUS_CLOSED) {
            AdManager.getShared().dismiss(adParam);
            for (AdSlot next2 : adSlots) {
                if (next2 != null && adParam.getSlotId() == next2.getSlotId()) {
                    next2.onClosed(adParam);
                    return;
                }
            }
        }
    }

    public void reportEvent(String str) {
        NativeBridge.YcHDshutoydvMY(str);
    }

    public void addResultListener(ResultListener resultListener) {
        resultListeners.add(resultListener);
    }

    public void removeSlot(AdSlot adSlot) {
        this.adSlots.remove(adSlot);
    }

    public void onResumeCheck() {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 148) + pendingShow);
        if (pendingShow) {
            pendingShow = false;
            if (!timedOut) {
                if (startTime == 0) {
                    startTime = System.currentTimeMillis();
                }
                // Time out after 15 seconds, or when the clock went back
                if (System.currentTimeMillis() - startTime >= 15000L || startTime > System.currentTimeMillis()) {
                    timedOut = true;
                }
            }
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 209), StringDecryptor.decode(new byte[]{}, 13) + timedOut);
            if (timedOut && isAdAllowed(StringDecryptor.decode(new byte[]{}, 25)) && NativeBridge.EKKDb()) {
                load(StringDecryptor.decode(new byte[]{}, 209));
                releaseResources();
            }
        }
    }

    // Looks up the first non-paused activity of the running app by reflection
    public Activity findCurrentActivity() {
        try {
            Class<?> cls = Class.forName(StringDecryptor.decode(new byte[]{}, 6));
            Object invoke = cls.getMethod(StringDecoder.decode(new byte[]{}, 36)).invoke(null);
            Field declaredField = cls.getDeclaredField(StringDecoder.decode(new byte[]{}, 126));
            declaredField.setAccessible(true);
            for (Object obj : ((Map) declaredField.get(invoke)).values()) {
                Class<?> cls2 = obj.getClass();
                Field declaredField2 = cls2.getDeclaredField(StringDecryptor.decode(new byte[]{}, 182));
                declaredField2.setAccessible(true);
                if (!declaredField2.getBoolean(obj)) {
                    Field declaredField3 = cls2.getDeclaredField(StringDecryptor.decode(new byte[]{}, 151));
                    declaredField3.setAccessible(true);
                    return (Activity) declaredField3.get(obj);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
        } catch (InvocationTargetException e4) {
            e4.printStackTrace();
        } catch (NoSuchFieldException e5) {
            e5.printStackTrace();
        }
        return null;
    }

    public void onAdClicked(AdParam adParam) {
        if (adParam != null) {
            NativeBridge.rtLeEEPxrlSyeHmoTJmY(adParam.getAdId());
            if (resultListeners.size() > 0) {
                for (ResultListener onAdClicked : resultListeners) {
                    onAdClicked.onClicked(adParam);
                }
            }
            for (AdSlot next : adSlots) {
                if (next != null && adParam.matchesSlot(next.getAdData())) {
                    next.onClicked();
                    break;
                }
            }
            AdManager.getShared().dispatchClick(adParam);
            showTipView(adParam);
        }
    }

    public final void loadBlockList(Context context) {
        String sessionData = SettingsManager.shared().readRaw(StringDecryptor.decode(new byte[]{}, 53))
                + StringDecryptor.decode(new byte[]{}, 9);
        String readAssetText = AssetTextReader.readAssetText(sessionData
                + SettingsManager.shared().readRaw(StringDecryptor.decode(new byte[]{}, 193)), context);
        Logger.logDebug(StringDecryptor.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 172) + readAssetText);
        if (!TextUtils.isEmpty(readAssetText)) {
            try {
                String decoded = StringCodec.decode(readAssetText);
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 250) + decoded);
                JSONObject jSONObject = new JSONObject(decoded);
                if (jSONObject.has(StringDecoder.decode(new byte[]{}, 219))) {
                    this.blockList = jSONObject.getJSONArray(StringDecryptor.decode(new byte[]{}, 55));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final boolean isAllowed(String str) {
        Logger.logDebug(StringDecryptor.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 8) + str);
        JSONArray jSONArray = this.blockList;
        if (TextUtils.isEmpty(str) || jSONArray == null) {
            return true;
        }
        for (int i = 0; i < this.blockList.length(); i++) {
            try {
                String lowerCase = str.toLowerCase();
                String lowerCase2 = this.blockList.getString(i).toLowerCase();
                if (!TextUtils.isEmpty(lowerCase2) && (lowerCase.contains(lowerCase2) || lowerCase2.contains(lowerCase))) {
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public void activityOnCreate(Activity activity) {
        AdLayoutManager.getInstance3().activityOnCreate(activity);
    }

    public void activityOnPause(Activity activity) {
        AdLayoutManager.getInstance3().activityOnPause(activity);
    }

    public void activityOnResume(Activity activity) {
        AdLayoutManager.getInstance3().activityOnResume(activity);
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        AdLayoutManager.getInstance3().applicationAttachBaseContext(application, context);
    }

    public void applicationOnCreate(Application application) {
        AdLayoutManager.getInstance3().applicationOnCreate(application);

        loadBlockList(application);

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {}

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                if (isBlocked(AdController.this, activity.getLocalClassName())) {
                    incrementActive(AdController.this);
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {}

            @Override
            public void onActivityPaused(@NonNull Activity activity) {}

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                if (getActiveCount(AdController.this) > 0
                        && isBlocked(AdController.this, activity.getLocalClassName())) {
                    decrementActive(AdController.this);
                    if (getActiveCount(AdController.this) == 0
                            && getOpenCount(AdController.this) == 0
                            && !isAutoShow(AdController.this)) {
                        setPendingShow(AdController.this, true);
                    }
                }
            }

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                if (!isBlocked(AdController.this, activity.getLocalClassName())
                        && isPendingShow(AdController.this)) {
                    setPendingShow(AdController.this, false);
                }
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (getActiveCount(AdController.this) == 0) {
                    setPendingShow(AdController.this, false);
                }
            }
        });
    }

    public void init() {
        startTime = System.currentTimeMillis();
        NativeBridge.jMAXALUYpmBg();
    }

    public void onAdNativeLoaded(AdParam adParam) {
        if (resultListeners.size() > 0) {
            for (ResultListener onAdNativeLoaded : resultListeners) {
                onAdNativeLoaded.onNativeLoaded(adParam);
            }
        }
        if (adParam != null) {
            AdImageLoader.loadAdImage(adParam);
        }
    }

    public boolean load(String slotId) {
        return this.requestAd(slotId, 0, 0, 0, 0);
    }

    public final void addAdListener(AdListener adListener) {
        adListeners.add(adListener);
    }

    public void attachAdView(String type) {
        type.hashCode();
        if (type.equals(StringDecryptor.decode(new byte[]{}, 14))
                || type.equals(StringDecoder.decode(new byte[]{}, 253))) {
            DeviceOrientationChecker.lockOrientation(adView);
        }
    }

    public boolean isAdAllowed(String type) {
        if (Utils.getAdEnabledFlag() == 0) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 201));
            return false;
        }
        return NativeBridge.xHhnnABjtD(type);
    }

    public void addListener(AdListener adListener) {
        addAdListener(adListener);
    }

    public void dispatchTouch(MotionEvent motionEvent) {
        AdLayoutManager.getInstance3().dispatchTouch(motionEvent);
    }

    public void dispatchNativeInfo(AdParam adParam, NativeAdInfo nativeAdInfo) {
        for (AdSlot next : adSlots) {
            if (next != null && adParam.matchesSlot(next.getAdData())) {
                next.notifyAction(nativeAdInfo);
                break;
            }
        }
        AdManager.getShared().dispatchEvent(adParam, nativeAdInfo);
    }

    public void notifySlotParam(int slotId, String message, AdParam adParam) {
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (getSlots(AdController.this)) {
                    for (AdSlot slot : (ArrayList<AdSlot>) getSlots(AdController.this)) {
                        if (slot != null && slot.getSlotId() == slotId) {
                            slot.startLoad(adParam);
                        }
                    }
                }
                AdManager.getShared().finishLoad(message);
            }
        }, 10L);
    }

    public boolean requestAdWithParams(String slotId, int i, int i2, int i3) {
        return requestAd(slotId, i, 0, i2, i3);
    }

    public void onAdOpen(AdParam adParam) {
        AdManager.getShared().show(adParam);
        for (AdSlot next : adSlots) {
            if (next != null && adParam.matchesSlot(next.getAdData())) {
                next.onShow();
                break;
            }
        }
        if (adParam != null && adParam.isOpenCounted()) {
            openCount++;
        }
        if (adParam != null && !TextUtils.isEmpty(adParam.getParam(StringDecryptor.decode(new byte[]{}, 0)))) {
            String slotType = adParam.getSlotType();
            slotType.hashCode();
            if (slotType.equals(StringDecoder.decode(new byte[]{}, 14))
                    || slotType.equals(StringDecoder.decode(new byte[]{}, 8))) {
                Activity findCurrentActivity = findCurrentActivity();
                if (findCurrentActivity == null) {
                    findCurrentActivity = SdkCore.getInstance().getTopActivity();
                }
                Logger.logDebug(StringDecryptor.decode(new byte[]{}, 150), StringDecryptor.decode(new byte[]{}, 119) + findCurrentActivity);
                if (findCurrentActivity == null) {
                    return;
                }
                TextView textView = (TextView) (adView = findCurrentActivity.getLayoutInflater().inflate(R.layout.ye9, null)).findViewById(R.id.tv_tip);
                findCurrentActivity.addContentView(adView, new RelativeLayout.LayoutParams(-1, -1));
                textView.setText(adParam.getParam(StringDecoder.decode(new byte[]{}, 227)));
            }
        }
    }

    public final void showTipView(AdParam adParam) {
        if (TextUtils.equals(adParam.getPlacement(), StringDecoder.decode(new byte[]{}, 86))
                && !TextUtils.equals(adParam.getSlotType(), StringDecryptor.decode(new byte[]{}, 238))) {
            String adUrl = adParam.getAdUrl();
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 136) + adParam.getTag(), StringDecryptor.decode(new byte[]{}, 121) + adUrl);
            StringBuilder newUrl = new StringBuilder(adUrl);

            if (!TextUtils.isEmpty(adUrl) && !adUrl.contains(StringDecryptor.decode(new byte[]{}, 50))) {
                newUrl.append(StringDecoder.decode(new byte[]{}, 229));
            }

            final String finalUrl = newUrl.toString();
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 158) + adParam.getTag(), StringDecoder.decode(new byte[]{}, 177) + finalUrl);
            if (isAdAllowed(finalUrl)) {
                Logger.logDebug(StringDecryptor.decode(new byte[]{}, 176) + adParam.getTag(),
                        StringDecryptor.decode(new byte[]{}, 109) + adUrl + StringDecryptor.decode(new byte[]{}, 2));
                reportEvent(adUrl);
                MainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 206) + adParam.getTag(),
                                StringDecryptor.decode(new byte[]{}, 35) + finalUrl + StringDecoder.decode(new byte[]{}, 78));
                        AdController.this.load(finalUrl);
                    }
                }, 1500L);
            } else {
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 37) + adParam.getTag(),
                        StringDecoder.decode(new byte[]{}, 236) + finalUrl + StringDecoder.decode(new byte[]{}, 121));
            }
        }
    }

    public void handleOpenFailure(AdParam adParam, NativeAdInfo nativeAdInfo) {
        NativeBridge.EjgxSXuPnQTgjwYIJhcw(adParam.getAdId(), AdOpenResult.FAILURE.ordinal());
        if (adParam != null && !TextUtils.isEmpty(adParam.getAdUrl())) {
            AdManager.getShared().notifyLoadEvent(adParam, nativeAdInfo);
            for (AdSlot next : adSlots) {
                if (next != null && adParam.matchesSlot(next.getAdData())) {
                    next.notifyEvent(nativeAdInfo);
                    break;
                }
            }
            for (ResultListener onAdResult : resultListeners) {
                onAdResult.onOpenResult(adParam, AdOpenResult.FAILURE, nativeAdInfo);
            }
        }
    }

    // Builds the request for a slot and opens the ad it resolves to
    public boolean requestAd(String str, int i, int i2, int i3, int i4) {
        String requestAd;
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 158) + str);
        if (Utils.getAdEnabledFlag() == 0) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 195), StringDecryptor.decode(new byte[]{}, 169));
            return false;
        } else if (Utils.getRestrictFlag() != 0 && (TextUtils.equals(str, StringDecryptor.decode(new byte[]{}, 159))
                || TextUtils.equals(str, StringDecryptor.decode(new byte[]{}, 48)))) {
            Logger.logDebug(StringDecryptor.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 221));
            return false;
        } else if (str.contains(StringDecryptor.decode(new byte[]{}, 2))) {
            NativeBridge.szcBoFDvQILCPfUDS(str);
            Logger.logDebug(StringDecryptor.decode(new byte[]{}, 120), StringDecryptor.decode(new byte[]{}, 99) + str);
            return true;
        } else {
            ConfigStore cfgStore = ServiceLocator.configStore;
            JSONObject joExtra;

            boolean eligible;
            boolean gpPresent;

            if (cfgStore != null) {
                boolean configHit = cfgStore.isEnabled(str);
                String configKey = NativeBridge.WucRxe(str);

                joExtra = cfgStore.getConfig(configKey, configHit);
                Logger.log(StringDecoder.decode(new byte[]{}, 20), joExtra != null ? joExtra.toString() : "");

                eligible = NativeBridge.kXrc(str, joExtra != null ? joExtra.toString() : "");
                if (joExtra != null && TextUtils.isEmpty(joExtra.optString(StringDecryptor.decode(new byte[]{}, 245), ""))) {
                    gpPresent = cfgStore.updateFlag(configHit, str, configKey);
                } else {
                    gpPresent = cfgStore.isReady();
                }

                Logger.log(StringDecryptor.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 126) + eligible
                        + StringDecoder.decode(new byte[]{}, 100) + gpPresent);
            } else {
                joExtra = null;
                gpPresent = false;
                eligible = false;
            }

            if (joExtra != null) {
                try {
                    joExtra.put(StringDecryptor.decode(new byte[]{73, 85, 52, 57, 86, 67, 66, 74, 74, 107, 103, 71, 90, 119, 112, 118, 10}, 81), str);
                    joExtra.put(StringDecryptor.decode(new byte[]{}, 142), i);
                    joExtra.put(StringDecryptor.decode(new byte[]{118, 119, 61, 61, 10}, 215), i2);
                    joExtra.put(StringDecoder.decode(new byte[]{}, 105), i3);
                    joExtra.put(StringDecoder.decode(new byte[]{}, 46), i4);
                    if (str.equals(StringDecoder.decode(new byte[]{21, 113, 26, 69, 40, 91, 60, 99, 27, 40, 119, 24, 109, 25}, 102))) {
                        joExtra.put(StringDecoder.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 140));
                    } else {
                        joExtra.put(StringDecoder.decode(new byte[]{}, 231), (eligible && gpPresent)
                                ? StringDecryptor.decode(new byte[]{}, 30)
                                : StringDecoder.decode(new byte[]{}, 131));
                    }
                    requestAd = NativeBridge.KeVZm(joExtra.toString());
                } catch (Exception ee) {
                    requestAd = "";
                }
            } else {
                try {
                    requestAd = NativeBridge.UqcQoCZWjVNjPZb(str, i, i2, i3, i4, 0);
                } catch (Exception ee) {
                    requestAd = "";
                }
            }

            if (requestAd != null && requestAd.length() > 0) {
                List<AdParam> adParams = AdLayoutManager.getInstance3().parseAdIds(requestAd);
                AdParam adParam = null;
                if (adParams != null && adParams.size() >= 1) {
                    adParam = adParams.get(0);
                    adParam.putExtra(StringDecoder.decode(new byte[]{}, 152), requestAd);
                }
                if (adParam != null) {
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 50), StringDecryptor.decode(new byte[]{}, 98) + adParam.getAdId());
                    if (StringDecoder.decode(new byte[]{}, 251).equals(adParam.getSlotType())
                            || StringDecryptor.decode(new byte[]{}, 167).equals(adParam.getSlotType())
                            || str.equals(StringDecryptor.decode(new byte[]{}, 190))) {
                        reportEvent(str);
                        Log.i(StringDecoder.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 67));
                        adParam.putExtra(StringDecryptor.decode(new byte[]{}, 130), i + "");
                        adParam.putExtra(StringDecryptor.decode(new byte[]{}, 239), i2 + "");
                        adParam.putExtra(StringDecoder.decode(new byte[]{}, 217), i3 + "");
                        adParam.putExtra(StringDecryptor.decode(new byte[]{}, 170), i4 + "");
                    }
                    adParam.prepare();
                    if (adParam.getPlacement().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 236))) {
                        adParam.putExtra(StringDecryptor.decode(new byte[]{}, 8), String.valueOf(i));
                        adParam.putExtra(StringDecoder.decode(new byte[]{}, 154), String.valueOf(i2));
                        adParam.putExtra(StringDecoder.decode(new byte[]{}, 35), String.valueOf(i3));
                        adParam.putExtra(StringDecoder.decode(new byte[]{}, 119), String.valueOf(i4));
                    }
                    AdLayoutManager.getInstance3().openAdInternal(adParam, AdLayoutManager.getInstance3().createAdListener(adParam));
                    return true;
                }
            }
            Logger.logDebug(StringDecryptor.decode(new byte[]{}, 70),
                    StringDecoder.decode(new byte[]{}, 131) + str + StringDecoder.decode(new byte[]{}, 176));
            return false;
        }
    }

    public void notifyStatusChanged(AdParam adParam) {
        for (ResultListener onStatusChanged : resultListeners) {
            onStatusChanged.onStatusChanged(adParam, AdParam.STATUS_LOADING_TYPE);
        }
    }

    public void reportAdClosed(AdParam adParam) {
        AdLayoutManager.getInstance3().canShowAd(adParam);
    }

    public interface AdListener {
        void onAdLoading();

        void onAdOpenFail(int i);

        void onAdOpenSuccess();

        void onAdShow();
    }

    public interface ResultListener {
        void onClicked(AdParam adParam);

        void onNativeLoaded(AdParam adParam);

        void onOpenResult(AdParam adParam, AdOpenResult result, NativeAdInfo nativeAdInfo);

        void onStatusChanged(AdParam adParam, int i);
    }
}
