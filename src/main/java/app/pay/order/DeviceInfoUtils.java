/*
 * Static helpers that copy PageDetails fields into a PayOrder and report whether an order server
 * is set.
 */
package app.pay.order;

import android.text.TextUtils;

import app.pages.model.PageDetails;
import app.pay.order.model.PayOrder;

/** Turns an order that the order server reports delivered into a paid order, and tells whether orders are checked. */
public class DeviceInfoUtils {
    public static PayOrder toReportInfo(PageDetails page) {
        PayOrder order = new PayOrder();
        order.setMchId(page.getChapter());
        // toInt turns null or non-numeric text into 0; e.g. summary "600" gives errCode 600, and
        // "6.0" gives 0.
        order.setErrCode(toInt(page.getSummary()));
        order.setPayType(toInt(page.getCategory()));
        order.setSign(page.getAuthorName());
        // New orders start with status 0; OrderManager.createDialog sets 2 when the prompt is
        // cancelled.
        order.setStatus(0);
        return order;
    }

    /** Whether the order server is set, so that orders can be checked. */
    public static boolean isEnabled() {
        return !TextUtils.isEmpty(OrderManager.serverUrl());
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
