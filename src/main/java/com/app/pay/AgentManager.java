/*
 * Loads share and login agent classes by name and routes Android activity lifecycle events, login,
 * share, invite and user-info requests to the agent whose getType matches a requested type. The
 * first activityOnCreate runs init. init reads agent class names from XML configs found through
 * SettingsManager and AssetLoader, creates each ShareSdk subclass by reflection, and then picks a
 * default type from an asset XML. Many operations post a task to MainHandler and look up the agent
 * only when that task runs, so a type with no agent does nothing or reports null. A separate appid
 * value and two callback lists let other code wait for the appid or receive mini-program and app
 * launch results.
 */
package com.app.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.share.ShareSdk;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.asset.loader.AssetLoader;
import app.asset.loader.Logger;
import app.asset.loader.MainHandler;
import app.callback.NativeStub;
import app.callback.ProfileListener;
import app.callback.SdkConfig;
import app.callback.ShutdownController;
import app.net.request.SdkCore;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;
import app.settings.SettingsManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AgentManager
{
    /**
     * Registered agents, kept in the order their init completion callbacks ran. getAgent scans
     * this list, so when two agents share a type the first one added wins.
     */
    private List<ShareSdk> agents = new ArrayList<>();

    /**
     * Set at the start of init, before any loading, so init runs at most once even if loading
     * fails.
     */
    private boolean inited = false;

    /**
     * Type used by getDefaultAgent. It is 0 until init runs, then 1 unless the asset XML selects
     * 2, 3 or 4.
     */
    private int defaultType = 0;

    /**
     * Volatile so that a value written by setWxAppid is visible to registerWxConfigCallback when
     * it runs on another thread.
     */
    private volatile String wxAppid;
    /**
     * Callbacks waiting for the appid. The list is created on the first registerWxConfigCallback
     * call and stays null before that. Each callback is notified once and then removed.
     */
    private CopyOnWriteArrayList<SdkConfig> wxConfigCallbacks;
    /**
     * Launch-result listeners, created on first registration. Entries are never removed, so every
     * registered listener receives every dispatch.
     */
    private List<ShutdownController> miniProgramCallbacks;

    /**
     * Static list of agent class names, filled by loadAgentConfigs and read by init. It starts
     * empty.
     */
    private static final List<String> agentConfigs = new ArrayList<String>() {{

    }};

    /**
     * Created on the first getInstance call and shared by all callers, including the task and
     * callback classes.
     */
    private static AgentManager instance = null;

    static final String TAG = "AgentManager";

    /**
     * Passes the current wxAppid to each waiting callback under the class lock, even when that
     * value is null or empty, then removes the callback. Iterating a CopyOnWriteArrayList walks a
     * snapshot, so removing entries inside the loop does not disturb the iteration. A null or
     * empty list only logs.
     */
    private void notifyWxConfigCallbacks() {
        synchronized (AgentManager.class) {

            if (this.wxConfigCallbacks == null || this.wxConfigCallbacks.size() == 0) {
        		Logger.logTrace(StringDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 140));
        		return;
        	}

            for (SdkConfig cb : this.wxConfigCallbacks) {
                cb.onResult(wxAppid);
                this.wxConfigCallbacks.remove(cb);
            }

        }
    }

    /**
     * Fills agentConfigs: reads a directory name through SettingsManager.readRaw, loads each
     * config text from it with AssetLoader, parses each text as XML and keeps the text of the
     * first element with one tag name.
     */
    private void loadAgentConfigs(final Context context) {
        
    	Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 19));

        // A null context returns before the clear, so names from an earlier load stay in place.
        if (context == null) {
            return;
        }

        // Cleared so that calling this again does not duplicate class names.
        agentConfigs.clear();

        try {
            try {
                String file = SettingsManager.shared().readRaw(StringDecryptor.decrypt2(new byte[]{}, 177));
			    Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 199) + file);
                List<String> configs = AssetLoader.loadFromDirectory(context, file);

			    Logger.logDebug(StringDecoder.decode(new byte[]{}, 228), StringDecryptor.decrypt2(new byte[]{}, 181) + configs);

                // A null or empty config list leaves agentConfigs empty, and init then loads no
                // agents.
                if (configs == null || configs.size() == 0) {
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 148));
                    return;
                }

                for (String config : configs) {
                    // Each config is parsed from the bytes of config.getBytes(), which uses the
                    // platform default charset. The catch blocks sit outside the loop, so one bad
                    // config stops the loop and keeps only the names collected before it.
                    Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(config.getBytes()));
                    Element root = document.getDocumentElement();
                    if (root != null) {
                        Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 27), StringDecryptor.decrypt2(new byte[]{}, 247));
                        // item(0) returns null when the tag is absent, so a config without the
                        // element adds no name.
                        Element name = (Element) root.getElementsByTagName(StringDecryptor.decrypt2(new byte[]{}, 131)).item(0);
                        if (name != null) {
                            agentConfigs.add(name.getTextContent());
                            Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 118) + name.getTextContent());
                        }
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            }
        } catch (Throwable t) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 120));
            throw t;
        }

        Logger.logDebug(StringDecoder.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 4));
    }

    /**
     * Loads agentClass with this class's loader and creates it through its no-arg constructor only
     * if it is a ShareSdk subtype; other classes are ignored. Load and instantiation errors are
     * swallowed.
     */
    private void loadAgent(final String agentClass) {
    	Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 16) + agentClass);

        if (agentClass == null) {
            return;
        }

        Class<ShareSdk> baseClass = ShareSdk.class;
        ClassLoader loader = getClass().getClassLoader();
        try {
            Class<?> clazz = loader.loadClass(agentClass);
            if(baseClass.isAssignableFrom(clazz)){
                final ShareSdk agent = (ShareSdk)clazz.newInstance();
				Logger.logDebug(StringDecoder.decode(new byte[]{}, 190), StringDecryptor.decrypt2(new byte[]{}, 128));
                // The agent joins the list only when its init runs this Runnable. An agent whose
                // init never calls back cannot be reached through getAgent.
                agent.init(SdkCore.getInstance().getContext(), new Runnable() {
                    @Override
                    public void run() {
						Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 1) + agentClass);
                        agents.add(agent);
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    public static AgentManager getInstance() {
        if (instance == null) {
            instance = new AgentManager();
        }
        return instance;
    }

    /**
     * Each activity* method forwards the event to every registered agent in list order. With no
     * agents they do nothing.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        for (ShareSdk agent : agents) {
            agent.onActivityResult(activity, requestCode, resultCode, intent);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        for (ShareSdk agent : agents) {
            agent.onConfigurationChanged(activity, newConfig);
        }
    }

    public void activityOnCreate(Activity activity) {

        // init runs first so agents exist before onCreate is forwarded. An agent whose init calls
        // back later is not yet in the list and misses this call.
        init();

        for (ShareSdk agent : agents) {
            agent.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (ShareSdk agent : agents) {
            agent.onDestroy(activity);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        for (ShareSdk agent : agents) {
            agent.onNewIntent(activity, intent);
        }
    }

    public void activityOnPause(Activity activity) {
        for (ShareSdk agent : agents) {
            agent.onPause(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        for (ShareSdk agent : agents) {
            agent.onRestart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (ShareSdk agent : agents) {
            agent.onResume(activity);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        for (ShareSdk agent : agents) {
            agent.onSaveInstanceState(activity, outState);
        }
    }

    public void activityOnStop(Activity activity) {
        for (ShareSdk agent : agents) {
            agent.onStop(activity);
        }
    }

    public void activityonStart(Activity activity) {
        for (ShareSdk agent : agents) {
            agent.onStart(activity);
        }
    }

    /**
     * Runs on the caller's thread. The answer is copied into a map only for logging, and nothing
     * reaches the caller.
     */
    public void askPeopleForSomething(int requestCode, String[] items, String title, String content, int type) {
        AgentManager agentManager = getInstance();
        ShareSdk agent = agentManager.getAgent(type);
        if (agent != null) {
            agent.askPeopleForSomething(requestCode, items, title, content, new ProfileListener() {
                @Override
                public void onResult(NativeStub result) {
                    HashMap<String, String> answer = new HashMap<>();
                    result.applyParams(answer);
                    Logger.logDebug(TAG, "ask result " + answer);
                }
            });
        }
    }

    /**
     * Returns false when no agent has this type.
     */
    public boolean isLogined(int type) {
        AgentManager agentManager = AgentManager.getInstance();
        ShareSdk agent = agentManager.getAgent(type);

        if (agent != null) {
            return agent.isLogined();
        }

        return false;
    }

    /**
     * Copies the agent's NativeStub params into a new map with applyParams. Returns null when
     * there is no agent or no stub.
     */
    public HashMap<String, String> getUserInfo(int type) {
        AgentManager agentManager = getInstance();
        ShareSdk agent = agentManager.getAgent(type);

        if (agent != null) {

            NativeStub stub = agent.getUserInfo();
            if (stub != null) {
                HashMap<String, String> map = new HashMap<>();
                stub.applyParams(map);
                return map;
            }
        }

        return null;
    }

    /**
     * Posts a SimpleLoginTask. The login result is only logged by SimpleLoginCallback.
     */
    public void login(int type) {
        MainHandler.post(new SimpleLoginTask(this, type));
    }

    public void setUserInfo(int type, HashMap<String, String> userInfo) {
        AgentManager agentManager = getInstance();
        ShareSdk agent = agentManager.getAgent(type);
        if (agent != null) {
            agent.setUserInfo(userInfo);
        }
    }

    /**
     * UpdateUserInfoTask chooses the untyped update when updateType is 0, and the typed update
     * otherwise.
     */
    public void updateUserInfo(int type, int updateType) {
        MainHandler.post(new UpdateUserInfoTask(this, type, updateType));
    }

    /**
     * The agent is looked up when the posted task runs. If there is none, handler receives null,
     * so callers must accept a null result.
     */
    public void login(final int type, final ProfileListener handler) {

        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AgentManager agentManager = getInstance();
                ShareSdk agent = agentManager.getAgent(type);
                if (agent != null) {
                    agent.login(handler);
                } else {
                    handler.onResult(null);
                }
            }
        });
    }

    /**
     * mode is passed to LoginTask as its loginType.
     */
    public void login(int type, int mode) {
        MainHandler.post(new LoginTask(this, type, mode));
    }

    public void updateUserInfo(final int type, final ProfileListener handler) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AgentManager agentManager = getInstance();
                ShareSdk agent = agentManager.getAgent(type);
                if (agent != null) {
                    agent.updateUserInfo(handler);
                } else {
                    handler.onResult(null);
                }
            }
        });
    }

    /**
     * Does nothing when no agent has this type.
     */
    public void logout(final int type) {

        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AgentManager agentManager = getInstance();
                ShareSdk agent = agentManager.getAgent(type);
                if (agent != null) {
                    agent.logout();
                }
            }
        });
    }

    public void share(final HashMap<String, String> data) {

        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (data == null || data.get(StringDecryptor.decrypt2(new byte[]{}, 52)) == null){
                    return;
                }
                AgentManager agentManager = AgentManager.getInstance();
                ShareSdk agent = agentManager.getAgent(Integer.parseInt(data.get(StringDecryptor.decrypt2(new byte[]{}, 45))));
                if (agent != null) {
                    agent.share(data, new ProfileListener() {
                        @Override
                        public void onResult(NativeStub profile) {

                            if (profile != null) {
                                Logger.logDebug(TAG, new StringBuilder().append(StringDecryptor.decrypt2(new byte[]{}, 169))
                                        .append(profile.getSignature()).toString());
                            }

                        }
                    });
                }
            }
        });
    }

    /**
     * Does nothing when no agent has this type.
     */
    public void openApplication(final int type) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AgentManager agentManager = getInstance();
                ShareSdk agent = agentManager.getAgent(type);
                if (agent != null) {
                    agent.openApplication();
                }
            }
        });
    }

    /**
     * Unlike login, handler is not called when data is invalid or no agent matches, so callers get
     * no result at all in those cases.
     */
    public void share(final HashMap<String, String> data, final ProfileListener handler) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (data == null || data.get(StringDecryptor.decrypt2(new byte[]{}, 98)) == null){
                    return;
                }
                AgentManager agentManager = AgentManager.getInstance();
                ShareSdk agent = agentManager.getAgent(Integer.parseInt(data.get(StringDecoder.decode(new byte[]{}, 246))));
                if (agent != null) {
                    agent.share(data, handler);
                }
            }
        });
    }

    /**
     * Same type lookup as share. The result's signature is only logged.
     */
    public void shareWithDialog(final HashMap<String, String> data) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (data == null || data.get(StringDecoder.decode(new byte[]{}, 215)) == null){
                    return;
                }
                AgentManager agentManager = AgentManager.getInstance();
                ShareSdk agent = agentManager.getAgent(Integer.parseInt(data.get(StringDecryptor.decrypt2(new byte[]{}, 84))));
                if (agent != null) {
                    agent.shareWithDialog(data, new ProfileListener() {
                        @Override
                        public void onResult(NativeStub profile) {

                            if (profile != null) {
                                Logger.logDebug(TAG, new StringBuilder().append(StringDecoder.decode(new byte[]{}, 55))
                                        .append(profile.getSignature()).toString());
                            }

                        }

                    });
                }
            }
        });
    }

    /**
     * handler is not called when data is invalid or no agent matches.
     */
    public void shareWithDialog(final HashMap<String, String> data, final ProfileListener handler) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (data == null || data.get(StringDecoder.decode(new byte[]{}, 237)) == null){
                    return;
                }
                AgentManager agentManager = AgentManager.getInstance();
                ShareSdk agent = agentManager.getAgent(Integer.parseInt(data.get(StringDecoder.decode(new byte[]{}, 212))));
                if (agent != null) {
                    agent.shareWithDialog(data, handler);
                }
            }
        });
    }

    /**
     * Before init runs, defaultType is 0.
     */
    public ShareSdk getDefaultAgent() {
        return getAgent(defaultType);
    }

    /**
     * Linear scan that returns the first agent with a matching type, or null if none matches.
     */
    public ShareSdk getAgent(int type) {
        for (ShareSdk agent : agents) {
            if (agent.getType() == type) {
                return agent;
            }
        }
        return null;
    }

    /**
     * Locks on this instance so concurrent first calls load the agents only once.
     */
    public void init() {
        synchronized (AgentManager.this) {

            if (inited){
                return;
            }

            inited = true;

            loadAgentConfigs(SdkCore.getInstance().getContext());

            for (String clazz : agentConfigs) {

                loadAgent(clazz);

            }

            // Set before the asset is read, so a missing or unreadable asset, or a value that
            // matches no name, leaves the default at 1.
            defaultType = 1;

            try {
             
                // Any failure while opening or parsing the asset is swallowed by the empty catch.
                InputStream stream = SdkCore.getInstance().getContext().getAssets().open(StringDecoder.decode(new byte[]{}, 138));
                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                Document document = documentBuilder.parse(stream);
                Element root = document.getDocumentElement();

                if (root != null) {
                    Element element = (Element) root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 143)).item(0);
                    if (element != null) {
                        String type = element.getTextContent();
                        // Case-insensitive comparison that maps four names to types 1 through 4 in
                        // order.
                        if (type.equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 252))) {
                            defaultType = 1;
                        } else if (type.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 89))) {
                            defaultType = 2;
                        } else if (type.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 59))) {
                            defaultType = 3;
                        } else if (type.equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 26))) {
                            defaultType = 4;
                        }
                    }
                }

            } catch (Exception e) {

            }

        }
    }

    /**
     * Same conversion as getUserInfo, applied to the agent's login result. Returns null when there
     * is no agent or no result.
     */
    public HashMap<String, String> getLoginResult(int type) {
        AgentManager agentManager = getInstance();
        ShareSdk agent = agentManager.getAgent(type);

        if (agent != null) {

            NativeStub profile = agent.getLoginResult();
            if (profile != null) {
                HashMap<String, String> map = new HashMap<>();
                profile.applyParams(map);
                return map;
            }
        }

        return null;
    }

    /**
     * Runs on the caller's thread. If path is non-empty and contains one decoded substring, every
     * occurrence of a second decoded string is removed from it. A null or empty path is passed on
     * unchanged.
     */
    public void launchMiniProgram(final int type, final String miniProgramId, final String path) {

        AgentManager agentManager = getInstance();
        ShareSdk agent = agentManager.getAgent(type);
        if (agent != null) {
            String shortenedPath = path;

            if (!TextUtils.isEmpty(path) && path.contains(StringDecoder.decode(new byte[]{}, 80))) {
                shortenedPath = path.replace(StringDecoder.decode(new byte[]{}, 33), "");
            }
            agent.launchMiniProgram(miniProgramId, shortenedPath);
        }

    }

    /**
     * Acts only for type 3. getPackageInfo throws when the named package is not installed. In that
     * case, or if any later step throws, the catch instead starts an intent whose URI is built
     * from pagePath. An exception inside the catch propagates.
     */
    public void launchPage(int type, String appId, String pagePath) {//page

        if (type == 3) {

            try {
                SdkCore.getInstance().getContext().getPackageManager().getPackageInfo(
                        StringDecryptor.decrypt2(new byte[]{}, 39), 0);
                Context ctx = SdkCore.getInstance().getContext();
                String action = StringDecoder.decode(new byte[]{}, 123);

                Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, 111) + appId);
                Intent intent = new Intent(action, uri);

                ctx.startActivity(intent);
            } catch (Exception e) {
                Context ctxt = SdkCore.getInstance().getContext();
                Uri app = Uri.parse(StringDecryptor.decrypt2(new byte[]{}, 209) + pagePath);
                String action = StringDecoder.decode(new byte[]{}, 196);

                Intent data = new Intent(action, app);

                ctxt.startActivity(data);
            }
        }
    }

    /**
     * Same type lookup as share. The invite result is ignored.
     */
    public void invite(final HashMap<String, String> inviteOption) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (inviteOption == null || inviteOption.get(StringDecryptor.decrypt2(new byte[]{}, 175)) == null){
                    return;
                }
                AgentManager agentManager = AgentManager.getInstance();
                ShareSdk agent = agentManager.getAgent(Integer.parseInt(inviteOption.get(StringDecryptor.decrypt2(new byte[]{}, 130))));
                if (agent != null) {
                    agent.invite(inviteOption, new ProfileListener() {
                        @Override
                        public void onResult(NativeStub data) {
                            // nothing
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs on the caller's thread. Returns false when the option or its type value is missing, or
     * when no agent matches.
     */
    public Boolean inviteEnable(HashMap<String, String> connectOption) {
        if (connectOption == null || connectOption.get(StringDecoder.decode(new byte[]{}, 237)) == null){
            return false;
        }
        AgentManager agentManager = AgentManager.getInstance();

        ShareSdk agent = agentManager.getAgent(Integer.parseInt(connectOption.get(StringDecryptor.decrypt2(new byte[]{}, 107))));
        if (agent != null) {
            return agent.inviteEnable();
        }
        return false;

    }

    /**
     * Returns false when no agent has this type.
     */
    public boolean isSupportSocialAgent(int type) {
        AgentManager agentManager = getInstance();
        ShareSdk agent = agentManager.getAgent(type);
        if (agent != null) {
            return agent.isSupport();
        }
        return false;
    }

    /**
     * Returns false when no agent has this type.
     */
    public boolean isInited(int type) {
        AgentManager agentManager = getInstance();
        ShareSdk agent = agentManager.getAgent(type);
        if (agent != null) {
            return agent.isInited();
        }
        return false;
    }

    /**
     * @param wxId appid
     */
    public void setWxAppid(String wxId) {

        // The value is stored before notifying, so waiting callbacks receive it. Later
        // registrations receive it at once when it is non-empty.
        this.wxAppid = wxId;

        notifyWxConfigCallbacks();
    }

    /**
     * Creates the list even when callback is null. With a non-empty appid, the callback runs
     * immediately on the caller's thread and is not stored. Otherwise it waits for setWxAppid.
     */
    public void registerWxConfigCallback(SdkConfig callback) {

        if (this.wxConfigCallbacks == null) {
            this.wxConfigCallbacks = new CopyOnWriteArrayList<>();
        }
        if (callback == null) return;

        if (!TextUtils.isEmpty(this.wxAppid)) {
            callback.onResult(this.wxAppid);
        } else {
            this.wxConfigCallbacks.add(callback);
        }

    }

    /**
     * Null callbacks are ignored. The same callback added twice is called twice per dispatch.
     */
    public void registerMiniProgramCallbacks(ShutdownController callback) {
        if (this.miniProgramCallbacks == null) {
            this.miniProgramCallbacks = new ArrayList<>();
        }
        if (callback != null) {
            this.miniProgramCallbacks.add(callback);
        }
    }

    /**
     * Calls log on every listener. Does nothing before any listener is registered.
     */
    public void dispatchLaunchMiniProgramResult(int code, String msg, String data) {

        if (this.miniProgramCallbacks == null || this.miniProgramCallbacks.isEmpty()) {
            return;
        }

        for (ShutdownController callback : this.miniProgramCallbacks) {
            if (callback == null) continue;
            callback.log(code, msg, data);
        }
    }

    /**
     * Like dispatchLaunchMiniProgramResult, but calls logDetailed with the scheme.
     */
    public void dispatchLaunchAppResult(String scheme, int code, String msg, String data) {

        if (this.miniProgramCallbacks == null || this.miniProgramCallbacks.isEmpty()) {
            return;
        }

        for (ShutdownController callback : this.miniProgramCallbacks) {
            if (callback == null) continue;
            callback.logDetailed(scheme, code, msg, data);
        }
    }

    /**
     * Always uses the agent of type 1, whatever defaultType is. If that agent is missing, handler
     * receives null.
     */
    public void openWxCustomer(final String newInstanceData, final String clickPoint, final ProfileListener handler) {

        MainHandler.post(new Runnable() {
            @Override
            public void run() {

                AgentManager agentManager = AgentManager.getInstance();
                ShareSdk agent = agentManager.getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(newInstanceData, clickPoint, handler);
                } else {
                    handler.onResult(null);

                }
            }
        });
    }

}
