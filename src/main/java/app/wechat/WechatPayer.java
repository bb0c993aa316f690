package app.wechat;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.callback.ResponseCallback;
import app.request.AppServices;
import app.result.Result;
import m.query.main.MQManager;

/**
 * WeChat Pay of one order: pay asks the server for the order's pay string and sends a pay request
 * to WeChat through its SDK. When the server refuses or no WeChat takes the request, the one fail
 * listener kept here is told at once.
 */
public class WechatPayer {
    static final String APP_ID = "YOUR_WECHAT_APP_ID";

    static WechatFailListener failListener;

    MQManager $;

    public static WechatPayer getInstance(MQManager $) {
        WechatPayer payer = new WechatPayer();
        payer.$ = $;
        return payer;
    }

    public static void setFailListener(WechatFailListener listener) {
        failListener = listener;
    }

    public void pay(final String orderId) {
        AppServices.get($).newSettingsService().loadPayParams(orderId, "wechat", new ResponseCallback() {
            @Override
            public void onResult(Result result) {
                if (result.isSuccess()) {
                    IWXAPI api = WXAPIFactory.createWXAPI($.getContext(), APP_ID);
                    api.registerApp(APP_ID);

                    PayReq req = new PayReq();
                    req.appId = APP_ID;
                    req.partnerId = APP_ID;
                    req.prepayId = orderId;
                    req.nonceStr = orderId;
                    req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                    req.packageValue = "Sign=WXPay";
                    req.sign = result.getData(String.class);
                    if (api.sendReq(req)) {
                        return;
                    }
                }
                if (failListener != null) {
                    failListener.onFailure();
                }
            }
        });
    }

    public interface WechatFailListener {
        void onFailure();
    }
}
