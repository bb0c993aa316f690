/*
 * Lists recharge packages, each row showing a coin amount, a name and an image, and turns a tap on
 * a row into an order request. onBind fills the row and attaches a click handler that logs an
 * event keyed by the action string. The handler then shows a loading indicator and passes the
 * action to the wallet manager's updateOrderStatus. On success, the returned order id opens
 * CoinOrderActivity; on failure, the server message is toasted.
 */
package com.mimevan.ppt.main.adapter;

import android.widget.ImageView;

import app.result.Result;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.activity.BaseActivity;
import com.mimevan.ppt.main.activity.CoinOrderActivity;
import com.mimevan.ppt.model.response.CoinRechargeTypeModel;
import com.mimevan.ppt.model.response.OrderModel;

import app.request.AppServices;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

import callback.ResultCallback;

public class CoinRechargeAdapter extends MQRecyclerViewAdapter<CoinRechargeAdapter.CoinRechargeViewHolder, CoinRechargeTypeModel> {

    public CoinRechargeAdapter(MQManager $) {
        super($);
    }

    @Override
    public void onBind(CoinRechargeViewHolder holder, int position, final CoinRechargeTypeModel taskModel) {
        // The coin amount is prefixed with a plus sign, so a value of 100 reads "+100".
        holder.tvCoin.text("+" + taskModel.getCoin());
        holder.tvTitle.text(taskModel.getName());
        ImageView view = holder.ivImage.toView(ImageView.class);
        $.element(view).loadImageFadeIn(taskModel.getImage());


        holder.rlAction.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // At most one of these distinct action strings matches per tap; other actions log
                // nothing but still request an order. getAction() must not be null, since equals
                // is called on it.
                if (taskModel.getAction().equals("recharge_gold_6")) {
                    AppServices.get($).analytics().logEvent("702", "点击充值6元");
                }

                if (taskModel.getAction().equals("recharge_gold_12")) {
                    AppServices.get($).analytics().logEvent("703", "点击充值12元");
                }

                if (taskModel.getAction().equals("recharge_gold_18")) {
                    AppServices.get($).analytics().logEvent("704", "点击充值18元");
                }

                if (taskModel.getAction().equals("recharge_gold_25")) {
                    AppServices.get($).analytics().logEvent("705", "点击充值25元");
                }

                if (taskModel.getAction().equals("recharge_gold_30")) {
                    AppServices.get($).analytics().logEvent("706", "点击充值30元");
                }

                $.openLoading();

                // Unlike the exchange list, no confirmation is asked: the tap itself requests the
                // order, and the wallet manager is fetched from the app services at click time.
                AppServices.get($).getWalletManager().updateOrderStatus(taskModel.getAction(), new ResultCallback() {
                    @Override
                    public void onResult(Result result) {
                        // Closed before either branch, so the indicator comes down whatever the
                        // outcome.
                        $.closeLoading();

                        if (result.isSuccess()) {
                            // The result data is read as an OrderModel and only its order id is
                            // passed on; the hosting activity must be a BaseActivity for the typed
                            // lookup.
                            CoinOrderActivity.open($.getActivity(BaseActivity.class), result.getData(OrderModel.class).getOrderid());
                        } else {
                            $.toast(result.getMessage());
                        }
                    }
                });
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_coin_recharge;
    }

    public static class CoinRechargeViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.iv_image)
        ProElement ivImage;
        @MQBindElement(R.id.tv_coin)
        ProElement tvCoin;
        @MQBindElement(R.id.tv_title)
        ProElement tvTitle;
        @MQBindElement(R.id.rl_action)
        ProElement rlAction;
        public CoinRechargeViewHolder(MQElement $) {
            super($);
        }
    }
}
