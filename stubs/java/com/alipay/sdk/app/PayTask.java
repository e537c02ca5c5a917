// Stand-in for the Alipay SDK (not rebuilt): payment answers unpaid. pay() returns the result
// "user cancelled" (resultStatus 6001) unless a test has called setPaidForTest(true).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /** For tests only: makes pay() answer paid (resultStatus 9000). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public String pay(String orderInfo, boolean showLoading) {
        return paidForTest ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
                : "resultStatus={6001};memo={};result={}";
    }
}
