// A stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app); there is no Alipay here, so every
// payment answers unpaid (resultStatus 4000) unless a test calls setAnswerPaid(true), which makes
// it answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean answerPaid;

    public PayTask(Activity activity) {
    }

    /** For tests only. */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    /**
     * orderInfo and isShowPayLoading are ignored and the answer comes at once, whereas Alipay's
     * payV2 opens its payment screen and blocks until it closes.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", answerPaid ? "9000" : "4000");
        result.put("result", "");
        result.put("memo", answerPaid ? "" : "unpaid");
        return result;
    }
}
