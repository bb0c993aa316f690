/*
 * Receives WeChat Open SDK results and passes payment outcomes to whatever callback is parked in
 * PayResultHolder. onCreate and onNewIntent both hand the incoming intent to the IWXAPI handler,
 * which calls back into onResp. onResp picks success, failure or cancel from the error code, then
 * clears the holder and closes the activity.
 */
package com.mimevan.ppt.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import wxpay.PayResultHolder;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery instead of the original
        // launch intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == 5) {//支付回调
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                if (PayResultHolder.getCallback() != null) {
                    PayResultHolder.getCallback().onSuccess();
                }
            } else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
                if (PayResultHolder.getCallback() != null) {
                    PayResultHolder.getCallback().onFailure();
                }
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                if (PayResultHolder.getCallback() != null) {
                    PayResultHolder.getCallback().onCancel();
                }
            }
        }
        // Cleared for every response, including other types and unmatched error codes, so a
        // registered callback is not invoked again by a later response.
        PayResultHolder.setCallback(null);
        finish();
    }

}
