/*
 * Runs one authentication attempt for an activity and then routes later commands and ability
 * checks. authenticate records the callback, activity and client id, and copies token, plugin
 * version and sign into the shared params map. When the dynamic client is loaded it binds a
 * PluginServiceClient; otherwise it runs PluginContext at once. The service client answers through
 * onStrategyResult, and notifyVerifyOk and notifyVerifyFailed deliver the outcome and clear the
 * per-attempt state on the shared singleton.
 */
package com.vivo.unionsdk.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.PluginContext;
import com.vivo.sdkplugin.params.Params;
import com.vivo.sdkplugin.params.PluginRegistry;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.deviceinfo.ReportUtils;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClient;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.plugin.BasePluginClient;
import com.vivo.unionsdk.plugin.PluginServiceClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.security.strings.o0OO0o0_2;
import app.security.strings.ooO0O0oo_2;

public class AuthVerifier implements BasePluginClient.ClientCallback {

	private Handler handler;
	private Activity activity;
	private AuthenticCallback callback;
	private String clientId;
	private PluginServiceClient connector;
	private String token;
	private String pluginVersion;
	private String pluginSign;
	private HashMap<String, String> params;
	/**
	 * Guards authenticate against overlapping calls; a delayed task clears it, not the result
	 * callbacks.
	 */
	private boolean verifying = false;

	private AuthVerifier() {
		handler = new Handler();
		params = new HashMap<>();
	}

	public static boolean setVerifying(AuthVerifier verifier, boolean isVerifying) {
		verifier.verifying = isVerifying;
		return isVerifying;
	}

	public static AuthVerifier getInstance() {
		return InstanceHolder.INSTANCE;
	}

	@Override
	public void onStrategyResult(int resultCode) {
		// A non-zero result drops the service client, so later sendViaService calls find no
		// service; success or not, the attempt continues through PluginContext with the stored
		// data.
		if (resultCode != 0) {
			connector = null;
		}
		PluginContext.create(callback, activity, clientId, token, pluginVersion, pluginSign).execute();
	}

	private ExecuteServiceAIDL getService() {
		if (connector == null || connector.getAidlService() == null) {
			return null;
		}
		return connector.getAidlService();
	}

	private void fillParams() {
		// Reads the fields as they are at this moment, so setToken must run before authenticate
		// for the token to reach the map.
		params.put(ooO0O0oo_2.o0OO0o0(new byte[]{}, 46), token);
		params.put(ooO0O0oo_2.o0OO0o0(new byte[]{}, 229), pluginVersion);
		params.put(ooO0O0oo_2.o0OO0o0(new byte[]{}, 59), pluginSign);
	}

	private void loadPluginInfo(String targetPkg) {
		Params pluginConf = PluginRegistry.getInstance().getPluginForPackage(targetPkg);
		// With no registered plugin for the package, version and sign keep whatever an earlier
		// attempt stored.
		if (pluginConf != null) {
			pluginVersion = pluginConf.getId();
			pluginSign = pluginConf.getSign();
		}
	}

