/*
 * Lists coin-exchange offers, each row showing a name, a coin cost, a description and an image,
 * and turns a tap on its button into a paid order. onBind fills the row and attaches a click
 * handler. That handler logs a click event keyed by the offer's action string, asks the user to
 * confirm, shows a loading indicator and passes the action to the wallet manager's confirmOrder.
 * When the result arrives, the loading indicator closes and the server message is toasted. On
 * success, the hosting CoinChangeActivity, if it is one, reloads its balance. The isChangeVip flag
 * given to the constructor decides whether success events are logged too.
 */
package com.mimevan.ppt.main.adapter;

import app.result.Result;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.activity.CoinChangeActivity;
import com.mimevan.ppt.model.response.CoinChangeModel;

import app.request.AppServices;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.module.alert.MQAlert;

import callback.ResultCallback;

import wallet.WalletManager;

public class CoinChangeAdapter extends MQRecyclerViewAdapter<CoinChangeAdapter.CoinChangeViewHolder, CoinChangeModel> {

    /**
     * Taken once from the app services in the constructor and shared by every row's click handler
     * for placing orders.
     */
    WalletManager walletManager;
    /**
     * Fixed for the adapter's life; when true, a successful order also logs a per-action success
     * event, otherwise only the click event is logged.
     */
    boolean isChangeVip;

    public CoinChangeAdapter(MQManager $, boolean isChangeVip) {
        super($);

        this.isChangeVip = isChangeVip;

        walletManager = AppServices.get($).getWalletManager();
    }

