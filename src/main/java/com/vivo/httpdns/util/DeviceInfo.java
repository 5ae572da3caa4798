/*
 * Reads device properties through SystemPropertiesReader. Each method tries one or more keys in
 * order and falls back to a Build field or a fixed string when a read comes back empty. Every key,
 * prefix and fallback text is computed at call time by StringDecoder.decode or
 * StringDecryptor.decrypt2, so no method keeps state between calls.
 */
package com.vivo.httpdns.util;

import android.os.Build;
import android.text.TextUtils;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

public class DeviceInfo {

  public static class PropKeys {

    private static final String KEY_1 = null;
    private static final String KEY_2 = null;
    private static final String KEY_3 = null;
    private static final String KEY_4 = null;
    private static final String KEY_5 = null;
    private static final String KEY_6 = null;
    private static final String KEY_7 = null;
    private static final String KEY_8 = null;

  }

  private static final String LOG_TAG = null;

  /**
   * 获取rom版本
   */
  public static String getRomVersion() {
    // On API 26 and above one key and default pair is read, and below it another. Either way the
    // result is whatever getStringOrDefault gives, which is the default if the reflective read
    // fails.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      return SystemPropertiesReader.getStringOrDefault(StringDecryptor.decrypt2(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 173));
    } else {
      return SystemPropertiesReader.getStringOrDefault(StringDecryptor.decrypt2(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 226));
    }
  }

  /**
   * 获取设备型号
   */
  public static String getDeviceModel() {
    // This read defaults to "", so an empty result means the value is absent or the read failed.
    // The next read passes Build.MODEL as its default, so Build.MODEL is used when that read fails
    // too.
    String model = SystemPropertiesReader.getStringOrDefault(StringDecoder.decode(new byte[]{}, 61), "");
    if ("".equals(model)) {
      model = SystemPropertiesReader.getStringOrDefault(StringDecoder.decode(new byte[]{}, 40), Build.MODEL);
    }
    if ("".equals(model)) {
      return StringDecryptor.decrypt2(new byte[]{}, 227);
    }
    // String.replace removes every occurrence of the fixed substring, not just the first.
    return model.replace(StringDecryptor.decrypt2(new byte[]{}, 42), "");
  }

  /**
   * 获取品牌
   */
  public static String getBrandName() {
    // If this read is empty or equals a fixed value, a second key is tried. If that is also empty
    // or equals another fixed value, Build.MODEL is used without a prefix. Otherwise a prefix is
    // added unless the lowercased value already contains a marker, and the first read's value gets
    // the same check. toLowerCase() uses the default locale.
    String brand = SystemPropertiesReader.getStringOrDefault(StringDecryptor.decrypt2(new byte[]{}, 223), StringDecryptor.decrypt2(new byte[]{}, 214));
    if (TextUtils.isEmpty(brand) || StringDecryptor.decrypt2(new byte[]{}, 69).equals(brand)) {
      brand = SystemPropertiesReader.getStringOrDefault(StringDecoder.decode(new byte[]{}, 174), StringDecryptor.decrypt2(new byte[]{}, 214));
      if (StringDecoder.decode(new byte[]{}, 18).equals(brand) || TextUtils.isEmpty(brand)) {
        brand = Build.MODEL;
      } else {
        if (!brand.toLowerCase().contains(StringDecryptor.decrypt2(new byte[]{}, 7))) {
          brand = StringDecoder.decode(new byte[]{}, 129) + brand;
        }
      }
    } else {
      if (!brand.toLowerCase().contains(StringDecoder.decode(new byte[]{}, 70))) {
        brand = StringDecoder.decode(new byte[]{}, 231) + brand;
      }
    }
    // Build.MODEL can itself be empty, so a last fixed string covers that branch.
    if (TextUtils.isEmpty(brand)) {
      brand = StringDecryptor.decrypt2(new byte[]{}, 58);
    }
    return brand;
  }

  /**
   * 获取设备的序列号
   */
  public static String getSerialNumber() {
    // 依次尝试多个属性，均为空时返回默认值
    String serialNo = SystemPropertiesReader.getStringOrDefault(StringDecoder.decode(new byte[]{}, 249), "");
    // Each step runs only while serialNo is still "", so the first non-empty property wins and
    // later keys are not read.
    if ("".equals(serialNo)) {
      serialNo = SystemPropertiesReader.getStringOrDefault(StringDecryptor.decrypt2(new byte[]{}, 26), "");
    }
    if ("".equals(serialNo)) {
      serialNo = SystemPropertiesReader.getStringOrDefault(StringDecryptor.decrypt2(new byte[]{}, 76), "");
    }
    if ("".equals(serialNo)) {
      serialNo = StringDecryptor.decrypt2(new byte[]{}, 73);
    }
    return serialNo;
  }

}
