/*
 * Choosing the order and paying are separate calls here, and the callback is passed to pay rather
 * than kept as a field. setOrderId must come first, because pay sends whatever orderId holds at
 * that moment, including null. The status check is the same three-way mapping, done in a single
 * expression.
 */
package app.alipay;

import com.alipay.sdk.app.PayTask;

import app.callback.ResponseCallback;
import app.request.AppServices;
import app.result.Result;

import m.query.main.MQManager;
import m.query.utils.ThreadUtils;

/**
 * Pays an order with Alipay: fetches the order's payment string, hands it to the Alipay SDK off the
 * main thread and reports the outcome: 1 paid, -1 cancelled, 0 failed.
 */
public class AlipayPayer {
    MQManager manager;
    String orderId;

    public AlipayPayer(MQManager manager) {
        this.manager = manager;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * callback must be non-null, since every path calls it without checking.
     */
    public void pay(final AlipayPayCallback callback) {
        AppServices.get(manager).newSettingsService().loadPayString(orderId, "alipay", new ResponseCallback() {
            @Override
            public void onResult(Result result) {
                if (!result.isSuccess()) {
                    // A failed pay-string request reports 0 with a null PayResult.
                    callback.onPayResult(0, null);
                    return;
                }
                final String payString = result.getData(String.class);
                manager.util().thread().run(new ThreadUtils.MQThreadListener() {
                    @Override
                    public Object run() {
                        return new PayResult(new PayTask(manager.getActivity()).payV2(payString, true));
                    }

                    @Override
                    public void onFinish(Object res) {
                        PayResult payResult = (PayResult) res;
                        String status = payResult.getResultStatus();
                        // Example: "9000" gives 1, "6001" gives -1, and a null or any other status
                        // gives 0 without throwing.
                        callback.onPayResult("9000".equals(status) ? 1 : "6001".equals(status) ? -1 : 0, payResult);
                    }
                });
            }
        });
    }

    public interface AlipayPayCallback {
        void onPayResult(int payStatus, PayResult ret);
    }
}
