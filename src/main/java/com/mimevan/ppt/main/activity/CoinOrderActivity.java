/*
 * Shows one coin top-up order and lets the user pay it through Alipay or WeChat, copy its id, or
 * contact support. open stores the order id in the intent, and onInit reads it back through
 * getOrderId to fetch the order detail. Text and click handlers are attached only inside the
 * success callback, so the buttons do nothing until the order has loaded. A successful payment
 * fires the "CoinRechargeActivityGoldInfoReload" event, which CoinRechargeActivity listens for to
 * refresh its header, and then closes this screen.
 */
package com.mimevan.ppt.main.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import app.result.Result;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.model.response.OrderModel;

import java.util.List;

import app.request.AppServices;
import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.utils.ThreadUtils;

import callback.ResultCallback;
import alipay.AliPayManager;
import alipay.AliPayResult;
import wxpay.PayResultHolder;

public class CoinOrderActivity extends BaseMainActivity {

    /**
     * The same key is used to write the extra in open and to read it in getOrderId.
     */
    private static final String KEY_ORDER_ID = "KEY_ORDER_ID";

    @MQBindElement(R.id.tv_service_customer_qq)
    ProElement tvServiceCustomerQQ;

    @MQBindElement(R.id.tv_copy_orderid)
    ProElement tvCopyOrderid;

    @MQBindElement(R.id.tv_description)
    ProElement tvDescription;

    @MQBindElement(R.id.tv_pay_alipay)
    ProElement tvPayAlipay;

    @MQBindElement(R.id.tv_pay_wx)
    ProElement tv_pay_wx;

    @MQBindElement(R.id.tv_orderid)
    ProElement tvOrderid;

    public static void open(BaseActivity $, String orderId) {
        Intent intent = new Intent($, CoinOrderActivity.class);
        intent.putExtra(KEY_ORDER_ID, orderId);
        $.startActivityAnimate(intent);
    }

    /**
     * Returns null when the activity was started without the extra, and that null is passed
     * straight to getOrderDetail.
     */
    public String getOrderId() {
        return getIntent().getStringExtra(KEY_ORDER_ID);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_coin_order;
    }

    /**
     * Detects Alipay by resolving a VIEW intent for its URI scheme; the result is true when any
     * installed activity can handle that URI.
     */
    public static boolean checkAliPayInstalled(Context context){

        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        boolean flag = componentName != null;
        return flag;
    }

    /**
     * Walks every installed package and returns true on the first exact match of the WeChat
     * package name, or false when the list is null or has no match.
     */
    public static boolean isWeixinAvilible(Context context) {

        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    protected void onInit() {
        showNavBar("学习币充值", true);

        $.openLoading();
        AppServices.get($).getWalletManager().getOrderDetail(getOrderId(), new ResultCallback() {
            @Override
            public void onResult(Result result) {
                $.closeLoading();
                if(result.isSuccess()) {
                    OrderModel orderModel = result.getData(OrderModel.class);

                    // Builds the line from the order's title and price, e.g. a price of 6 ends the
                    // sentence with "需要支付6元".
                    tvDescription.text("您正在" + orderModel.getTitle() + "，需要支付" + orderModel.getPrice() + "元");
                    tvOrderid.text(orderModel.getOrderid());

                    tvCopyOrderid.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement element) {
                            AppServices.get($).analytics().logEvent("707", "点击复制充值凭证");

                            // Puts the order id on the clipboard as plain text so the user can
                            // paste it to support.
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("Label", orderModel.getOrderid());
                            clipboard.setPrimaryClip(clip);

                            $.toast("充值凭证复制成功，请尽快发送给客服处理！");
                        }
                    });

                    tvPayAlipay.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement element) {
                            // Checked on each click, so installing Alipay while the screen is open
                            // takes effect without reloading.
                            if(!checkAliPayInstalled($.getContext())) {
                                $.toast("检测到您没有安装支付宝，无法使用支付宝付款。");
                                return;
                            }

                            // A new manager is created on every click and bound to this order's id
                            // before the finish listener is attached.
                            AliPayManager aliPayManager = new AliPayManager($);
                            aliPayManager.setOrderId(orderModel.getOrderid());
                            aliPayManager.setPayFinishListener(new AliPayManager.PayFinishListener() {
                                @Override
                                public void onFinish(int state, AliPayResult aliPayResult) {
                                    // 1: paid, 0: failed, -1: cancelled
                                    if(state == 1) {
                                        // Fires the reload event before finishing, so an open
                                        // recharge screen refreshes its balance at once; state
                                        // values other than 1, 0 and -1 show no toast.
                                        $.fireEvent("CoinRechargeActivityGoldInfoReload");

                                        $.toast("充值成功");

                                        finish();
                                    }
                                    else if(state == 0) {
                                        $.toast("支付失败，请重试");
                                    }
                                    else if(state == -1) {
                                        $.toast("取消支付");
                                    }
                                }
                            });
                        }
                    });

                    tv_pay_wx.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement element) {
                            if(!isWeixinAvilible($.getContext())) {
                                $.toast("检测到您没有安装微信，无法使用微信付款。");
                                return;
                            }

                            // The callback is set through a static method, so it replaces any
                            // earlier one, and it is registered before startPay so the result
                            // reaches this listener.
                            PayResultHolder resultHolder = PayResultHolder.create($);
                            PayResultHolder.setCallback(new PayResultHolder.ResultListener() {
                                @Override
                                public void onSuccess() {
                                    // The reload event is fired 500 ms later, while the toast and
                                    // finish run at once; the Alipay path fires it with no delay.
                                    $.util().thread().delayed(500, new ThreadUtils.MQThreadDelayedListener() {
                                        @Override
                                        public void onFinish() {
                                            $.fireEvent("CoinRechargeActivityGoldInfoReload");
                                        }
                                    });
                                    $.toast("充值成功");
                                    finish();
                                }

                                @Override
                                public void onFailure() {
                                    $.toast("支付失败，请重试");
                                }

                                @Override
                                public void onCancel() {
                                    $.toast("取消支付");
                                }
                            });
                            resultHolder.startPay(orderModel.getOrderid());
                        }
                    });

                    // Logs the support click before opening the QQ chat.
                    tvServiceCustomerQQ.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement element) {
                            AppServices.get($).analytics().logEvent("708", "点击学习币充值页面联系客服");

                            AppServices.get($).support().openQqChat();
                        }
                    });
                }
                else {
                    // A failed order lookup shows the server message and closes the screen,
                    // leaving no buttons live.
                    $.toast(result.getMessage());
                    finish();
                }
            }
        });
    }


}
