/*
 * Receives the loaded SDK client from ClientLoader, stores it in SdkManager, times the load,
 * reports stability data and then posts client initialization to the UI thread. The constructor
 * captures what SdkManager.init had at hand, including the timestamp taken before loading began.
 * ClientInitCallback later reads sdkManager and record back from this object, so one
 * StabilityRecord collects both the load and the init timings.
 */
package com.vivo.unionsdk.client2;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class ClientCallback implements ClientLoader.ClientLoadCallback {
    public final SdkManager sdkManager;
    public final ClientLoader loader;
    public final StabilityReporter.StabilityRecord record;
    /**
     * Taken in SdkManager.init before the ClientLoader was created, so loadTime spans the whole
     * load up to this callback.
     */
    public final long startTime;
    public final Context context;
    public final String appId;
    public final VivoConfigInfo config;

    public ClientCallback(SdkManager manager, ClientLoader clientLoader, StabilityReporter.StabilityRecord stabilityRecord, long startTime, Context context, String appId, VivoConfigInfo info) {
        this.sdkManager = manager;
        this.loader = clientLoader;
        this.record = stabilityRecord;
        this.startTime = startTime;
        this.context = context;
        this.appId = appId;
        this.config = info;
    }

    @Override
    public void onClientReady(ISdkClient client, int i) {
        String str = StringDecryptor.decrypt(new byte[]{}, 176) + client.getClass().getClassLoader();
        LOG.d(StringDecoder.decode(new byte[]{}, 91), str);
        // The client handed to the callback becomes sdkClient, which switches getClientClassLoader
        // from SdkManager's own loader to this client's defining loader.
        SdkManager.setSdkClient(this.sdkManager, client);
        // pendingClient is what SdkManager.initClient later starts the init queue on, so
        // initClient depends on this callback having run first.
        SdkManager.setPendingClient(this.sdkManager, this.loader.getClient());
        // For example, startTime 1000 and a current time of 1250 give a loadTime of 250 ms.
        this.record.loadTime = System.currentTimeMillis() - this.startTime;
        // Taken before the report and the UI-thread hop, so the initTime computed in
        // ClientInitCallback includes both.
        long currentTimeMillis = System.currentTimeMillis();
        StabilityReporter.report(this.context, i, this.record);
        ClientInitCallback initCallback = new ClientInitCallback(this, currentTimeMillis);
        ThreadUtils.runOnUiThread(new InitClientTask(this, initCallback));
    }
}
