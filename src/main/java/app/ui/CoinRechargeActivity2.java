/*
 * Shows the coin recharge options as a three-column grid loaded from the server, with the
 * coin-info header above it. onInit sends one loadHome request under a loading overlay. On success
 * the response list becomes the data of a RechargeListAdapter on the vipDueView RecyclerView. On
 * failure the page shows the message and closes. A listener for the "order_pay_success" event
 * reloads the header's coin info whenever that event fires.
 */
package app.ui;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.mimevan.ppt.R;

import java.util.List;

import app.request.AppServices;
import app.adapter.RechargeListAdapter;
import app.result.Result;
import app.callback.ResponseCallback;
import app.api.OrderApi;
import m.query.annotation.MQBindElement;
import m.query.manager.MQEventManager;
import com.mimevan.ppt.main.ProElement;

public class CoinRechargeActivity2 extends BaseActivity3 {

    /**
     * Starts the page with no extras, so everything it shows comes from the request made in
     * onInit.
     */
    public static void start(BaseActivity2 context) {
        context.startActivityAnimate(CoinRechargeActivity2.class);
    }

    /**
     * Stays null until loadHome succeeds, and is built once per page.
     */
    RechargeListAdapter rechargeAdapter;

    OrderApi rechargeService;

    @MQBindElement(R.id.tv_vip_due)
    ProElement vipDueView;
    @MQBindElement(R.id.iv_avatar)
    ProElement avatarView;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Logs the same page event code and label as onInit, so each visit records it both on
        // entry and on teardown.
        AppServices.get($).analytics().logPageEvent("700","进入充值页面");
    }

    @Override
    protected void onInit() {
        AppServices.get($).analytics().logPageEvent("700","进入充值页面");

        showNavBar("学习币充值", true);

        rechargeService = AppServices.get($).newSettingsService();

        // Hides the header's recharge button, so this page offers no second way into recharging.
        avatarView.goldInfo().hideButtonRecharge();

        $.openLoading();
        rechargeService.loadHome(new ResponseCallback() {
            @Override
            public void onResult(Result apiResponse) {
                // Closed before either branch runs, so the overlay also goes away when the page
                // finishes on failure.
                $.closeLoading();
                if (apiResponse.isSuccess()) {
                    rechargeAdapter = new RechargeListAdapter($);
                    rechargeAdapter.setDataSource(apiResponse.getData(List.class));

                    vipDueView.toView(RecyclerView.class).setAdapter(rechargeAdapter);

                    // Three columns, so seven options fill rows of 3, 3 and 1.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager($.getContext(), 3);
                    vipDueView.toView(RecyclerView.class).setLayoutManager(gridLayoutManager);
                    // Disabling nested scrolling lets an enclosing scroll container move the grid
                    // along with the rest of the page.
                    vipDueView.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                } else {
                    $.toast(apiResponse.getMessage());
                    // Nothing can be shown without the list, so the page closes after the toast.
                    finish();
                }
            }
        });

        $.setEvent("order_pay_success", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption mqEventOption) {
                avatarView.goldInfo().reload();
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_coin_recharge2;
    }
}
