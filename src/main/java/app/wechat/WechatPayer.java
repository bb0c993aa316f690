/*
 * Turns an order id into a WeChat Pay request. pay asks the settings service for the order's pay
 * string and reads the WeChat app id from the stored app config. send then parses the string into
 * a PayReq and hands it to the WeChat SDK. A failure at any of these steps goes to one static
 * listener shared by every instance.
 */
package app.wechat;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import app.callback.ResponseCallback;
import app.model.AppConfig;
import app.request.AppServices;
import app.result.Result;

import m.query.main.MQManager;

/**
 * Pays an order with WeChat Pay: fetches the order's payment parameters and sends the pay request
 * to the WeChat app. The outcome comes back through the WeChat pay-result screen; a request that
 * can't be made (no parameters, WeChat missing) goes to the fail listener.
 */
public class WechatPayer {
    /**
     * Static, so a listener set once serves every WechatPayer; setting a new one replaces the old
     * one.
     */
    static WechatFailListener failListener;

    MQManager manager;

    WechatPayer(MQManager manager) {
        this.manager = manager;
    }

    public static WechatPayer getInstance(MQManager manager) {
        // Returns a fresh instance on each call; only failListener is shared between them.
        return new WechatPayer(manager);
    }

    public static void setFailListener(WechatFailListener listener) {
        failListener = listener;
    }

    public void pay(String orderId) {
        AppServices.get(manager).newSettingsService().loadPayString(orderId, "wechat", new ResponseCallback() {
            @Override
            public void onResult(Result result) {
                AppConfig config = AppServices.get(manager).newAuthService().getConfig();
                String appId = config == null ? null : config.getWechatAppId();
                // The short-circuit order matters: send is tried only when the request succeeded
                // and an app id exists, so a failed result or a missing config never reaches the
                // SDK.
                if (!result.isSuccess() || appId == null || !send(appId, result.getData(String.class))) {
                    if (failListener != null) {
                        failListener.onFailure();
                    }
                }
            }
        });
    }

    /**
     * payString holds the order's pay parameters as query pairs (partnerid, prepayid, noncestr,
     * timestamp, sign); false when WeChat takes no request.
     */
    boolean send(String appId, String payString) {
        JSONObject p = new JSONObject();
        try {
            // A null pay string throws here, and the catch below turns that into false.
            for (String pair : payString.split("&")) {
                // The limit of 2 keeps any later '=' in the value: "sign=a=b" gives key sign and
                // value "a=b". A pair with no '=' maps to "".
                String[] kv = pair.split("=", 2);
                p.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        } catch (Exception e) {
            return false;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(manager.getContext(), appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = p.optString("partnerid");
        // Falls back to orderid when prepayid is absent; optString gives "" when both are missing.
        req.prepayId = p.optString("prepayid", p.optString("orderid"));
        req.nonceStr = p.optString("noncestr");
        req.timeStamp = p.optString("timestamp");
        // A fixed value for the app pay request, not taken from the pay string.
        req.packageValue = "Sign=WXPay";
        req.sign = p.optString("sign");
        return api.sendReq(req);
    }

    public interface WechatFailListener {
        void onFailure();
    }
}
