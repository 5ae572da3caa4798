/*
 * Runnable that asks OrderManager for an order's status by merchant id and receives the reply
 * through PayQueryCallback.
 */
package com.pay.agent;

import app.pay.order.OrderManager;

public class PayQueryTask implements Runnable {
    public final String mchId;

    public PayQueryTask(PayChannel payChannel, String mchId) {
        this.mchId = mchId;
    }

    @Override
    public void run() {
        OrderManager.getInstance().queryOrderStatus(
                mchId,
                new PayQueryCallback(this)
        );
    }
}
