package app.alipay;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import app.callback.ResponseCallback;
import app.request.AppServices;
import app.result.Result;
import m.query.main.MQManager;
import m.query.utils.ThreadUtils;

/**
 * Alipay checkout of one order: pay asks the server for the order's pay string and hands it to the
 * Alipay SDK off the main thread; the callback then gets 1 paid, 0 failed or -1 cancelled.
 */
public class AlipayPayer {
    MQManager $;
    String orderId;

    public AlipayPayer(MQManager $) {
        this.$ = $;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void pay(final AlipayPayCallback callback) {
        AppServices.get($).newSettingsService().loadPayParams(orderId, "alipay", new ResponseCallback() {
            @Override
            public void onResult(Result result) {
                if (!result.isSuccess()) {
                    callback.onPayResult(0, null);
                    return;
                }
                final String payString = result.getData(String.class);
                $.util().thread().run(new ThreadUtils.MQThreadListener() {
                    @Override
                    public Object run() {
                        Map<String, String> answer = new PayTask($.getActivity()).payV2(payString, true);
                        return new PayResult(answer);
                    }

                    @Override
                    public void onFinish(Object answer) {
                        PayResult payResult = (PayResult) answer;
                        if ("9000".equals(payResult.getResultStatus())) {
                            callback.onPayResult(1, payResult);
                        } else if ("6001".equals(payResult.getResultStatus())) {
                            callback.onPayResult(-1, payResult);
                        } else {
                            callback.onPayResult(0, payResult);
                        }
                    }
                });
            }
        });
    }

    public interface AlipayPayCallback {
        void onPayResult(int status, PayResult result);
    }
}
