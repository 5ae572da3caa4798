/*
 * Decides, per data type, whether device data such as IMEI, location or network type may be read,
 * and returns either the collected value or a fallback. A singleton holds four mask/flag pairs.
 * resolveString and resolveFlag choose one pair from AdSdkManager's default-access switch and
 * access mode, then test the bit for the data type's code with isBitSet. A set flag bit hands the
 * decision to the mask, while a clear one leaves it to the caller's boolean, which mostly comes
 * from defaultController. fetchValue maps each code to a DeviceInfoCollector getter.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.mobilead.manager.AdSettings;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

public class DeviceInfoHolder {

	private VCustomController customController;
	/**
	 * volatile, so the double-checked locking in getInstance sees a fully built instance.
	 */
	private volatile static DeviceInfoHolder instance = null;
	/**
	 * Code n reads bit n-1. This mask therefore allows codes 1–6 and 9–12 (and -101, which shares
	 * code 10) and denies 7, 8, 13 and 14. All flags start at 0, so the caller's boolean decides
	 * every code until setModeX or setCustomController changes them.
	 */
	private volatile int typeMaskA = 0b111100111111;
	private volatile int typeFlagA = 0;
	/**
	 * Allows codes 1, 2, 3, 5, 9, 11 and 12 only. Code 4 (IMEI) is denied whenever its flag bit is
	 * set.
	 */
	private volatile int typeMaskC = 0b110100010111;
	private volatile int typeFlagC = 0;
	private volatile int typeMaskB = 0b111100111111;
	private volatile int typeFlagB = 0;
	/**
	 * Allows codes 1–5, 9, 11 and 12.
	 */
	private volatile int typeMaskD = 0b110100011111;
	private volatile int typeFlagD = 0;

	/**
	 * Each method asks the app's controller and returns a built-in default when it is null or
	 * throws. The defaults are: true for phone state, personal recommendation, app list and
	 * write-external; false for MAC and IMSI; the default-access switch for location and Android
	 * ID; access mode other than 1 for IP; and the base VCustomController answer for IMEI and
	 * location.
	 */
	private VCustomController defaultController = new VCustomController(){

		@Override
		public boolean isCanUsePhoneState() {
			VCustomController temp = null;
			try {
				// Reading the field once into a local keeps the null check and the call on the
				// same controller, even if setCustomController replaces it meanwhile.
				temp = customController;
				if(temp != null){
					return temp.isCanUsePhoneState();
				}
			} catch (Exception e) {

			}
			return true;
		}

		@Override
		public boolean isCanUseLocation() {
			VCustomController temp = null;
			try {
				temp = customController;
				if(temp != null){
					return temp.isCanUseLocation();
				}
			} catch (Exception e) {

			}
			return AdSdkManager.getInstance().isDefaultAccessEnabled();
		}

		@Override
		public String getImei() {
			VCustomController temp = null;
			try {
				temp = customController;
				if(temp != null){
					return temp.getImei();
				}
			} catch (Exception e) {

			}
			return super.getImei();
		}

		@Override
		public VLocation getLocation() {
			VCustomController temp = null;
			try {
				temp = customController;
				if(temp != null){
					return temp.getLocation();
				}
			} catch (Exception e) {

			}
			return super.getLocation();
		}

		@Override
		public boolean isCanPersonalRecommend() {
			VCustomController temp = null;
			try {
				temp = customController;
				if(temp != null){
					return temp.isCanPersonalRecommend();
				}
			} catch (Exception e) {

			}
			return true;
		}

		@Override
		public boolean isCanUseApplist() {
			VCustomController temp = null;
			try {
				temp = customController;
				if(temp != null){
					return temp.isCanUseApplist();
				}
			} catch (Exception e) {

			}
			return true;
		}

		@Override
		public boolean isCanUseMac() {
			VCustomController temp = null;
			try {
				temp = customController;
				if(temp != null){
					return temp.isCanUseMac();
				}
			} catch (Exception e) {

			}
			return false;
		}

		@Override
		public boolean isCanUseAndroidId() {
			VCustomController temp = null;
			try {
				temp = customController;
				if(temp != null){
					return temp.isCanUseAndroidId();
				}
			} catch (Exception e) {

			}
			return AdSdkManager.getInstance().isDefaultAccessEnabled();
		}

		@Override
		public boolean isCanUseIp() {
			VCustomController temp = null;
			try {
				temp = customController;
				if(temp != null){
					return temp.isCanUseIp();
				}
			} catch (Exception e) {

			}
			return AdSdkManager.getInstance().getAccessMode() != 1;
		}

		@Override
		public boolean isCanUseImsi() {
			VCustomController temp = null;
			try {
				temp = customController;
				if(temp != null){
					return temp.isCanUseImsi();
				}
			} catch (Exception e) {

			}
			return false;
		}

		@Override
		public boolean isCanUseWriteExternal() {
			VCustomController temp = null;
			try {
				temp = customController;
				if(temp != null){
					return temp.isCanUseWriteExternal();
				}
			} catch (Exception e) {
			}
			return true;
		}
	};

	private DeviceInfoHolder() {
	}

	/**
	 * Updates the A pair in memory and stores both values through AdSettings. setModeC, setModeB
	 * and setModeD do the same for their pairs.
	 */
	public void setModeA(int mask, int flags){
		this.typeMaskA = mask;
		this.typeFlagA = flags;
		AdSettings.getInstance().putInt(StringDecryptor.decrypt2(new byte[]{}, 98), mask);
		AdSettings.getInstance().putInt(StringDecoder.decode(new byte[]{}, 194), flags);
	}

	public void setModeC(int mask, int flags){
		this.typeMaskC = mask;
		this.typeFlagC = flags;
		AdSettings.getInstance().putInt(StringDecoder.decode(new byte[]{}, 103), mask);
		AdSettings.getInstance().putInt(StringDecoder.decode(new byte[]{}, 87), flags);
	}

	public void setModeB(int mask, int flags){
		this.typeMaskB = mask;
		this.typeFlagB = flags;
		AdSettings.getInstance().putInt(StringDecryptor.decrypt2(new byte[]{}, 25), mask);
		AdSettings.getInstance().putInt(StringDecryptor.decrypt2(new byte[]{}, 171), flags);
	}

	public void setModeD(int mask, int flags){
		this.typeMaskD = mask;
		this.typeFlagD = flags;
		AdSettings.getInstance().putInt(StringDecryptor.decrypt2(new byte[]{}, 1), mask);
		AdSettings.getInstance().putInt(StringDecoder.decode(new byte[]{}, 155), flags);
	}

	public VLocation getLocation() {
		return defaultController.getLocation();
	}

	public String getImei() {
		// The controller's own IMEI is the fallback, so a denied read still returns what the app
		// supplied. An allowed read returns the collector's value for code 4 instead.
		return resolveString(4, readImei(),
				defaultController.isCanUsePhoneState(),
				defaultController.isCanUsePhoneState(),
				defaultController.isCanUsePhoneState(),
				defaultController.isCanUsePhoneState());
	}

	public String getLocationText() {
		VLocation location = getLocation();
		String locationStr = "";
		if (location != null){
			// The fallback text is longitude, a separator, then latitude from the controller's
			// location. It stays empty when there is no location.
			locationStr = location.getLng() + StringDecryptor.decrypt2(new byte[]{}, 197) + location.getLat();
		}
		return resolveString(5, locationStr,
				defaultController.isCanUseLocation(),
				defaultController.isCanUseLocation(),
				defaultController.isCanUseLocation(),
				defaultController.isCanUseLocation());
	}

	public String getMacText() {
		return resolveString(1, "",
				defaultController.isCanUseMac(),
				defaultController.isCanUseMac(),
				defaultController.isCanUseMac(),
				defaultController.isCanUseMac());
	}

	public String getValue13() {
		return resolveString(13, "",
				true, true, true, true);
	}

	public String getValue10() {
		return resolveString(10, "",
				true, true, true, true);
	}

	public String getValue101() {
		// Code -101 is tested against the bit of code 10. When allowed it returns the collector's
		// network type as text, otherwise "-1".
		return resolveString(-101, String.valueOf(-1),
				true, true, true, true);
	}

	public int getPersonalRecommendCode() {
		// Returns 1 when personal recommendation is allowed, else 0.
		return defaultController.isCanPersonalRecommend() ? 1 : 0;
	}

	public String getDeviceIdentifier() {
		String imeiText = getImei();
		// An empty IMEI, or one equal to a fixed marker, is replaced with the IMEI saved in
		// AdSettings. If that is still empty or equals a second marker, a fixed constant is
		// returned.
		String normalizedImei = (TextUtils.isEmpty(imeiText)
				|| StringDecryptor.decrypt2(new byte[]{}, 75).equals(imeiText))
				? AdSettings.getInstance().getSavedImei() : imeiText;
		return (TextUtils.isEmpty(normalizedImei)
				|| TextUtils.equals(StringDecoder.decode(new byte[]{}, 17), normalizedImei))
				? StringDecoder.decode(new byte[]{}, 194) : normalizedImei;
	}

	public String getValue12() {
		return resolveString(12, "",
				true, true, true, true);
	}

	public String getValue11() {
		// Only the C pair gets false here. With default access off and mode 1, code 11 is fetched
		// only when bit 10 of typeFlagC is set, and the default typeMaskC has that bit set. The
		// other pairs fetch it unless a set flag bit meets a clear mask bit.
		return resolveString(11, "",
				true, false, true, true);
	}

	public void loadAll() {
		// Each lookup runs once and its result is discarded, so only what the calls themselves do
		// remains.
		getMacText();
		getImei();
		getLocationText();
		getAndroidIdValue();
		getValue10();
		getValue11();
		getValue101();
		getValue14();
		getValue13();
		getValue12();
	}

	public boolean isApplistAllowed() {
		return resolveFlag(3,
				defaultController.isCanUseApplist(),
				defaultController.isCanUseApplist(),
				defaultController.isCanUseApplist(),
				defaultController.isCanUseApplist());
	}

	public boolean isIpAllowed() {
		return resolveFlag(2,
				defaultController.isCanUseIp(),
				defaultController.isCanUseIp(),
				defaultController.isCanUseIp(),
				defaultController.isCanUseIp());
	}

	public boolean isLocationAllowed() {
		return resolveFlag(5,
				defaultController.isCanUseLocation(),
				defaultController.isCanUseLocation(),
				defaultController.isCanUseLocation(),
				defaultController.isCanUseLocation());
	}

	public boolean isMacAllowed() {
		return resolveFlag(1,
				defaultController.isCanUseMac(),
				defaultController.isCanUseMac(),
				defaultController.isCanUseMac(),
				defaultController.isCanUseMac());
	}

	public boolean isValue10Allowed() {
		return resolveFlag(10, true, true, true, true);
	}

	public boolean isPhoneStateAllowed() {
		return resolveFlag(4,
				defaultController.isCanUsePhoneState(),
				defaultController.isCanUsePhoneState(),
				defaultController.isCanUsePhoneState(),
				defaultController.isCanUsePhoneState());
	}

	public boolean isNetworkAllowed() {
		// Requires both IP (code 2) and MAC (code 1) to pass.
		return isIpAllowed() && isMacAllowed();
	}

	public boolean isWriteExternalAllowed() {
		return resolveFlag(6,
				defaultController.isCanUseWriteExternal(),
				defaultController.isCanUseWriteExternal(),
				defaultController.isCanUseWriteExternal(),
				defaultController.isCanUseWriteExternal());
	}

	public static DeviceInfoHolder getInstance() {
		// The unsynchronized check skips locking once the instance exists. The second check stops
		// two threads that both saw null from building two instances.
		if (instance == null) {
			synchronized (DeviceInfoHolder.class) {
				if (instance == null) {
					instance = new DeviceInfoHolder();
				}

			}
		}
		return instance;
	}

	// Code -101 shares bit 10
	private boolean isBitSet(int bitmask, int code) {
		// For example, code 5 reads bit 4 and code -101 reads bit 9.
		int index = code == -101 ? 10 : code;
		return extractBit(bitmask, index) != 0;
	}

	public String getAndroidIdValue() {
		return resolveString(9, "",
				defaultController.isCanUseAndroidId(),
				defaultController.isCanUseAndroidId(),
				defaultController.isCanUseAndroidId(),
				defaultController.isCanUseAndroidId());
	}

	public String getLanguage() {
		return java.util.Locale.getDefault().getLanguage();
	}

	public String getVersionName() {
		return DeviceInfo2.getVersionName();
	}

	public boolean isTimeoutConfigEnabled() {
		// True whenever ConfigManager returns any config at all, whatever its contents.
		return ConfigManager.getInstance().getConfig() != null;
	}

	public boolean isPersonalRecommend() {
		return defaultController.isCanPersonalRecommend();
	}

	public String getValue14() {
		return resolveString(14, "",
				true, true, true, true);
	}

	public String readImei() {
		return defaultController.getImei();
	}

	public void setCustomController(VCustomController customController){
		this.customController = customController;
		// Gives the collector the SDK context, then reloads all four pairs from AdSettings. When
		// nothing is stored, it falls back to the same defaults as the field initializers.
		DeviceInfoCollector.getInstance().setContext(AdSdkManager.getInstance().getContext());

		this.typeMaskA = AdSettings.getInstance().getInt(StringDecoder.decode(new byte[]{}, 78), 0xF3F);
		this.typeFlagA = AdSettings.getInstance().getInt(StringDecoder.decode(new byte[]{}, 248), 0);
		this.typeMaskC = AdSettings.getInstance().getInt(StringDecoder.decode(new byte[]{}, 63), 0xD17);
		this.typeFlagC = AdSettings.getInstance().getInt(StringDecryptor.decrypt2(new byte[]{}, 191), 0);
		this.typeMaskB = AdSettings.getInstance().getInt(StringDecryptor.decrypt2(new byte[]{}, 73), 0xF3F);
		this.typeFlagB = AdSettings.getInstance().getInt(StringDecoder.decode(new byte[]{}, 116), 0);
		this.typeMaskD = AdSettings.getInstance().getInt(StringDecoder.decode(new byte[]{}, 236), 0xD1F);
		this.typeFlagD = AdSettings.getInstance().getInt(StringDecoder.decode(new byte[]{}, 171), 0);
	}

	private String resolveString(int code, String defaultValue,
							   boolean availableA, boolean availableC, boolean availableB, boolean availableD) {
		// Pair selection: default access on with mode 1 uses A; on with any other mode uses B; off
		// with mode 1 uses C; off otherwise uses D.
		if(AdSdkManager.getInstance().isDefaultAccessEnabled()){
			if(AdSdkManager.getInstance().getAccessMode() == 1){
				return resolveWithMask(typeFlagA, typeMaskA, code, defaultValue, availableA);
			}else{
				return resolveWithMask(typeFlagB, typeMaskB, code, defaultValue, availableB);
			}
		}else{
			if(AdSdkManager.getInstance().getAccessMode() == 1){
				return resolveWithMask(typeFlagC, typeMaskC, code, defaultValue, availableC);
			}else{
				return resolveWithMask(typeFlagD, typeMaskD, code, defaultValue, availableD);
			}
		}
	}

	// A set flag bit lets the mask decide; otherwise the caller's permission decides
	private String resolveWithMask(int flags, int mask, int code,
									String defaultValue, boolean available) {
		// Example with the default A mask and flags 0b10000: code 5 has its flag bit set, so the
		// set mask bit decides and the value is fetched even if the caller passed false. Code 4
		// has a clear flag bit, so the caller's boolean decides.
		if(isBitSet(flags, code)){
			if(isBitSet(mask, code)){
				return fetchValue(code);
			}else{
				return defaultValue;
			}
		}else{
			return available ? fetchValue(code) : defaultValue;
		}
	}

	private String fetchValue(int code) {
		// Codes with no case, such as 2, 3 and 6, return an empty string.
		switch (code) {
		case 1:
			return DeviceInfoCollector.getInstance().getAndroidId();
		case 4:
			return DeviceInfoCollector.getInstance().getImei();
		case 5:
			return DeviceInfoCollector.getInstance().getLocation();
		case 9:
			return DeviceInfoCollector.getInstance().getSettingValue();
		case 10:
			return DeviceInfoCollector.getInstance().getUdid();
		case 11:
			return DeviceInfoCollector.getInstance().getDeviceId();
		case 12:
			return DeviceInfoCollector.getInstance().getUserAgent();
		case 13:
			return DeviceInfoCollector.getInstance().getSimOperatorName();
		case 14:
			return DeviceInfoCollector.getInstance().getOperatorCode();
		case -101:
			return String.valueOf(DeviceInfoCollector.getInstance().getNetworkType());
		default:
			return "";
		}
	}

	/**
	 * Uses the same pair selection and bit test as resolveString but returns the decision without
	 * fetching anything. For example, with bit 1 of typeFlagD set and the default typeMaskD, code
	 * 2 yields true whatever the caller passes.
	 */
	public boolean resolveFlag(int code, boolean availableA, boolean availableC,
							   boolean availableB, boolean availableD) {
		if (AdSdkManager.getInstance().isDefaultAccessEnabled()){
			if(AdSdkManager.getInstance().getAccessMode() == 1){
				if(isBitSet(typeFlagA, code)){
					return isBitSet(typeMaskA, code);
				}else{
					return availableA;
				}
			}else{
				if(isBitSet(typeFlagB, code)){
					return isBitSet(typeMaskB, code);
				}else{
					return availableB;
				}
			}
		}else{
			if(AdSdkManager.getInstance().getAccessMode() == 1){
				if(isBitSet(typeFlagC, code)){
					return isBitSet(typeMaskC, code);
				}else{
					return availableC;
				}
			}else{
				if(isBitSet(typeFlagD, code)){
					return isBitSet(typeMaskD, code);
				}else{
					return availableD;
				}
			}
		}
	}

	private int extractBit(int value, int index) {
		// Shifts right by index-1 and keeps the low bit, so index 1 is the lowest bit. Java masks
		// shift counts to five bits, so index 0 would shift by 31.
		return (value >> (index - 1)) & 1;
	}
}
