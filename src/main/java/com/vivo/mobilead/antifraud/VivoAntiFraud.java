/*
 * Starts the anti-fraud SDK and holds its shared settings. create stores the option in the static
 * field that other classes read, and puts the application context into AppContextHolder. It then
 * runs the start-up steps in a fixed order on one background thread: read the vendor id, start
 * polling, open the id stores. The server-id callback is a single static slot that the polling
 * side reads through getServerIdCallback.
 */
package com.vivo.mobilead.antifraud;

import android.app.Application;
import android.content.Context;

import com.vivo.mobilead.antifraud.identity.DeviceIdManager;
import com.vivo.mobilead.antifraud.identity.DeviceIdProvider;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.Set;

/**
 * The anti-fraud SDK's entry: {@link #create} keeps the option and the app context, then, off the caller's thread,
 * reads the vendor id, starts asking the server for the device's server id (the registered callback gets it or
 * the error) and opens the device id stores.
 */
public final class VivoAntiFraud {
    /**
     * Volatile because RequestBuilder and IdentityCache read it from other threads. It stays null
     * until create succeeds, and readers treat null as "no url" or "no app id".
     */
    public static volatile VivoOption option;
    private static volatile IServerSmidCallback serverIdCallback;

    private VivoAntiFraud() {
    }

    /**
     * Returns false and sets nothing when either argument is null. On success it returns true as
     * soon as the thread has started, before any id has been read.
     */
    public static boolean create(Application application, final VivoOption vivoOption) {
        if (application == null || vivoOption == null) {
            return false;
        }
        option = vivoOption;
        final Context context = application.getApplicationContext();
        AppContextHolder.context = context;
        // The three steps run in sequence on one thread, so the vendor id is already set in
        // DeviceIdManager before polling starts and before the stores are opened.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceIdManager.getInstance().setOaid(
                        new com.vivo.mobilead.antifraud.deviceid.DeviceIdProvider(context).getId());
                DeviceIdProvider.getInstance().startPolling();
                DeviceIdManager.getInstance().init(context.getPackageName(), vivoOption.getAppId());
            }
        }).start();
        return true;
    }

    /**
     * Keeps only the latest callback: a second registration replaces the first, and passing null
     * clears it.
     */
    public static void registerServerIdCallback(IServerSmidCallback callback) {
        serverIdCallback = callback;
    }

    public static IServerSmidCallback getServerIdCallback() {
        return serverIdCallback;
    }

    /**
     * Receives the result of the server-id request: either the id or an error code.
     */
    public interface IServerSmidCallback {
        void onSuccess(String serverId);

        void onError(int code);
    }

    public interface IDeviceIdCallback {
        void onResult(String deviceId);
    }

    /** The SDK's settings: who the app is, where the server is and which items must not be collected. */
    public static final class VivoOption {
        private String organization;
        private String appId;
        private String publicKey;
        private String url;
        private String confUrl;
        private Set<String> notCollect;
        /**
         * Starts out true; no method in this class changes it.
         */
        private boolean pollingEnabled = true;
        private boolean forceRefresh;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setConfUrl(String confUrl) {
            this.confUrl = confUrl;
        }

        public void setNotCollect(Set<String> notCollect) {
            this.notCollect = notCollect;
        }

        public String getAppId() {
            return appId;
        }

        /** The organization is the key the requests are signed with. */
        public String getAppKey() {
            return organization;
        }

        /**
         * Returns the option's public key.
         */
        public String getAppSecret() {
            return publicKey;
        }

        public String getPosId() {
            return organization;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Returns null when setNotCollect has never been called, so callers must handle null as
         * well as an empty set.
         */
        public Set<String> getDisabledKeys() {
            return notCollect;
        }

        public boolean isPollingEnabled() {
            return pollingEnabled;
        }

        public boolean isForceRefresh() {
            return forceRefresh;
        }
    }
}
