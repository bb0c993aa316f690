/*
 * Runs the VIP exchange screen: a gold-info header, a VIP expiry line and two lists loaded from
 * the wallet manager. onInit logs a page event, sets up the nav bar and support button, and ties
 * the header's load callback to the expiry text. It then starts the coin-changes and coin-records
 * requests back to back under one loading overlay. Each callback fills its own RecyclerView on
 * success, or shows the message and closes the screen on failure.
 */
package com.mimevan.ppt.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.result.Result;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.adapter.CoinChangeAdapter;
import com.mimevan.ppt.main.view.GoldInfoView;
import com.mimevan.ppt.model.response.AuthResultModel;

import java.util.List;

import app.request.AppServices;
import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

import callback.ResultCallback;
import wallet.WalletManager;

public class CoinChangeActivity extends BaseMainActivity {
    @MQBindElement(R.id.giv_user)
    ProElement givUser;
    @MQBindElement(R.id.rv_change_vip)
    ProElement rvChangeVip;
    @MQBindElement(R.id.tv_vip_due)
    ProElement tvVipDue;
    @MQBindElement(R.id.rv_change_download_score)
    ProElement rvChangeDownloadScore;

    /**
     * Starts the screen only for a logged-in user; otherwise the call does nothing and shows no
     * message.
     */
    public static void open(BaseActivity activity) {

        if(AppServices.get(MQManager.instence(activity)).user().isLoggedIn())
            activity.startActivityAnimate(CoinChangeActivity.class);
    }

    WalletManager walletManager;

    CoinChangeAdapter coinChangeAdapter, coinConsumeAdapter;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppServices.get($).analytics().logPageEvent("600", "进入学习币兑换页面");
    }

    @Override
    protected void onInit() {

        AppServices.get($).analytics().logPageEvent("600", "进入学习币兑换页面");

        showNavBar("兑换VIP", true);

        // The right nav button opens a QQ chat with support through the app services.
        showNavBarRightButton(R.mipmap.nav_icon_service_dark, new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                AppServices.get($).support().openQqChat();
            }
        });

        walletManager = AppServices.get($).getWalletManager();

        givUser.toGoldInfoView().showUserInfo();
        givUser.toGoldInfoView().hideButtonChange();

        // The listener keeps the expiry line in step with whatever user data the header loads.
        givUser.toGoldInfoView().setOnLoadListener(new GoldInfoView.OnLoadListener() {
            @Override
            public void onLoad(AuthResultModel authResultModel) {

                // A null model or a non-VIP user empties the line, so no stale expiry date stays
                // on screen.
                if(authResultModel != null && authResultModel.getUser().isVip()) {
                    CoinChangeActivity.this.tvVipDue.text("（VIP到期时间：" + authResultModel.getUser().getVipTime() + "）");
                }
                else {
                    CoinChangeActivity.this.tvVipDue.text("");
                }
            }
        });

        // One overlay serves both requests; each callback closes it on its own answer, so it
        // disappears when the first of the two replies arrives.
        $.openLoading();
        walletManager.getCoinChanges(new ResultCallback() {
            @Override
            public void onResult(Result result) {

                $.closeLoading();

                if(result.isSuccess()) {
                    // The VIP list gets an adapter built with true, while the download-score list
                    // at 141 gets one built with false.
                    coinConsumeAdapter = new CoinChangeAdapter($, true);
                    coinConsumeAdapter.setDataSource(result.getData(List.class));

                    rvChangeVip.toView(RecyclerView.class).setAdapter(coinConsumeAdapter);
                    LinearLayoutManager layoutManager = new LinearLayoutManager($.getContext());
                    rvChangeVip.toView(RecyclerView.class).setLayoutManager(layoutManager);
                    // With nested scrolling off, the list does not scroll on its own and moves
                    // with the enclosing scrolling layout.
                    rvChangeVip.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                }
                else {
                    $.toast(result.getMessage());
                    // A failure in either request closes the whole screen, even if the other list
                    // already loaded.
                    finish();
                }
            }
        });

        walletManager.getCoinRecords(new ResultCallback() {
            @Override
            public void onResult(Result result) {

                $.closeLoading();

                if(result.isSuccess()) {
                    coinChangeAdapter = new CoinChangeAdapter($, false);
                    coinChangeAdapter.setDataSource(result.getData(List.class));

                    rvChangeDownloadScore.toView(RecyclerView.class).setAdapter(coinChangeAdapter);
                    LinearLayoutManager layoutManager = new LinearLayoutManager($.getContext());
                    rvChangeDownloadScore.toView(RecyclerView.class).setLayoutManager(layoutManager);
                    rvChangeDownloadScore.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                }
                else {
                    $.toast(result.getMessage());
                    finish();
                }
            }
        });
    }

    /**
     * Refreshes the gold-info header by asking its view to load again.
     */
    public void reloadGoldInfo() {
        givUser.toGoldInfoView().reload();
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_coin_change;
    }
}
