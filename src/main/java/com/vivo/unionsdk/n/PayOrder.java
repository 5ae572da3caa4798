/*
 * Holds a trans number, the game's order number and the amount, each set once in the constructor
 * and only read afterwards. The amount stays a string with no parsing or unit change.
 */
package com.vivo.unionsdk.n;

/**
 * The order that a web pay page works on.
 */
public class PayOrder {
    private final String transNo;
    private final String cpOrderNo;
    private final String orderAmount;

    public PayOrder(String transNo, String cpOrderNo, String orderAmount) {
        this.transNo = transNo;
        this.cpOrderNo = cpOrderNo;
        this.orderAmount = orderAmount;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }
}
