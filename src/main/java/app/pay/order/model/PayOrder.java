/*
 * Holds one payment order as public fields with defaults, and converts it to and from a flat map
 * of strings. The map constructor sends each known key to a typed setter and puts every other key
 * into params; toMap writes the fixed fields first and then the params, so a param with the same
 * key as a fixed field wins. setStatus also rewrites resultMsg for statuses -1 to -3.
 * applyPayResult copies payType and payAttribute from a PayChannel.
 */
package app.pay.order.model;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;
import com.pay.agent.PayChannel;

import java.util.HashMap;
import java.util.Map;

public class PayOrder {
  public int apiVersion = 1;
  public int payType = 0;
  /**
   * No setter exists for this field, so it keeps -1 until applyPayResult copies a value from a
   * PayChannel.
   */
  public int payAttribute = -1;
  public String prepayId = "";
  public int errCode = 0;
  public String nonceStr = "";
  public String sign = "";
  /**
   * Starts at -4, which setStatus does not map to a message, so the default leaves resultMsg
   * empty.
   */
  public int status = -4;
  public String mchId = "";
  public String resultMsg = "";
  public String extraData = "";
  public int retryCount = 0;
  public float amount = 0;
  public float rate = 1;
  public String notifyUrl = "";
  public String returnUrl = "";
  /**
   * Receives every map entry the constructor could not match. getParams returns this same map, so
   * callers that change it change the order.
   */
  public HashMap<String, String> params = new HashMap<>();

  public PayOrder() {
  }

  /**
   * HashMap iteration order is not fixed. If the source holds both a status of -1, -2 or -3 and a
   * result message, the one handled last decides resultMsg. Entries with a null key or value are
   * dropped. A non-numeric value for an int or float field throws NumberFormatException out of the
   * constructor.
   */
  public PayOrder(HashMap<String, String> map) {
    for (Map.Entry<String, String> entry : map.entrySet()) {
      String key = entry.getKey();
      String value = entry.getValue();
      if (key == null || value == null) {
        continue;
      }
      // Keys are matched by hash first and then confirmed with equals; unmatched keys go to params.
      switch (key.hashCode()) {
        case -1349088399:
          if (key.equals(StringDecryptor.decrypt2(new byte[0], 228))) {
            setReturnUrl(value);
            // continue skips putParam, so a matched key is stored only in its field. The break
            // below handles a hash match whose equals check fails, which falls through to
            // putParam.
            continue;
          }
          break;
        case -1067372129:
          if (key.equals(StringDecoder.decode(new byte[0], 36))) {
            setMchId(value);
            continue;
          }
          break;
        case -934964668:
          if (key.equals(StringDecoder.decode(new byte[0], 208))) {
            setResultMsg(value);
            continue;
          }
          break;
        case -859355419:
          if (key.equals(StringDecryptor.decrypt2(new byte[0], 94))) {
            // Goes through setStatus, so a parsed -1, -2 or -3 also replaces resultMsg.
            setStatus(Integer.parseInt(value));
            continue;
          }
          break;
        case -787923275:
          if (key.equals(StringDecryptor.decrypt2(new byte[0], 45))) {
            setNonceStr(value);
            continue;
          }
          break;
        case -787902631:
          if (key.equals(StringDecoder.decode(new byte[0], 5))) {
            setSign(value);
            continue;
          }
          break;
        case -787406846:
          if (key.equals(StringDecryptor.decrypt2(new byte[0], 45))) {
            setPayType(Integer.parseInt(value));
            continue;
          }
          break;
        case -619304987:
          if (key.equals(StringDecryptor.decrypt2(new byte[0], 183))) {
            setRetryCount(Integer.parseInt(value));
            continue;
          }
          break;
        case -516318940:
          if (key.equals(StringDecoder.decode(new byte[0], 195))) {
            // Float.parseFloat accepts forms such as "12.50" (stored as 12.5f) or "1e2" (100.0f).
            setAmount(Float.parseFloat(value));
            continue;
          }
          break;
        case -266011147:
          if (key.equals(StringDecryptor.decrypt2(new byte[0], 39))) {
            setNotifyUrl(value);
            continue;
          }
          break;
        case 106442723:
          if (key.equals(StringDecoder.decode(new byte[0], 59))) {
            setPrepayId(value);
            continue;
          }
          break;
        case 273184065:
          if (key.equals(StringDecoder.decode(new byte[0], 131))) {
            setRate(Float.parseFloat(value));
            continue;
          }
          break;
        case 722137681:
          if (key.equals(StringDecryptor.decrypt2(new byte[0], 240))) {
            setExtraData(value);
            continue;
          }
          break;
        case 1356282241:
          if (key.equals(StringDecryptor.decrypt2(new byte[0], 236))) {
            setErrCode(Integer.parseInt(value));
            continue;
          }
          break;
        case 1359712126:
          if (key.equals(StringDecoder.decode(new byte[0], 49))) {
            setApiVersion(Integer.parseInt(value));
            continue;
          }
          break;
        default:
          break;
      }
      // Reached for unknown keys, for keys whose hash matched a case but whose equals did not, and
      // for the default branch.
      putParam(key, value);
    }
  }

