package alipay;

import java.util.Map;

/**
 * The answer of the Alipay SDK to one payment: resultStatus 9000 paid, 6001 cancelled by the user,
 * anything else not paid.
 */
public class AliPayResult {
    String resultStatus;
    String result;
    String memo;

    public AliPayResult(Map<String, String> answer) {
        resultStatus = answer.get("resultStatus");
        result = answer.get("result");
        memo = answer.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
