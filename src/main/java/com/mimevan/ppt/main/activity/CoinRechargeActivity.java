/*
 * Shows the top-up options in a three-column grid under a gold-info header. onInit logs a page
 * event, hides the header's own recharge button, and loads the recharge types. On failure it shows
 * the message and closes the screen. It also listens for the reload event that CoinOrderActivity
 * fires after a payment succeeds, and reloads the header so the new balance appears.
 */
package com.mimevan.ppt.main.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.result.Result;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.adapter.CoinRechargeAdapter;

import java.util.List;

import app.request.AppServices;
import m.query.annotation.MQBindElement;
import m.query.manager.MQEventManager;

import callback.ResultCallback;
import wallet.WalletManager;

public class CoinRechargeActivity extends BaseMainActivity {

    @MQBindElement(R.id.giv_user)
    ProElement givUser;
    @MQBindElement(R.id.rv_recharge_gold)
    ProElement rvRechargeGold;

    public static void open(BaseActivity activity) {
        activity.startActivityAnimate(CoinRechargeActivity.class);
    }

    CoinRechargeAdapter coinRechargeAdapter;
    WalletManager walletManager;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppServices.get($).analytics().logPageEvent("700", "进入充值页面");
    }

    @Override
    protected void onInit() {

        AppServices.get($).analytics().logPageEvent("700", "进入充值页面");

        showNavBar("学习币充值", true);

        walletManager = AppServices.get($).getWalletManager();

        givUser.toGoldInfoView().hideButtonRecharge();

        $.openLoading();
        walletManager.getRechargeTypes(new ResultCallback() {
            @Override
            public void onResult(Result result) {

                $.closeLoading();

                if(result.isSuccess()) {
                    // The adapter is built only after the types arrive, so the grid stays empty
                    // while loading.
                    coinRechargeAdapter = new CoinRechargeAdapter($);
                    coinRechargeAdapter.setDataSource(result.getData(List.class));

                    rvRechargeGold.toView(RecyclerView.class).setAdapter(coinRechargeAdapter);
                    // Three columns per row, e.g. seven options fill rows of 3, 3 and 1.
                    GridLayoutManager layoutManager = new GridLayoutManager($.getContext(), 3);
                    rvRechargeGold.toView(RecyclerView.class).setLayoutManager(layoutManager);
                    rvRechargeGold.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                }
                else {
                    $.toast(result.getMessage());
                    finish();
                }
            }
        });


        // The event name must match exactly the string that CoinOrderActivity fires, or the header
        // is never refreshed after a payment.
        $.setEvent("CoinRechargeActivityGoldInfoReload", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption option) {
                givUser.toGoldInfoView().reload();
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_coin_recharge;
    }
}
