/*
 * Shows the payment screen for one order. It reads the order id from the launching intent and
 * loads that order's details while a loading indicator is open. Only after a successful load does
 * it fill in the title and price text and wire each button to the loaded order. The Alipay and
 * WeChat buttons first check that the payment app is installed, then pass the order id to the
 * matching payer. The copy buttons put the order id on the clipboard, and the support links open a
 * QQ chat. A failed load shows the server message and closes the screen.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.mimevan.word.R;

import java.util.List;

import app.model.OrderInfo;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

import com.mimevan.ppt.main.ProElement;
import app.request.AppServices;
import app.result.Result;
import app.callback.ResponseCallback;
import app.alipay.AlipayPayer;
import app.alipay.PayResult;
import app.wechat.WechatPayer;

public class OrderPayActivity extends BaseActivity3 {
    /**
     * Stores the id under "KEY_ORDER_ID", the same key getOrderId reads back, then starts the
     * screen through the caller's animated start.
     */
    public static void start(BaseActivity2 activity, String id) {
        Intent intent = new Intent(activity, OrderPayActivity.class);
        intent.putExtra("KEY_ORDER_ID", id);
        activity.startActivityAnimate(intent);
    }

    @MQBindElement(R.id.tv_service_customer_qq)
    ProElement qqView;
    @MQBindElement(R.id.tv_copy_orderid)
    ProElement copyVoucherView;
    @MQBindElement(R.id.tv_description)ProElement descriptionView;
    @MQBindElement(R.id.tv_pay_alipay)ProElement alipayButton;
    @MQBindElement(R.id.tv_pay_wx)ProElement wechatButton;
    @MQBindElement(R.id.tv_orderid)ProElement orderIdView;
    @MQBindElement(R.id.tv_offline_alipay)ProElement offlineAlipayView;
    @Override
    protected void onInit() {
        // Logs the page event code "5001" on entry. onDestroy logs the same code and text again.
        AppServices.get($).analytics().logPageEvent("5001", "进入订单支付页面");
        this.showNavBar("订单支付", true);
        // The indicator opens before the request, and the callback closes it first, whatever the
        // result.
        $.openLoading();
        AppServices.get($).newSettingsService().loadOrderDetail(getOrderId(), new ResponseCallback() {
            @Override
            public void onResult(Result ret) {
                $.closeLoading();
                if(ret.isSuccess()){
                    // Every click listener below captures this orderInfo. The listeners are
                    // attached only in the success branch, so until the load succeeds this class
                    // gives the buttons no handlers.
                    OrderInfo orderInfo = ret.getData(OrderInfo.class);

                    descriptionView.text("您正在购买" + orderInfo.getTitle() + "，需要支付" + orderInfo.getPrice() + "元");
                    orderIdView.text(orderInfo.getOrderId());

                    // Copies through the query helper's clipboard call. copyVoucherView copies the
                    // same order id through ClipboardManager directly and also logs an analytics
                    // event.
                    copyOrderIdView.click(new MQElement.MQOnClickListener(){
                        @Override
                        public void onClick(MQElement element) {
                            $.clipboardText(orderInfo.getOrderId());
                            $.toast("订单编号复制成功了！");
                        }
                    });

                    copyVoucherView.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement element) {
                            AppServices.get($).analytics().logEvent("707", "点击复制充值凭证");
                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setPrimaryClip(ClipData.newPlainText("Label", orderInfo.getOrderId()));
                            $.toast("充值凭证复制成功，请尽快发送给客服处理！");
                        }
                    });
                    alipayButton.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement element) {
                            if(checkAliPayInstalled($.getContext())) {
                                AlipayPayer alipayPayer = new AlipayPayer($);
                                alipayPayer.setOrderId(orderInfo.getOrderId());
                                alipayPayer.pay(new AlipayPayer.AlipayPayCallback() {
                                    @Override
                                    public void onPayResult(int payStatus, PayResult ret) {
                                        // Status codes as handled here: 1 means success, 0 means
                                        // failure and -1 means cancel. Any other value produces no
                                        // reaction.
                                        if(payStatus == 1) {
                                            // 支付宝支付成功
                                            $.fireEvent("order_pay_success");
                                            $.toast("支付成功");
                                            finish();
                                            AppServices.get($).analytics().logEvent("5002", "订单支付宝支付成功");
                                        }
                                        else if(payStatus == 0) {
                                            // 支付宝支付失败
                                            $.toast("支付失败，请重试");
                                        }
                                        else if(payStatus == -1) {
                                            // 支付宝支付取消
                                            $.toast("取消支付");
                                        }
                                    }
                                });
                            }
                            else {
                                $.toast("检测到您没有安装支付宝，无法使用支付宝付款。");
                            }
                        }

                    });
                    wechatButton.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement element) {
                            if(isWeixinAvilible($.getContext())) {
                                WechatPayer wechatPayer = WechatPayer.getInstance($);
                                // The failure listener is set through the class rather than the
                                // instance, before pay starts. Only failure gets a reaction here,
                                // and this screen stays open after a WeChat payment.
                                WechatPayer.setFailListener(new WechatPayer.WechatFailListener() {
                                    @Override
                                    public void onFailure() {
                                        $.toast("支付失败，请重试");
                                    }
                                });
                                wechatPayer.pay(orderInfo.getOrderId());
                            }
                            else {
                                $.toast("检测到您没有安装微信，无法使用微信付款。");
                            }
                        }
                    });
                    qqView.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement element) {
                            AppServices.get($).analytics().logEvent("708", "点击学习币充值页面联系客服");
                            AppServices.get($).support().openQqChat();
                        }

                    });
                    // Opens the same QQ chat as qqView but logs no analytics event.
                    offlineAlipayView.click((element) -> {
                        AppServices.get($).support().openQqChat();
                    });
                }
                else{
                    $.toast(ret.getMessage());
                    // On failure the screen closes right after the toast, so it never shows an
                    // order without loaded data.
                    finish();

                }
            }
        });
    }

    public static boolean checkAliPayInstalled(Context context) {

        // Asks the PackageManager whether any activity resolves a VIEW intent for this scheme. A
        // null component means nothing can open it, so the result is false.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * 判断微信是否安装
     */
    public static boolean isWeixinAvilible(Context context) {
        // Scans the whole installed-package list for an exact package-name match. A null list is
        // treated as not installed.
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


    /**
     * Bound like the other fields even though it is declared after onInit, which uses it. Field
     * order does not matter to the binding.
     */
    @MQBindElement(com.mimevan.ppt.R.id.play_next) ProElement copyOrderIdView;

    @Override
    protected int onLayout() {
        return com.mimevan.ppt.R.layout.activity_order_pay;
    }

    public String getOrderId() {
        // Returns null when the screen is started without the extra, for example by something
        // other than start, and that null is passed straight to loadOrderDetail.
        return getIntent().getStringExtra("KEY_ORDER_ID");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs after super.onDestroy, reusing the entry event's code and text.
        AppServices.get($).analytics().logPageEvent("5001", "进入订单支付页面");
    }
}