    @Override
    public void onBind(CoinChangeViewHolder holder, int position, final CoinChangeModel coinChangeModel) {
        holder.tvName.text(coinChangeModel.getName());
        // The detail line is a fixed label followed by the raw coin value from the model, so its
        // sign is shown as stored.
        holder.tvDetail.text("消耗学习币 " + coinChangeModel.getCoin());
        holder.tvDescription.text(coinChangeModel.getDescription());
        holder.ivChangeImage.loadImageFadeIn(coinChangeModel.getImage());

        // The listener captures this row's model, so a tap always acts on the offer that was shown
        // when the row was bound.
        holder.btnChange.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Each check compares against one fixed action string and the strings all differ,
                // so at most one click event is logged per tap. An unmatched action logs nothing
                // but still goes on to the confirmation. getAction() must not be null, since
                // equals is called on it.
                if (coinChangeModel.getAction().equals("buy_vip_7")) {
                    AppServices.get($).analytics().logEvent("601", "点击兑换VIP7天");
                }

                if (coinChangeModel.getAction().equals("buy_vip_30")) {
                    AppServices.get($).analytics().logEvent("602", "点击兑换VIP1个月");
                }

                if (coinChangeModel.getAction().equals("buy_vip_90")) {
                    AppServices.get($).analytics().logEvent("603", "点击兑换VIP3个月");
                }

                if (coinChangeModel.getAction().equals("buy_vip_365")) {
                    AppServices.get($).analytics().logEvent("604", "点击兑换VIP1年");
                }

                if (coinChangeModel.getAction().equals("download_coin_1")) {
                    AppServices.get($).analytics().logEvent("609", "点击兑换1个下载币");
                }

                if (coinChangeModel.getAction().equals("download_coin_6")) {
                    AppServices.get($).analytics().logEvent("610", "点击兑换6个下载币");
                }

                if (coinChangeModel.getAction().equals("download_coin_13")) {
                    AppServices.get($).analytics().logEvent("611", "点击兑换13个下载币");
                }

                if (coinChangeModel.getAction().equals("download_coin_30")) {
                    AppServices.get($).analytics().logEvent("612", "点击兑换30个下载币");
                }

                if (coinChangeModel.getAction().equals("download_coin_50")) {
                    AppServices.get($).analytics().logEvent("613", "点击兑换50个下载币");
                }

                // Both branches build the same prompt and place the same order; they differ only
                // in whether the success events below are logged.
                if (isChangeVip) {
                    // Math.abs shows the cost as a positive number whatever sign the model stores,
                    // so a coin value of -30 or 30 both appear as 30 in the prompt.
                    String tipsMsg = "确定要消耗" + Math.abs(coinChangeModel.getCoin()) + "学习币，" + coinChangeModel.getName() + "吗？";

                    $.confirm(tipsMsg, new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {
                            // The loading indicator opened here is closed first thing in the
                            // result callback, so it comes down on success and failure alike.
                            $.openLoading();

                            // The action string alone identifies what is ordered; the wallet
                            // manager receives nothing else from the row.
                            walletManager.confirmOrder(coinChangeModel.getAction(), new ResultCallback() {
                                @Override
                                public void onResult(Result result) {
                                    $.closeLoading();

                                    // On failure nothing is logged or reloaded, and only the
                                    // server message is shown.
                                    if (result.isSuccess()) {
                                        if (coinChangeModel.getAction().equals("buy_vip_7")) {
                                            AppServices.get($).analytics().logEvent("605", "成功兑换VIP7天");
                                        }

                                        if (coinChangeModel.getAction().equals("buy_vip_30")) {
                                            AppServices.get($).analytics().logEvent("606", "成功兑换VIP1个月");
                                        }

                                        if (coinChangeModel.getAction().equals("buy_vip_90")) {
                                            AppServices.get($).analytics().logEvent("607", "成功兑换VIP3个月");
                                        }

                                        if (coinChangeModel.getAction().equals("buy_vip_365")) {
                                            AppServices.get($).analytics().logEvent("608", "成功兑换VIP1年");
                                        }

                                        if (coinChangeModel.getAction().equals("download_coin_1")) {
                                            AppServices.get($).analytics().logEvent("614", "成功兑换1个下载币");
                                        }

                                        if (coinChangeModel.getAction().equals("download_coin_6")) {
                                            AppServices.get($).analytics().logEvent("615", "成功兑换6个下载币");
                                        }

                                        if (coinChangeModel.getAction().equals("download_coin_13")) {
                                            AppServices.get($).analytics().logEvent("616", "成功兑换13个下载币");
                                        }

                                        if (coinChangeModel.getAction().equals("download_coin_30")) {
                                            AppServices.get($).analytics().logEvent("617", "成功兑换30个下载币");
                                        }

                                        if (coinChangeModel.getAction().equals("download_coin_50")) {
                                            AppServices.get($).analytics().logEvent("618", "成功兑换50个下载币");
                                        }

                                        // The instanceof check keeps the typed activity lookup
                                        // from running when another activity hosts the adapter;
                                        // the balance is reloaded only in CoinChangeActivity.
                                        if ($.getActivity() instanceof CoinChangeActivity) {
                                            $.getActivity(CoinChangeActivity.class).reloadGoldInfo();
                                        }
                                    }

                                    // Runs for both outcomes, so the user always sees the message
                                    // returned with the result.
                                    $.toast(result.getMessage());
                                }
                            });
                        }
                    }, new MQAlert.MQOnClickListener() {
                        // Cancelling the dialog does nothing: no loading indicator, no order and
                        // no event.
                        @Override
                        public void onClick() {

                        }
                    });
                } else {

                    String tipsMsg = "确定要消耗" + Math.abs(coinChangeModel.getCoin()) + "学习币，" + coinChangeModel.getName() + "吗？";

                    $.confirm(tipsMsg, new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {
                            $.openLoading();

                            walletManager.confirmOrder(coinChangeModel.getAction(), new ResultCallback() {
                                @Override
                                public void onResult(Result result) {
                                    $.closeLoading();

                                    if (result.isSuccess()) {
                                        if ($.getActivity() instanceof CoinChangeActivity) {

                                            $.getActivity(CoinChangeActivity.class).reloadGoldInfo();
                                        }
                                    }

                                    $.toast(result.getMessage());
                                }
                            });
                        }
                    }, new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {

                        }
                    });
                }
            }
        });
    }

    @Override
    public int onLayout() {
        // The row layout must contain all five ids bound in CoinChangeViewHolder.
        return R.layout.adapter_coin_change;
    }

    public static class CoinChangeViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.iv_change_image)
        ProElement ivChangeImage;
        @MQBindElement(R.id.tv_name)
        ProElement tvName;
        @MQBindElement(R.id.tv_detail)
        ProElement tvDetail;
        @MQBindElement(R.id.btn_change)
        ProElement btnChange;
        @MQBindElement(R.id.tv_description)
        ProElement tvDescription;
        public CoinChangeViewHolder(MQElement $) {
            super($);
        }
    }
}
