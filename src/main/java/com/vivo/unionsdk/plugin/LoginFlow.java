/*
 * Chooses and starts the connection strategy for login and tracks its state. launch picks a
 * PluginServiceClient or a FallbackStrategy from the channel type and the version code of a
 * looked-up package, then starts it with this object as callback. The result code arrives in
 * onStrategyResult, becomes the new state, and is passed to SdkCore and reported; a failure also
 * triggers PluginGate.startLoad.
 */
package com.vivo.unionsdk.plugin;

import android.content.Context;
import android.widget.Toast;

import com.vivo.unionsdk.ResourceStrings;
import com.vivo.unionsdk.deviceinfo.ReportUtils;
import com.vivo.unionsdk.login.PluginGate;
import com.vivo.unionsdk.login.SdkCore;
import com.vivo.unionsdk.parser.DynamicLoadHelper;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.security.strings.o0OO0o0_2;
import app.security.strings.ooO0O0oo_2;

public class LoginFlow implements BasePluginClient.ClientCallback {

	private BasePluginClient strategy;
	private Context appContext;
	private String appKey;
	/**
	 * 1 before start and 2 while launching; after that it holds the strategy's result code, or 5
	 * when launch runs with the plugin disabled.
	 */
	private int state = 1;
	private int channelType;
	private boolean useCommandMode = false;

	public LoginFlow(Context context, String appKey, int channelType) {
		this.appContext = context.getApplicationContext();
		this.appKey = appKey;
		this.channelType = channelType;
	}

	public int getState() {
		return state;
	}

	public BasePluginClient getStrategy() {
		return strategy;
	}

	public void start() {
		// Only state 2 blocks a restart, so a call after any result launches again.
		if (state == 2) {
			LOG.w(ooO0O0oo_2.o0OO0o0(new byte[]{}, 31),
					o0OO0o0_2.o0OO0o0(new byte[]{}, 96));
			return;
		}
		state = 2;
		launch(true);
	}

	private void setState(int stateValue) {
		state = stateValue;
		SdkCore.getInstance().onInvokerReady(state);
		if ((stateValue == 3 || stateValue == 4)
				&& !Helpers.isVivoMobile()) {
			Toast.makeText(appContext, ResourceStrings.getString(ooO0O0oo_2.o0OO0o0(new byte[]{}, 228)), Toast.LENGTH_SHORT).show();
		}
		HashMap<String, String> params = new HashMap<>();
		params.put(o0OO0o0_2.o0OO0o0(new byte[]{}, 7), o0OO0o0_2.o0OO0o0(new byte[]{}, 43));
		String stateText = String.valueOf(state);
		params.put(ooO0O0oo_2.o0OO0o0(new byte[]{}, 219), stateText);
		ReportUtils.reportData(params, appContext, channelType, appContext.getPackageName(), null);
	}

	public void launch(boolean enablePlugin) {
		String raw = ooO0O0oo_2.o0OO0o0(new byte[]{}, 170) + enablePlugin;
		LOG.i(ooO0O0oo_2.o0OO0o0(new byte[]{}, 61), raw);
		if (!enablePlugin) {
			setState(5);
		} else {
			if (strategy != null) {
				strategy.release();
			}
			int verCode = Helpers.getAppVersionCode(appContext, ooO0O0oo_2.o0OO0o0(new byte[]{}, 49));
			// Example: channel 2 with code 550 takes the fallback; channel 1 with code 5 takes
			// command mode, since no minimum applies to it.
			if (verCode < 0) {
				useCommandMode = false;
			} else if (channelType == 0 && verCode < 9) {
				useCommandMode = false;
			} else if (channelType == 2 && verCode < 600) {
				useCommandMode = false;
			} else {
				useCommandMode = true;
			}
			// Overrides the channel rules: this package name needs code 600 or higher whatever the
			// channel.
			if (appContext.getPackageName().equals(ooO0O0oo_2.o0OO0o0(new byte[]{}, 189)) && verCode < 600) {
				useCommandMode = false;
			}
			if (useCommandMode) {
				strategy = new PluginServiceClient(appContext, appKey, channelType, verCode, this);
				DynamicLoadHelper.checkAndLoad(appContext);
			} else {
				strategy = new FallbackStrategy(appContext, appKey, channelType, this);
				DynamicLoadHelper.checkAndLoad(appContext);
			}
			strategy.start();
		}
	}

	@Override
	public void onStrategyResult(int resultCode) {
		// Failure discards the strategy and starts the plugin load path before the state is
		// published.
		if (resultCode != 0) {
			strategy = null;
			PluginGate.getInstance().startLoad();
		}
		setState(resultCode);
	}
}
