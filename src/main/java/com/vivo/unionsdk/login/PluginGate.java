/*
 * Holds the app-level setup for starting the SDK manager and decides whether the plugin path
 * counts as ready. init must run before startLoad, which passes the stored context, key and config
 * to SdkManager and marks the plugin as loaded. checkPluginAvailable reads a device-dependent flag
 * and hands it to resolveReady, which on non-vivo devices falls back to that loaded mark.
 */
package com.vivo.unionsdk.login;

import android.content.Context;

import com.vivo.unionsdk.FlagStore;
import com.vivo.unionsdk.client2.SdkManager;
import com.vivo.unionsdk.deviceinfo.ReportUtils;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.security.strings.o0OO0o0_2;
import app.security.strings.ooO0O0oo_2;

public class PluginGate {

	private Context appContext;
	private String clientKey;
	private VivoConfigInfo configInfo;
	private boolean pluginLoaded = false;

	private PluginGate() {
	}

	public static PluginGate getInstance() {
		return InstanceHolder.INSTANCE;
	}

	public void init(Context context, String clientKey, VivoConfigInfo configInfo) {
		this.appContext = context.getApplicationContext();
		this.clientKey = clientKey;
		this.configInfo = configInfo;
	}

	public void startLoad() {
		pluginLoaded = true;
		LOG.d(ooO0O0oo_2.o0OO0o0(new byte[]{}, 208), o0OO0o0_2.o0OO0o0(new byte[]{}, 173));
		SdkManager.getInstance().init(appContext, clientKey, configInfo);
		HashMap<String, String> data = new HashMap<>();
		data.put(o0OO0o0_2.o0OO0o0(new byte[]{}, 112), ooO0O0oo_2.o0OO0o0(new byte[]{}, 168));
		ReportUtils.reportData(data, appContext, 1, appContext.getPackageName(), null);
	}

	public boolean resolveReady(boolean dispatcherReady) {
		// Returns pluginLoaded only on a non-vivo device when dispatcherReady is false; e.g.
		// non-vivo, false, after startLoad gives true, while a vivo device with false gives false.
		return !Helpers.isVivoMobile() && !dispatcherReady ? pluginLoaded : dispatcherReady;
	}

	public boolean checkPluginAvailable(Context pkgMgr, int channelType) {
		boolean loginAccountFlag;
		if (Helpers.isVivoMobile()) {
			loginAccountFlag = FlagStore.getInstance(pkgMgr)
					.getFlag(ooO0O0oo_2.o0OO0o0(new byte[]{}, 65), false);
		} else {
			// Inverted flag with default false, so on non-vivo devices the value is true unless
			// the stored flag is set.
			loginAccountFlag = !FlagStore.getInstance(pkgMgr)
					.getFlag(o0OO0o0_2.o0OO0o0(new byte[]{}, 255), false);
		}
		String isVivo = Helpers.isVivoMobile() + "";
		String raw = ooO0O0oo_2.o0OO0o0(new byte[]{}, 193) + isVivo + o0OO0o0_2.o0OO0o0(new byte[]{}, 203) + loginAccountFlag;
		LOG.d(o0OO0o0_2.o0OO0o0(new byte[]{}, 93), raw);
		// Channel type 2 forces false, so the answer becomes pluginLoaded on non-vivo devices and
		// false on vivo ones.
		if (channelType == 2) {
			loginAccountFlag = false;
		}
		boolean resolvedReady = getInstance().resolveReady(loginAccountFlag);
		return resolvedReady;
	}

	public static class InstanceHolder {
		public static PluginGate INSTANCE = new PluginGate();
	}
}
