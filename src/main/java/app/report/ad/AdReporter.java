/*
 * Sends ad-related analytics events. reportAdEvent checks the remote-config switch, then about a
 * second later builds a string map from the ad object. It uploads that map through EventUploader
 * under the SDK's app id and attaches, then clears, the shared pendingCode. reportRates and
 * reportEvent each start a new thread that sends a map through ServiceLocator.tracker when a
 * tracker is set. Only reportAdEvent and reportEvent are gated by isEnabled. Map keys and event
 * names all come from StringDecoder or StringDecryptor calls.
 */
package app.report.ad;

import android.text.TextUtils;

import com.adsdk.adapter.ThirdPartyAdapter;
import com.remoteconfig.RemoteConfig;
import com.vivo.ad.model.b;
import com.vivo.ad.model.w;

import java.util.HashMap;

import app.ads.callback.PluginTracker;
import app.asset.loader.EventUploader;
import app.asset.loader.Logger;
import app.asset.loader.MainHandler;
import app.log.services.ServiceLocator;
import app.net.request.SdkCore;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class AdReporter {

    /**
     * A value of 0 means no code is attached. Any other value is added to the next ad report and
     * reset once that upload call returns.
     */
    public static int pendingCode;

    public static HashMap<String, String> extraParams = new HashMap<>();



    /**
     * adInfo is read only when the delayed task runs, so the report reflects the ad's state about
     * 1000 ms after this call.
     */
    public static void reportAdEvent(b adInfo){
        if (!isEnabled()) return;
        MainHandler.postDelayed3(new Runnable(){
            @Override
            public void run() {
                try{

                    HashMap map = new HashMap<>();

                    map.put(StringDecryptor.decrypt2(new byte[]{}, 140), adInfo.L());
                    // Numeric and boolean fields are turned into strings, because the map holds
                    // only text values.
                    map.put(StringDecoder.decode(new byte[]{}, 137), adInfo.n()+"");
                    map.put(StringDecoder.decode(new byte[]{}, 197), adInfo.l()+"");
                    map.put(StringDecoder.decode(new byte[]{}, 94), adInfo.e0()? StringDecoder.decode(new byte[]{}, 73) : StringDecoder.decode(new byte[]{}, 100));
                    // Optional fields sit in their own try block. If the JSON text from J().u() is
                    // malformed, the later optional entries are skipped, but the core entries
                    // above are still uploaded.
                    try {
                        if (adInfo.J() != null){
                            w appAdInfo = adInfo.J();
                            JSONObject param = new JSONObject(appAdInfo.u());
                            // optString is used so that a missing key gives no exception.
                            map.put(StringDecoder.decode(new byte[]{}, 63), param.optString(StringDecoder.decode(new byte[]{}, 113)));
                        }
                        if (adInfo.g() != null){
                            map.put(StringDecoder.decode(new byte[]{}, 44), adInfo.g().e());
                        }
                        if (adInfo.f() != null){
                            map.put(StringDecoder.decode(new byte[]{}, 3), adInfo.f().toString());
                        }
                    }catch (Exception e){}



                    // Worked example: pendingCode 7 adds the entry "7", while 0 leaves the key out
                    // entirely.
                    if (pendingCode != 0){
                        map.put(StringDecryptor.decrypt2(new byte[]{}, 16), pendingCode +"");

                    }
                    EventUploader.upload(SdkCore.getInstance().getAppId(), StringDecryptor.decrypt2(new byte[]{}, 130), map);
                    // This runs only if the upload call returns. If anything earlier throws, the
                    // catch only logs, and the code stays set for the next report.
                    pendingCode = 0;

                }catch (Exception e){
                    Logger.logTrace(StringDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 34));
                }
            }
        }, 1000L);
    }


    /**
     * Each flag is sent as one of two constant strings, together with ThirdPartyAdapter's x5_rate
     * and x6_rate as read on the worker thread. This method does not consult isEnabled.
     */
    public static void reportRates(final boolean x5, final boolean x6) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With no tracker registered, the event is dropped without any log.
                if (ServiceLocator.tracker != null) {

                    HashMap map = new HashMap<>();
                    map.put(StringDecoder.decode(new byte[]{}, 243), x5? StringDecoder.decode(new byte[]{}, 24) : StringDecoder.decode(new byte[]{}, 97));
                    map.put(StringDecryptor.decrypt2(new byte[]{}, 60), x6 ? StringDecryptor.decrypt2(new byte[]{0x39, 0x51, 0x3d, 0x3d, 0xa}, 196) : StringDecryptor.decrypt2(new byte[]{0x64, 0x41, 0x3d, 0x3d, 0xa}, 68));
                    map.put(StringDecoder.decode(new byte[]{}, 182), ThirdPartyAdapter.x5_rate + "");
                    map.put(StringDecryptor.decrypt2(new byte[]{}, 88), ThirdPartyAdapter.x6_rate + "");
                    ServiceLocator.tracker.track(SdkCore.getInstance().getApplication(), StringDecryptor.decrypt2(new byte[]{}, 113), map);
                }
            }
        }).start();
        // This log runs on the calling thread right away, possibly before the worker thread has
        // sent anything.
        Logger.logTrace(StringDecoder.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 12) + x5 + StringDecryptor.decrypt2(new byte[]{}, 195) + x6);
    }




    // Reporting is on only when the remote config holds a mode value of 1.
    private static boolean isEnabled() {
        boolean ret = false;
        String reportCfg = RemoteConfig.getValue(StringDecoder.decode(new byte[]{}, 226));
        // A null or empty config disables reporting and logs the fact.
        if (!TextUtils.isEmpty(reportCfg)) {
            try {
                JSONObject re = new JSONObject(reportCfg);
                if (re.has(StringDecoder.decode(new byte[]{}, 221))) {
                    // getInt throws JSONException for a non-integer value. That exception is
                    // caught below, leaving ret false, and a mode of 2 also yields false.
                    int mode = re.getInt(StringDecoder.decode(new byte[]{}, 187));
                    Logger.logTrace(StringDecryptor.decrypt2(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 167) + mode);
                    if (mode == 1){
                        ret = true;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return ret;
        }else{
            Logger.logTrace(StringDecryptor.decrypt2(new byte[]{}, 243), StringDecryptor.decrypt2(new byte[]{}, 49));
            return false;
        }
    }


    /**
     * params is read both by the worker thread and by toString on the calling thread, so both
     * threads share the same map.
     */
    public static void reportEvent(final HashMap params){
        if (!isEnabled()) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                PluginTracker tracker = ServiceLocator.tracker;
                if (tracker != null) {
                    tracker.track(SdkCore.getInstance().getApplication(), StringDecryptor.decrypt2(new byte[]{}, 231), params);
                }
            }
        }).start();
        // A null params would throw here, after the worker thread has already started.
        Logger.logTrace(StringDecryptor.decrypt2(new byte[]{}, 98), StringDecryptor.decrypt2(new byte[]{}, 102) + params.toString());
    }
}
