/*
 * A holder carries only the manager used for the server request. The waiting listener is static,
 * so it is shared by every holder: only one payment can wait at a time, and a later setCallback
 * replaces an earlier one. Callers therefore call setCallback before startPay.
 */
package wxpay;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.request.AppServices;
import app.result.Result;
import callback.ResultCallback;
import m.query.main.MQManager;

/**
 * WeChat Pay of one order: startPay asks the server for the order's pay string and sends a pay
 * request to WeChat through its SDK. WeChat answers WXPayEntryActivity, which hands the outcome to
 * the one waiting callback kept here; when no WeChat takes the request, that callback gets a
 * failure at once.
 */
public class PayResultHolder {
    static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Read by the activity that receives WeChat's answer, through getCallback. startPay clears it
     * after it reports a failure.
     */
    static ResultListener callback;

    MQManager $;

    public static PayResultHolder create(MQManager $) {
        PayResultHolder holder = new PayResultHolder();
        holder.$ = $;
        return holder;
    }

    public static ResultListener getCallback() {
        return callback;
    }

    public static void setCallback(ResultListener resultListener) {
        callback = resultListener;
    }

    public void startPay(final String orderId) {
        // "wechat" selects the pay type on the server; the answer comes back later on this
        // callback, not on the caller's thread of control.
        AppServices.get($).getWalletManager().getPayParams(orderId, "wechat", new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if (result.isSuccess()) {
                    IWXAPI api = WXAPIFactory.createWXAPI($.getContext(), APP_ID);
                    // The app must be registered with the SDK before sendReq.
                    api.registerApp(APP_ID);

                    PayReq req = new PayReq();
                    req.appId = APP_ID;
                    req.partnerId = APP_ID;
                    req.prepayId = orderId;
                    req.nonceStr = orderId;
                    // Whole seconds since the epoch, so the milliseconds are dropped by integer
                    // division.
                    req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                    req.packageValue = "Sign=WXPay";
                    // The string data from the server's answer becomes the request's signature.
                    req.sign = result.getData(String.class);
                    // true means WeChat accepted the request. The listener stays in place for
                    // WeChat's answer, and returning here skips the failure path.
                    if (api.sendReq(req)) {
                        return;
                    }
                }
                // Reached when the server call fails or sendReq returns false. The listener is
                // cleared afterwards so it cannot be answered a second time.
                if (callback != null) {
                    callback.onFailure();
                }
                callback = null;
            }
        });
    }

    public interface ResultListener {
        void onSuccess();

        void onFailure();

        void onCancel();
    }
}