	public void authenticate(AuthenticCallback callback, Activity activity, String clientId) {
		// A second call within about one second of the first is dropped without any callback.
		if (verifying) {
			return;
		}
		String raw = o0OO0o0_2.o0OO0o0(new byte[]{}, 175) + activity.getPackageName();
		LOG.d(o0OO0o0_2.o0OO0o0(new byte[]{}, 67), raw);
		// Posted on the Handler created with the singleton, so the flag resets after 1000 ms even
		// if no result has arrived.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				setVerifying(AuthVerifier.this, false);
			}
		}, 1000L);
		verifying = true;
		this.callback = callback;
		this.activity = activity;
		this.clientId = clientId;
		loadPluginInfo(activity.getPackageName());
		fillParams();
		ReportUtils.reportWithParams(this.activity, ooO0O0oo_2.o0OO0o0(new byte[]{}, 112), new String[0]);
		// Leaves connector null when the dynamic client is not loaded; the check below then runs
		// PluginContext directly instead of waiting for onStrategyResult.
		bindService(activity);
		if (connector == null) {
			PluginContext.create(callback, activity, clientId, token, pluginVersion, pluginSign).execute();
		}
	}

	private void sendViaService(String pkg, BaseCommand cmd) {
		try {
			if (getService() != null) {
				// Skipped without error when no service is bound; a RemoteException is only
				// logged, so callers get no failure signal.
				getService().doCommand(cmd.getCommandKey(), cmd.getJsonArg(), pkg, 4771);
			}
		} catch (RemoteException e) {
			LOG.i(o0OO0o0_2.o0OO0o0(new byte[]{}, 183), o0OO0o0_2.o0OO0o0(new byte[]{}, 226), e);
		}
	}

	private boolean checkAbilityViaService(String pkg) {
		if (getService() != null) {
			try {
				return getService().checkApkAbility(pkg, null, null);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	private void bindService(Context ctx) {
		if (isDynamicReady()) {
			int ver = Helpers.getAppVersionCode(ctx, o0OO0o0_2.o0OO0o0(new byte[]{}, 15));
			// The service client gets this object as its callback, so its outcome arrives in
			// onStrategyResult.
			connector = new PluginServiceClient(ctx, ooO0O0oo_2.o0OO0o0(new byte[]{}, 148),
					1, ver, this);
			connector.start();
			CommandClient.getInstance().init(ctx);
		} else {
			connector = null;
		}
	}

	public static class InstanceHolder {
		public static AuthVerifier INSTANCE = new AuthVerifier();
	}

	public void setToken(String token) {
		this.token = token;
	}

	public boolean isDynamicReady() {
		return DynamicClient.getInstance().isLoaded();
	}

	/**
	 * Uses the bound AIDL service while the dynamic client is loaded, otherwise CommandClient.
	 */
	public void sendCommand(String pkg, BaseCommand cmd) {
		if (isDynamicReady()) {
			sendViaService(pkg, cmd);
		} else {
			CommandClient.getInstance().sendCommandToServer(pkg, cmd);
		}
	}

	public boolean checkApkAbility2(String pkg) {
		if (isDynamicReady()) {
			return checkAbilityViaService(pkg);
		}
		return CommandClient.getInstance().checkApkAbility(pkg);
	}

	/**
	 * Returns the live map, so callers see and can alter the values fillParams wrote.
	 */
	public Map<String, String> getParams() {
		return params;
	}

	public void notifyVerifyFailed(int errorCode) {
		LOG.d(ooO0O0oo_2.o0OO0o0(new byte[]{}, 111), o0OO0o0_2.o0OO0o0(new byte[]{}, 206) + errorCode);
		if (callback != null) {
			callback.verifyFailed(errorCode);
		}
		String[] params = new String[] { String.valueOf(errorCode) };
		ReportUtils.reportWithParams(activity,
				ooO0O0oo_2.o0OO0o0(new byte[]{}, 204), params);
		// Runs after the callback and report because reset nulls both activity and callback.
		reset();
	}

	public void notifyVerifyOk() {
		LOG.d(ooO0O0oo_2.o0OO0o0(new byte[]{}, 113), ooO0O0oo_2.o0OO0o0(new byte[]{}, 190));
		if (callback != null) {
			callback.verifyOk();
		}
		String[] params = new String[] { ooO0O0oo_2.o0OO0o0(new byte[]{}, 103) };
		ReportUtils.reportWithParams(activity, ooO0O0oo_2.o0OO0o0(new byte[]{}, 152), params);
		reset();
	}

	/**
	 * Clears per-attempt references and SdkCore listeners; token, plugin version, sign, params and
	 * the verifying flag are kept.
	 */
	private void reset() {
		activity = null;
		connector = null;
		callback = null;
		SdkCore.getInstance().clearVerifyCallback();
		SdkCore.getInstance().clearGamePluginListener();
	}
}
