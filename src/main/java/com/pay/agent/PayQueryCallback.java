/*
 * Handles the order-status reply for a PayQueryTask. When the returned item is non-null and
 * visible, the task's merchant id is removed from two OrderManager lists, one with a fixed name
 * and one named by the item's title.
 */
package com.pay.agent;

import app.callback3.SessionCallback;
import app.pages.model.ItemDetail;
import app.pages.model.PageDetails;
import app.pay.order.OrderManager;
import app.security.strings.StringDecryptor;

public class PayQueryCallback implements SessionCallback {
    public final PayQueryTask payQueryTask;

    public PayQueryCallback(PayQueryTask payQueryTask) {
        this.payQueryTask = payQueryTask;
    }

    @Override
    public void onSessionUpdated(ItemDetail item, PageDetails page) {

        // 收到订单正确发货以后从待验证里面删除此订单
        if (item != null && item.isVisible()) {
            OrderManager.getInstance().removeFromList(StringDecryptor.decrypt(new byte[]{}, 108), payQueryTask.mchId);
            OrderManager.getInstance().removeFromList(item.getTitle(), payQueryTask.mchId);
        }
    }
}
