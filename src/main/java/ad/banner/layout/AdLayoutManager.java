/*
 * One process-wide instance, obtained through Singleton, sits between the scheduler and the
 * network sources. Each ad id keys an AdParam, a host, native data and a shown flag.
 * openAdInternal records the param and host and starts the load; the AdParam's ready event calls
 * back into showReady, which opens the ad through the same source at most once per open. Sources
 * are created by class name on demand and cached, and every lifecycle call is forwarded to each
 * cached source. Ad views go into named FrameLayout layers added over the current activity's
 * content, and a layer is rebuilt when the top activity changes.
 */
package ad.banner.layout;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.ads.core.Singleton;
import app.ads.nativead.AdData;
import app.asset.loader.Logger;
import app.net.request.SdkCore;

/**
 * The scheduler's work side: turns the slot JSON into AdParams, opens each through the network source its
 * "source" names (loads it, then shows it once it is ready), keeps the native ads the sources loaded, and gives
 * the ad views a layer over the current activity. The app and activity lifecycle reach the sources through it.
 */
public class AdLayoutManager extends Singleton {
    private static final String TAG = "AdLayoutManager";

    /**
     * Read from SdkCore on first use unless applicationOnCreate has already set it.
     */
    private Application application;
    /**
     * Keyed by the class name from the ad's source value, so each class gets one shared instance.
     */
    private final HashMap<String, BaseAdSource> sources = new HashMap<>();
    /**
     * The last AdParam opened for each ad id; showReady and canShowAd compare identity with it, so
     * events from an older param with the same id are ignored.
     */
    private final SparseArray<AdParam> params = new SparseArray<>();
    private final SparseArray<AdHost> hosts = new SparseArray<>();
    private final SparseArray<AdData> nativeAds = new SparseArray<>();
    /**
     * True once the ad of that id has been opened through its source; cleared by a new open and by
     * canShowAd.
     */
    private final SparseBooleanArray shown = new SparseBooleanArray();
    /**
     * Layers by name; each belongs to the activity it was made on and is replaced when the top
     * activity changes.
     */
    private final HashMap<String, FrameLayout> layouts = new HashMap<>();

    public static AdLayoutManager getInstance() {
        return (AdLayoutManager) Singleton.getInstance(AdLayoutManager.class);
    }

    public static AdLayoutManager getInstance3() {
        return getInstance();
    }

    public static AdLayoutManager getSharedInstance() {
        return getInstance();
    }

