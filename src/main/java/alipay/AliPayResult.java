/*
 * Only the constructor is adapted: the answer map goes unchanged to PayResult, which reads the
 * three fields from it.
 */
package alipay;

import java.util.Map;

import app.alipay.PayResult;

/**
 * The answer of the Alipay SDK to one payment, under the name the ppt half uses: the same as
 * app.alipay.PayResult (resultStatus 9000 paid, 6001 cancelled by the user, anything else not paid).
 */
public class AliPayResult extends PayResult {

    public AliPayResult(Map<String, String> answer) {
        super(answer);
    }
}
