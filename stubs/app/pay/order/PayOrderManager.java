// Stand-in for the outside billing SDK behind the pay prompt's two wallets (no registry serves it): it keeps the
// order it is handed as the "order temp info" that the reports read, and pays nothing.
package app.pay.order;

import java.util.HashMap;
import java.util.Map;

public class PayOrderManager {
    private static final PayOrderManager instance = new PayOrderManager();
    private final HashMap<String, String> orderTempInfo = new HashMap<>();

    public static PayOrderManager getInstance() {
        return instance;
    }

    public synchronized void orderPay(Map<String, Object> params) {
        orderTempInfo.clear();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            orderTempInfo.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    public synchronized HashMap<String, String> getOrderTempInfo() {
        return new HashMap<>(orderTempInfo);
    }
}
