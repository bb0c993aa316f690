package app.alipay;

import java.util.Map;

/**
 * The answer of the Alipay SDK to one payment: resultStatus 9000 paid, 6001 cancelled by the user,
 * anything else not paid.
 */
public class PayResult {
    String resultStatus;

    public PayResult(Map<String, String> answer) {
        resultStatus = answer.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
