/*
 * The three entries are copied out of the SDK's answer map when the object is built. The map
 * itself is not kept, and a missing key leaves its field null.
 */
package app.alipay;

import java.util.Map;

/**
 * What Alipay answered for a payment: resultStatus 9000 paid, 6001 cancelled, anything else failed.
 */
public class PayResult {
    String resultStatus;
    String result;
    String memo;

    /**
     * answer must be non-null.
     */
    public PayResult(Map<String, String> answer) {
        resultStatus = answer.get("resultStatus");
        result = answer.get("result");
        memo = answer.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
