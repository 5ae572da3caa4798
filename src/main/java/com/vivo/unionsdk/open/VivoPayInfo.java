/*
 * Holds every field of one payment as a string or a flag. The game fills the product, order,
 * amount and signing fields through the Builder. The SDK sets the uid, token, push flag and
 * withhold flag through the plain setters. toMapParams flattens all of it, plus the extra
 * parameters, into one string map, and unitConvert can rewrite the amount in place before that.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * One payment order of the game, built with {@link Builder}; the SDK adds the account and flow fields.
 */
public class VivoPayInfo {
    private String productName;
    private String productDesc;
    private String cpOrderNo;
    private String notifyUrl;
    private String orderAmount;
    private String vivoSignature;
    private String appId;
    private String extInfo;
    private String extUid;
    private String expireTime;
    private String cpAgreementNo;
    private String accessOpenid;
    private String secondNum;
    private String transNo;
    private String uid;
    private String token;
    private boolean pushBySdk;
    private boolean withHoldPay;
    /**
     * Holds the extra parameters added by appendExtParams. getExtraMap hands out this live map, so
     * changes made through it show up in the next toMapParams.
     */
    private final Map<String, String> extraMap = new HashMap<>();

    public String getProductDesc() {
        return productDesc;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getAppId() {
        return appId;
    }

    public String getExtUid() {
        return extUid;
    }

    public void setExtUid(String extUid) {
        this.extUid = extUid;
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public String getAccessOpenid() {
        return accessOpenid;
    }

    public boolean hasSecondNum() {
        // Null and empty count the same: both give false.
        return !TextUtils.isEmpty(secondNum);
    }

    public String getTransNo() {
        return transNo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPushBySdk(boolean pushBySdk) {
        this.pushBySdk = pushBySdk;
    }

    public boolean isWithHoldPay() {
        return withHoldPay;
    }

    public void setWithHoldPay(boolean withHoldPay) {
        this.withHoldPay = withHoldPay;
    }

    public Map<String, String> getExtraMap() {
        return extraMap;
    }

    /** The key under which the pay result comes back: the game's order number. */
    public String getCallbackKey() {
        return cpOrderNo;
    }

    /** Older service apps take the amount in yuan instead of fen. */
    public void unitConvert() {
        // A null or empty amount is skipped.
        if (!TextUtils.isEmpty(orderAmount)) {
            try {
                // movePointLeft(2) divides by 100 exactly, so "600" becomes "6.00" and "1" becomes
                // "0.01". Each call divides again, so a second call turns "6.00" into "0.0600".
                orderAmount = new BigDecimal(orderAmount).movePointLeft(2).toPlainString();
            } catch (NumberFormatException e) {
                // the amount stays as given
            }
        }
    }

    public Map<String, String> toMapParams() {
        // Extras go in first, so a named field overwrites an extra with the same key; unset fields
        // are stored as null values.
        Map<String, String> map = new HashMap<>(extraMap);
        map.put("productName", productName);
        map.put("productDesc", productDesc);
        // Some wire keys differ from the field names: cpOrderNo is sent as cpOrderNumber, and
        // extUid as extuid.
        map.put("cpOrderNumber", cpOrderNo);
        map.put("notifyUrl", notifyUrl);
        map.put("orderAmount", orderAmount);
        map.put("vivoSignature", vivoSignature);
        map.put("appId", appId);
        map.put("extInfo", extInfo);
        map.put("extuid", extUid);
        map.put("expireTime", expireTime);
        map.put("cpAgreementNo", cpAgreementNo);
        map.put("accessOpenid", accessOpenid);
        map.put("secondNum", secondNum);
        map.put("transNo", transNo);
        map.put("uid", uid);
        map.put("token", token);
        // Flags are sent as the strings "true" or "false".
        map.put("pushBySdk", String.valueOf(pushBySdk));
        map.put("withHoldPay", String.valueOf(withHoldPay));
        return map;
    }

    @Override
    public String toString() {
        return toMapParams().toString();
    }

    public static class Builder {
        /**
         * build returns this same instance rather than a copy, so Builder calls after build still
         * change it.
         */
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setProductName(String productName) {
            info.productName = productName;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            info.productDesc = productDesc;
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            info.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            info.notifyUrl = notifyUrl;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            info.orderAmount = orderAmount;
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            info.vivoSignature = vivoSignature;
            return this;
        }

        public Builder setAppId(String appId) {
            info.appId = appId;
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            info.extInfo = extInfo;
            return this;
        }

        public Builder setExtUid(String extUid) {
            info.extUid = extUid;
            return this;
        }

        public Builder setExpireTime(String expireTime) {
            info.expireTime = expireTime;
            return this;
        }

        public Builder appendExtParams(String key, String value) {
            // A repeated key keeps only the last value.
            info.extraMap.put(key, value);
            return this;
        }

        public VivoPayInfo build() {
            return info;
        }
    }
}
