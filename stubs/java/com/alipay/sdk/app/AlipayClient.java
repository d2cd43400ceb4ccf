// Stand-in for the Alipay payment SDK (not served by any registry). There is no payment service here: pay()
// answers "not paid" (status 6001, the user left the cashier) for every order. Only a test's own call to
// answerPaidForTest(true) makes the following payments answer "paid" (status 9000); no setting, property or
// start option does.
package com.alipay.sdk.app;

import android.app.Activity;

public class AlipayClient {

    public static final String STATUS_PAID = "9000";
    public static final String STATUS_NOT_PAID = "6001";

    private static volatile boolean sPaidForTest;

    private final Activity activity;

    public AlipayClient(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: whether later payments answer paid. */
    public static void answerPaidForTest(boolean paid) {
        sPaidForTest = paid;
    }

    /** Pays the order (blocking; call it off the main thread). */
    public PayResult pay(String orderInfo) {
        if (orderInfo == null || orderInfo.isEmpty()) {
            return new PayResult("4000", "order is empty");
        }
        if (sPaidForTest) {
            return new PayResult(STATUS_PAID, "paid");
        }
        return new PayResult(STATUS_NOT_PAID, "not paid");
    }

    /** The answer of one payment. */
    public static class PayResult {
        private final String resultStatus;
        private final String memo;

        PayResult(String resultStatus, String memo) {
            this.resultStatus = resultStatus;
            this.memo = memo;
        }

        public String getResultStatus() {
            return resultStatus;
        }

        public String getMemo() {
            return memo;
        }
    }
}
