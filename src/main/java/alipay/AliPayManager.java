/*
 * Choosing the order and paying are one step here: setOrderId starts the whole flow at once. The
 * wallet manager's answer leads to a background run of the Alipay SDK, and the SDK's status
 * becomes a state for the listener. Set the listener before calling setOrderId, because finish
 * drops the outcome when no listener is set.
 */
package alipay;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import app.request.AppServices;
import app.result.Result;
import callback.ResultCallback;
import m.query.main.MQManager;
import m.query.utils.ThreadUtils;

/**
 * Alipay checkout of one order: setOrderId asks the server for the order's pay string and hands it
 * to the Alipay SDK off the main thread; the listener then gets 1 paid, 0 failed or -1 cancelled.
 */
public class AliPayManager {
    MQManager $;
    PayFinishListener payFinishListener;

    public AliPayManager(MQManager $) {
        this.$ = $;
    }

    public void setOrderId(String orderId) {
        AppServices.get($).getWalletManager().getPayParams(orderId, "alipay", new ResultCallback() {
            @Override
            public void onResult(Result result) {
                // A failed pay-string request is reported as 0 with no AliPayResult, so a listener
                // must accept a null result.
                if (!result.isSuccess()) {
                    finish(0, null);
                    return;
                }
                final String payString = result.getData(String.class);
                $.util().thread().run(new ThreadUtils.MQThreadListener() {
                    @Override
                    public Object run() {
                        // payV2 blocks until the user leaves the Alipay screen, so it must stay
                        // inside run and never move to onFinish.
                        Map<String, String> answer = new PayTask($.getActivity()).payV2(payString, true);
                        return new AliPayResult(answer);
                    }

                    @Override
                    public void onFinish(Object answer) {
                        AliPayResult aliPayResult = (AliPayResult) answer;
                        // The comparison starts from the literal, so a null status reaches the
                        // final branch and gives 0 instead of throwing.
                        if ("9000".equals(aliPayResult.getResultStatus())) {
                            finish(1, aliPayResult);
                        } else if ("6001".equals(aliPayResult.getResultStatus())) {
                            finish(-1, aliPayResult);
                        } else {
                            finish(0, aliPayResult);
                        }
                    }
                });
            }
        });
    }

    public void setPayFinishListener(PayFinishListener payFinishListener) {
        this.payFinishListener = payFinishListener;
    }

    /**
     * Package-private, so only this package can report an outcome. The state is always one of the
     * three values set above.
     */
    void finish(int state, AliPayResult aliPayResult) {
        if (payFinishListener != null) {
            payFinishListener.onFinish(state, aliPayResult);
        }
    }

    public interface PayFinishListener {
        void onFinish(int state, AliPayResult aliPayResult);
    }
}
