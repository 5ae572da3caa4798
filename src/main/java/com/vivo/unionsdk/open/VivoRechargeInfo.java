/*
 * Holds the app id and amount fixed at construction and a trans number set later. toMapParams
 * sends all three, with transNo as a null value until setTransNo runs.
 */
package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

/**
 * A recharge of the account balance.
 */
public class VivoRechargeInfo {
    private final String appId;
    private final String orderAmount;
    private String transNo;

    public VivoRechargeInfo(String appId, String orderAmount) {
        this.appId = appId;
        this.orderAmount = orderAmount;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("orderAmount", orderAmount);
        map.put("transNo", transNo);
        return map;
    }
}
