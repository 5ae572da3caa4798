// Stand-in for the outside pay-report SDK (no registry serves it): it keeps what it is handed and sends nothing.
package com.reporting;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PayReporter {
    public static final List<String> reports = new CopyOnWriteArrayList<>();

    public static void reportOrder(HashMap<String, String> order) {
        reports.add("order " + order);
    }

    public static void reportFeeInfo(int payType, String feeInfo) {
        reports.add("fee " + payType);
    }
}
