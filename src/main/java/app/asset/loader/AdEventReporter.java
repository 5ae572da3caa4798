/*
 * Sends two kinds of analytics events through the shared tracker held by ServiceLocator, and does
 * nothing when that tracker is null. One passes a string to NativeBridge and reports that string
 * together with a 1 or 0 flag taken from the boolean result. The other adds a JSON string to a map
 * supplied by the caller and forwards that map as the event payload.
 */
package app.asset.loader;

import android.content.Context;

import app.log.services.ServiceLocator;
import app.security.strings.StringDecoder;
import com.telvirix.NativeBridge;

import java.util.HashMap;

public class AdEventReporter {


    /**
     * 上报是否有广告的事件
     *
     * @param context
     * @param stringDecrypted
     */
    public static void reportIsHasAdEvent(Context context, String stringDecrypted) {
        boolean isLoadSuccess = NativeBridge.xHhnnABjtD(stringDecrypted);
        // The flag is stored as text ("1" or "0") because the event map holds only strings.
        int isHasAd = isLoadSuccess ? 1 : 0;
        if (ServiceLocator.eventTracker != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put(StringDecoder.decode(new byte[]{}, 218), stringDecrypted);
            map.put(StringDecoder.decode(new byte[]{}, 85), isHasAd + "");
            ServiceLocator.eventTracker.trackEvent(context, StringDecoder.decode(new byte[]{}, 244), map);
        }
    }

    /**
     * 上报x2数据
     *
     * @param context
     * @param jsonData
     * @param hashMap
     */
    public static void reportX2Data(Context context, String jsonData, HashMap<String, String> hashMap) {
        if (ServiceLocator.eventTracker != null) {
            // This writes into the caller's map, so the added entry is still there after the call
            // returns.
            hashMap.put(StringDecoder.decode(new byte[]{}, 109), jsonData);
            ServiceLocator.eventTracker.trackEvent(context, StringDecoder.decode(new byte[]{}, 117), hashMap);
        }
    }
}
