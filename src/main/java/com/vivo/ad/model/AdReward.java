/*
 * Holds a reward amount and its text, both read once from a JSON object by the constructor.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

import org.json.JSONObject;

public class AdReward {

  private int amount;
  private String text;

  public AdReward(JSONObject jsonObject) {
    amount = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[0], 118), jsonObject);
    text = JsonParserUtil.getString(StringDecoder.decrypt(new byte[0], 34), jsonObject);
  }

  public String getText() {
    return text;
  }

  public int getAmount() {
    return amount;
  }
}