    /**
     * The source the ad's "source" names: a registered one, else the BaseAdSource subclass of that class name,
     * made and registered on first use (the vivo one is ad.banner.layout.VivoAdSource).
     */
    public BaseAdSource getSource(AdParam param) {
        // An empty source value means no source is looked up or created.
        if (param == null || TextUtils.isEmpty(param.getAdSource())) {
            return null;
        }
        String name = param.getAdSource();
        BaseAdSource source = sources.get(name);
        if (source == null) {
            try {
                // Reflection needs a public no-argument constructor. A class that is missing,
                // cannot be built or is not a BaseAdSource is logged, null is returned and nothing
                // is cached, so the next call tries again.
                source = (BaseAdSource) Class.forName(name).newInstance();
                sources.put(name, source);
                // A source made after the application started has missed applicationOnCreate, so
                // it gets that call here; applicationAttachBaseContext is not replayed.
                if (getApplication() != null) {
                    source.applicationOnCreate(getApplication());
                }
            } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | ClassCastException e) {
                Logger.logDebug(TAG, "no source " + name);
            }
        }
        return source;
    }

    public Application getApplication() {
        if (application == null) {
            application = SdkCore.getInstance().getApplication();
        }
        return application;
    }

    public Activity getCurrentActivity() {
        return SdkCore.getInstance().getTopActivity();
    }

    /** The layer named {@code name} over the current activity's content, made on first use. */
    public ViewGroup getAdLayout(String name) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return null;
        }
        FrameLayout layout = layouts.get(name);
        // The context check catches a layer made on an earlier activity; a new layer is added to
        // the current activity and takes the old one's place in the map.
        if (layout == null || layout.getContext() != activity) {
            layout = new FrameLayout(activity);
            // addContentView adds the layer over the activity's existing content at full width and
            // height, so ad views draw above it.
            activity.addContentView(layout, new ViewGroup.LayoutParams(-1, -1));
            layouts.put(name, layout);
        }
        return layout;
    }

    public void addViewToLayout(View view, String name) {
        ViewGroup layout = getAdLayout(name);
        if (layout != null && view != null) {
            // A view can have only one parent, so it is first detached from any earlier layer;
            // without this, addView would throw IllegalStateException.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            layout.addView(view);
        }
    }

    public AdParam getAdParam(int adId) {
        return params.get(adId);
    }

    /** The native ad a source loaded for the param, if any. */
    public AdData getAdSourceFor(AdParam param) {
        // Keyed by getAdId, the same key that putNativeAd and loadAd use.
        return param == null ? null : nativeAds.get(param.getAdId());
    }

    /** The loaded native ad whose param has the given url (or id). */
    public AdData createAdSource(String url) {
        // Linear scan; the first ad whose url equals the argument, or whose id as text equals it,
        // wins. Example: "7" matches an ad with id 7 whatever its url is.
        for (int i = 0; i < nativeAds.size(); i++) {
            AdData data = nativeAds.valueAt(i);
            AdParam param = data.getADParam();
            if (param != null && (TextUtils.equals(param.getAdUrl(), url)
                    || TextUtils.equals(String.valueOf(param.getAdId()), url))) {
                return data;
            }
        }
        return null;
    }

    public void putNativeAd(AdParam param, AdData data) {
        nativeAds.put(param.getAdId(), data);
    }

    /** The slot JSON: one ad object, an array of them, or an object with an "ads" array; each a flat map. */
    public List<AdParam> parseAdIds(String json) {
        // On a parse error the list keeps the ads read before it, which may be none.
        List<AdParam> list = new ArrayList<>();
        try {
            JSONArray array;
            // Trimmed so that the first character decides between an array and an object.
            String text = json.trim();
            if (text.startsWith("[")) {
                array = new JSONArray(text);
            } else {
                JSONObject object = new JSONObject(text);
                array = object.optJSONArray("ads");
                if (array == null) {
                    // An object with no "ads" array is taken as a single ad.
                    array = new JSONArray().put(object);
                }
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                Iterator<String> keys = item.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString turns every value into text, so numbers and nested objects become
                    // strings in the map.
                    map.put(key, item.optString(key));
                }
                list.add(new AdParam(map));
            }
        } catch (JSONException e) {
            Logger.logDebug(TAG, "bad slot json " + e.getMessage());
        }
        return list;
    }

    /** Loads the ad through its source; it is shown once it reports ready (see {@link #showReady}). */
    public void openAdInternal(AdParam param, AdHost host) {
        BaseAdSource source = getSource(param);
        // The error goes to the param, and nothing is recorded for the id, so it keeps any entries
        // it had.
        if (source == null) {
            param.onError("", "no source " + param.getAdSource());
            return;
        }
        // Recorded before the load so that the ready callback passes showReady's identity check,
        // even when it arrives during loadAD.
        params.put(param.getAdId(), param);
        hosts.put(param.getAdId(), host);
        // Clearing the shown flag lets a reopened ad be shown again.
        shown.delete(param.getAdId());
        source.loadAD(param);
    }

    /** A ready ad is shown once, by its source (a native ad by the app's own views, see VivoAdSource). */
    public void showReady(AdParam param) {
        // Skipped when a newer param has replaced this one for the id or the ad was already shown;
        // a source that reports ready twice opens the ad only once.
        if (params.get(param.getAdId()) != param || shown.get(param.getAdId())) {
            return;
        }
        shown.put(param.getAdId(), true);
        BaseAdSource source = getSource(param);
        if (source != null) {
            source.openAD(param, hosts.get(param.getAdId()));
        }
    }

    /** The host the open ad was opened with. */
    public AdHost getHost(AdParam param) {
        return hosts.get(param.getAdId());
    }

    /** Closes the open ads of a slot name, ad id or type. */
    public void closeAd(String slot) {
        // Walks backwards over all params; closed ones stay in the map and are skipped by the
        // status check in isOpenAd.
        for (int i = params.size() - 1; i >= 0; i--) {
            AdParam param = params.valueAt(i);
            if (isOpenAd(param, slot)) {
                BaseAdSource source = getSource(param);
                if (source != null) {
                    source.closeAD(param);
                }
                // If the source's closeAD has already reported the close, this call does nothing,
                // because notifyClosed runs once per param.
                param.notifyClosed();
            }
        }
    }

    /** The open ad of a slot name, ad id or type, if any. */
    public AdParam findAd(String slot) {
        for (int i = 0; i < params.size(); i++) {
            if (isOpenAd(params.valueAt(i), slot)) {
                return params.valueAt(i);
            }
        }
        return null;
    }

    private static boolean isOpenAd(AdParam param, String slot) {
        // An open ad matches by slot name, type or id as text; example: "3" matches an open ad
        // with id 3 even if its slot name differs.
        return param.getStatus() != AdParam.STATUS_CLOSED && (TextUtils.equals(slot, param.getParam(AdParam.KEY_SLOT))
                || TextUtils.equals(slot, param.getAdType()) || TextUtils.equals(slot, String.valueOf(param.getAdId())));
    }

    /** The host that puts the ad's views into the layer its position names, over the current activity. */
    public AdHost createAdListener(final AdParam param) {
        // The host reads the current activity and layer on every call instead of capturing them,
        // so it follows activity changes.
        return new AdContainerHost() {
            @Override
            public void addADView(View view, String refer) {
                // The refer argument is ignored; the layer is always the one named by the captured
                // param's position.
                addViewToLayout(view, param.getPosition());
            }

            @Override
            public ViewGroup getParent() {
                return getAdLayout(param.getPosition());
            }

            @Override
            public Activity getActivity() {
                return getCurrentActivity();
            }
        };
    }

    /** Shows a loaded native ad in a host's layout (the JSON-placed view), through the ad's source. */
    public void loadAd(AdData adData, AdContainerHost host) {
        // Unlike openAdInternal, this marks the ad shown before calling the source, so a later
        // ready event does not open it a second time.
        AdParam param = adData.getADParam();
        BaseAdSource source = getSource(param);
        if (source != null) {
            params.put(param.getAdId(), param);
            hosts.put(param.getAdId(), host);
            nativeAds.put(param.getAdId(), adData);
            shown.put(param.getAdId(), true);
            source.loadAndShowAD(param);
        }
    }

    /**
     * A closed ad is cleared from its source and can be opened again; its param stays known by id (the views and
     * the full-screen ad's screen still release it after the close).
     */
    public boolean canShowAd(AdParam param) {
        // Returns true in every case; an unknown or replaced param clears nothing.
        if (param == null || params.get(param.getAdId()) != param) {
            return true;
        }
        hosts.remove(param.getAdId());
        nativeAds.remove(param.getAdId());
        shown.delete(param.getAdId());
        BaseAdSource source = getSource(param);
        if (source != null) {
            // The source drops its own views and SDK objects for the id, so a later open starts
            // from a fresh load.
            source.clearTimeOutAd(param);
        }
        return true;
    }

    public void dispatchTouch(MotionEvent event) {
        // The sources' return values are ignored, so every source sees every touch.
        for (BaseAdSource source : sources.values()) {
            source.dispatchTouchEvent(event);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (BaseAdSource source : sources.values()) {
            source.init(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (BaseAdSource source : sources.values()) {
            source.onPause();
        }
    }

    public void activityOnResume(Activity activity) {
        for (BaseAdSource source : sources.values()) {
            source.onResume();
        }
    }

    public void activityOnDestroy(Activity activity) {
        // The layers belong to the dying activity; dropping them makes getAdLayout build fresh
        // ones on the next activity.
        layouts.clear();
        for (BaseAdSource source : sources.values()) {
            source.onDestroy();
        }
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        for (BaseAdSource source : sources.values()) {
            source.applicationAttachBaseContext(application, context);
        }
    }

    public void applicationOnCreate(Application application) {
        // Stored so that sources created later get the application through getSource.
        this.application = application;
        for (BaseAdSource source : sources.values()) {
            source.applicationOnCreate(application);
        }
    }
}
