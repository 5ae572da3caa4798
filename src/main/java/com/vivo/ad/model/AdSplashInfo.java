/*
 * Adds splash-specific fields to those the AdItem superclass reads from the same JSON: width,
 * height, duration, a hot area string with an on/off flag, and an optional second layout.
 * isLayoutValid compares that layout against the inherited primary one.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

import org.json.JSONObject;

public class AdSplashInfo extends AdItem {

  private int height;
  private AdLayout layout;
  private int width;
  private int duration;
  private String hotArea;
  private boolean hotAreaEnabled;

  public AdSplashInfo(JSONObject jsonObject) {
    super(jsonObject);

    // A null object stops here, after the superclass call. The sizes and duration stay 0, layout
    // and hotArea stay null, and the flag stays false.
    if (jsonObject == null) {
      return;
    }

    JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[0], 161), jsonObject);
    width = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[0], 23), jsonObject);
    height = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[0], 105), jsonObject);
    duration = JsonParserUtil.getInt(StringDecoder.decrypt(new byte[0], 199), jsonObject);
    JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[0], 123), jsonObject);
    JSONObject jsonObject1 = JsonParserUtil.getObject(StringDecryptor.decrypt(new byte[0], 231), jsonObject);
    // The layout is built only when the inherited primary layout exists. Otherwise getLayout stays
    // null, even if the JSON carries a layout.
    if (getPrimary() != null) {
      layout = new AdLayout(jsonObject1);
    }
    hotArea = JsonParserUtil.getString("hotArea", jsonObject);
    // Only the exact value 1 turns the hot area on; any other number leaves it off.
    hotAreaEnabled = JsonParserUtil.getInt("hotAreaEnabled", jsonObject) == 1;
  }

  @Override
  public boolean isDownloadAd() {
    return getType() == 1 || getType() == 2 || getType() == 9;
  }

  public int getHeight() {
    return height;
  }

  public AdLayout getLayout() {
    return layout;
  }

  public int getWidth() {
    return width;
  }

  public String getHotArea() {
    return hotArea;
  }

  public boolean isHotAreaEnabled() {
    return hotAreaEnabled;
  }

  public int getDuration() {
    return duration;
  }

  public boolean isLayoutValid() {
    AdLayout primary = getPrimary();
    AdLayout layout = getLayout();
    // Both layouts must exist and have positions, and the primary's scaled origin must not lie
    // right of or below this one. A primary at (10,20) with a layout at (15,20) passes; a layout
    // at (5,20) fails.
    return primary != null && primary.hasPosition() && layout != null && layout.hasPosition() &&
        primary.getScaledX() <= layout.getScaledX() && primary.getScaledY() <= layout.getScaledY();
  }
}