  /**
   * Builds an anonymous HashMap subclass whose instance initializer fills in the fixed fields.
   * Numbers become strings through String.valueOf; for example, amount 12.5f becomes "12.5". The
   * order argument is captured, so it must not be null.
   */
  public static HashMap<String, String> toMap(PayOrder order) {
    HashMap<String, String> map = new HashMap<String, String>() {
      {
        put(StringDecryptor.decrypt2(new byte[0], 141), String.valueOf(order.getApiVersion()));
        put(StringDecryptor.decrypt2(new byte[0], 127), String.valueOf(order.getPayType()));
        put(StringDecryptor.decrypt2(new byte[0], 71), String.valueOf(order.getPayAttribute()));
        put(StringDecoder.decode(new byte[0], 218), String.valueOf(order.getPrepayId()));
        put(StringDecoder.decode(new byte[0], 226), String.valueOf(order.getErrCode()));
        put(StringDecryptor.decrypt2(new byte[0], 198), String.valueOf(order.getNonceStr()));
        // The value is put as it is, without String.valueOf, so whatever getSign returns goes into
        // the map unchanged.
        put(StringDecryptor.decrypt2(new byte[0], 200), order.getSign());
        put(StringDecryptor.decrypt2(new byte[0], 82), String.valueOf(order.getStatus()));
        put(StringDecoder.decode(new byte[0], 212), order.getMchId());
        put(StringDecoder.decode(new byte[0], 120), String.valueOf(order.getResultMsg()));
        put(StringDecryptor.decrypt2(new byte[0], 49), order.getExtraData());
        put(StringDecoder.decode(new byte[0], 128), String.valueOf(order.getRetryCount()));
        put(StringDecryptor.decrypt2(new byte[0], 79), String.valueOf(order.getAmount()));
        put(StringDecryptor.decrypt2(new byte[0], 155), String.valueOf(order.getRate()));
        // setNotifyUrl and setReturnUrl do not guard against null, so a null URL becomes a null
        // map value here.
        put(StringDecryptor.decrypt2(new byte[0], 228), order.getNotifyUrl());
        put(StringDecoder.decode(new byte[0], 128), order.getReturnUrl());
      }
    };

    for (Map.Entry<String, String> entry : order.getParams().entrySet()) {
      String key = entry.getKey();
      String value = entry.getValue();
      // Empty keys are filtered out here, although the constructor stores them in params. An order
      // built from a map with an empty key therefore loses that key in toMap.
      if (key == null || key.equals("") || value == null) {
        continue;
      }
      // Runs after the initializer, so a param replaces a fixed entry that shares its key.
      map.put(key, value);
    }
    return map;
  }

  public int getApiVersion() {
    return apiVersion;
  }

  public void setApiVersion(int apiVersion) {
    this.apiVersion = apiVersion;
  }

  public int getPayType() {
    return payType;
  }

  public void setPayType(int payType) {
    this.payType = payType;
  }

  public int getPayAttribute() {
    return payAttribute;
  }

  public String getPrepayId() {
    return prepayId;
  }

  public void setPrepayId(String prepayId) {
    this.prepayId = prepayId;
  }

  public int getErrCode() {
    return errCode;
  }

  public void setErrCode(int errCode) {
    this.errCode = errCode;
  }

  public String getNonceStr() {
    return nonceStr;
  }

  public void setNonceStr(String nonceStr) {
    this.nonceStr = nonceStr;
  }

  public String getSign() {
    return sign;
  }

  public void setSign(String sign) {
    this.sign = sign;
  }

  public int getStatus() {
    return status;
  }

  /**
   * Only -1, -2 and -3 change resultMsg, each to its own fixed message. For example, setStatus(-2)
   * sets status to -2 and replaces resultMsg.
   */
  public void setStatus(int status) {
    this.status = status;
    String resultMsg = "";
    if (status == -1) {
      resultMsg = StringDecoder.decode(new byte[0], 11);
    } else if (status == -2) {
      resultMsg = StringDecoder.decode(new byte[0], 130);
    } else if (status == -3) {
      resultMsg = StringDecoder.decode(new byte[0], 71);
    } else {
      // Any other status returns early and leaves the current resultMsg in place.
      return;
    }
    this.resultMsg = resultMsg;
  }

  public String getMchId() {
    return mchId;
  }

  public void setMchId(String mchId) {
    // Null becomes "" so that toMap and other readers of mchId never see null.
    this.mchId = mchId == null? "" : mchId;
  }

  public String getResultMsg() {
    return resultMsg;
  }

  public void setResultMsg(String resultMsg) {
    this.resultMsg = resultMsg == null? "" : resultMsg;
  }

  public String getExtraData() {
    return extraData;
  }

  public void setExtraData(String extraData) {
    this.extraData = extraData == null? "" : extraData;
  }

  public int getRetryCount() {
    return retryCount;
  }

  public void setRetryCount(int retryCount) {
    this.retryCount = retryCount;
  }

  public float getAmount() {
    return amount;
  }

  public void setAmount(float amount) {
    this.amount = amount;
  }

  public float getRate() {
    return rate;
  }

  public void setRate(float rate) {
    this.rate = rate;
  }

  public String getNotifyUrl() {
    return notifyUrl;
  }

  public void setNotifyUrl(String notifyUrl) {
    // Unlike mchId, resultMsg and extraData, this setter keeps a null value as it is.
    this.notifyUrl = notifyUrl;
  }

  public String getReturnUrl() {
    return returnUrl;
  }

  public void setReturnUrl(String returnUrl) {
    this.returnUrl = returnUrl;
  }

  public HashMap<String, String> getParams() {
    return params;
  }

  /**
   * An existing value under the same key is replaced.
   */
  public void putParam(String key, String value) {
    this.params.put(key, value);
  }

  /**
   * Copies only the channel's pay type and attribute and leaves status and every other field
   * unchanged. A null channel throws NullPointerException.
   */
  public void applyPayResult(PayChannel payChannel) {
    payType = payChannel.getPayType();
    payAttribute = payChannel.getPayAttribute();
  }
}
