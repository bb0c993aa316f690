/*
 * Lists membership products, lets the user pick one and place an order, then hands the order id to
 * the payment screen. onInit sets up the navigation bar, the gold info header and a listener that
 * closes the page on "order_pay_success", then fetches the product list. The fetch callback
 * filters the list by the user's membership, fills the recycler view and wires the pay bar. The
 * content view stays hidden until that callback succeeds, and a failed fetch closes the page.
 * onResume reloads the header so it refreshes when the user comes back.
 */
package app.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mimevan.ppt.R;
import com.mimevan.word.main.view.GoldInfoView;

import java.util.ArrayList;
import java.util.List;

import app.request.AppServices;
import app.result.Result;
import app.callback.ResponseCallback;
import app.api.OrderApi;
import com.mimevan.ppt.main.ProElement;

import app.adapter.TopTabAdapter;
import app.model.OrderInfo;
import app.model.ShopItem;
import app.model.UserInfo;
import app.model.UserSession;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.manager.MQEventManager;

public class VipPurchasePage extends BaseActivity3 {

    @MQBindElement(R.id.tv_ok)
    ProElement contentView;
    @MQBindElement(R.id.iv_avatar)
    ProElement avatarView;

    @MQBindElement(R.id.rl_action_coin_recharge)
    ProElement coinRechargeItem;

    @MQBindElement(R.id.rl_action_check_version)
    ProElement checkVersionItem;


    @Override
    protected void onInit () {
        AppServices.get($).analytics().logPageEvent("5000", "进入购买VIP页面");

        showNavBar("开通VIP特权", true);

        showNavBarRightButton(com.mimevan.word.R.mipmap.nav_icon_service_dark, element -> AppServices.get($).support().openQqChat());

        orderRepo = AppServices.get($).newSettingsService();

        avatarView.goldInfo().showUserInfo();

        // The due-date text is filled only when a session exists, hasValidMembership is false, and
        // the user is nvip or vip. Both checks write the same text. A null session or a valid
        // membership clears it.
        avatarView.goldInfo().setOnLoadListener(new GoldInfoView.LoadCallback() {
            @Override
            public void onLoaded (UserSession session) {
                if ($.getActivity().isFinishing()) {
                    return;
                }
                if(session != null && !session.getUserInfo().hasValidMembership()) {
                    if (session.getUserInfo().isNvip()) {
                        vipDueText.text("（VIP到期时间：" + session.getUserInfo().getVipDatetime() + "）");
                    }
                    if (session.getUserInfo().isVip()) {
                        vipDueText.text("（VIP到期时间：" + session.getUserInfo().getVipDatetime() + "）");
                    }
                }else{
                    vipDueText.text("");
                }
            }
        });

        // Closes this page after any successful payment, so coming back from payment does not land
        // here.
        $.setEvent("order_pay_success", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent (MQEventManager.MQEventOption option) {
                finish();
            }
        });

        // Hidden until the product list has loaded and the list and pay bar are wired.
        contentView.visible(View.GONE);

        $.openLoading();
        orderRepo.loadTopicList(new ResponseCallback() {
            @Override
            public void onResult (Result response) {
                // The response can arrive after the page has started finishing. Returning early
                // avoids touching its views.
                if ($.getActivity().isFinishing()) {
                    return;
                }
                $.closeLoading();

                if (response.isSuccess()) {

                    payAdapter = new TopTabAdapter($, true);

                    List<ShopItem> items = response.getData(List.class);

                    List<ShopItem> normalItems = new ArrayList<>();

                    UserInfo p = AppServices.get($).newSessionService().getMembership();

                    // Users with a valid nvip membership are not offered products whose action
                    // contains "normal". Matches are collected first and removed afterward,
                    // because removing inside the for-each over items would throw
                    // ConcurrentModificationException.
                    if (p != null && p.isNvip() && p.isNvipValid()) {
                        for (ShopItem item : items) {
                            if (item.getAction().contains("normal")) {
                                normalItems.add(item);
                            }
                        }
                    }

                    if (normalItems.size() > 0) {
                        for (ShopItem item : normalItems) {
                            items.remove(item);
                        }
                    }

                    //判断有无普通会员商品
                    boolean hasNormal = false;

                    // Example with actions normal_month and super_year. A user with a valid nvip
                    // loses normal_month, so hasNormal is false and the coin recharge row shows.
                    // Any other user keeps it, so hasNormal is true and the check-version row
                    // shows instead.
                    for (ShopItem item : items) {
                        if (item.getAction().contains("normal")) {
                            hasNormal = true;
                            break;
                        }
                    }

                    if (hasNormal) {
                        coinRechargeItem.visible(View.GONE);
                        checkVersionItem.visible(View.VISIBLE);
                    }
                    else {
                        checkVersionItem.visible(View.GONE);
                        coinRechargeItem.visible(View.VISIBLE);
                    }


                    payAdapter.setDataSource(items);

                    recyclerView.toView(RecyclerView.class).setAdapter(payAdapter);
                    LinearLayoutManager m2 = new LinearLayoutManager($.getContext());
                    recyclerView.toView(RecyclerView.class).setLayoutManager(m2);
                    // Turns off nested scrolling so the list scrolls together with its parent.
                    recyclerView.toView(RecyclerView.class).setNestedScrollingEnabled(false);

                    payAdapter.setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<ShopItem>() {
                        @Override
                        public void onItemClick (int index, ShopItem item) {
                            // Selection and the pay bar label change together. For a cost of 30,
                            // the label reads "需支付30元，点击立即下单 >>".
                            payAdapter.selectIndex(index);

                            payBar.childAt(0).text("需支付" + item.getCost() + "元，点击立即下单 >>");
                        }
                    });


                    // Sets the label before any click. This needs getSelectedItem to return an
                    // item as soon as the data source is set.
                    payBar.childAt(0).text("需支付" + payAdapter.getSelectedItem().getCost() + "元，点击立即下单 >>");

                    payBar.click(element -> {

                        $.openLoading();

                        // The order uses the selected item's action string, read at click time, so
                        // it follows the latest selection.
                        orderRepo.placeOrder(payAdapter.getSelectedItem().getAction(), new ResponseCallback() {
                            @Override
                            public void onResult (Result response) {
                                $.closeLoading();

                                if(response.isSuccess()) {
                                    // Only the order id is passed on; payment happens in
                                    // OrderPayActivity, which raises the event that closes this
                                    // page.
                                    OrderPayActivity.start($.getActivity(BaseActivity2.class), response.getData(OrderInfo.class).getOrderId());
                                }else{
                                    $.toast(response.getMessage());
                                }
                            }
                        });

                    });


                    contentView.visible(View.VISIBLE);
                }
                else {
                    $.toast(response.getMessage());

                    // Without a product list the page has nothing to show, so it closes after the
                    // message.
                    finish();
                }
            }
        });
    }

    @MQBindElement(m.query.R.id.ucrop)
    ProElement recyclerView;
    @MQBindElement(m.query.R.id.center)
    ProElement payBar;
    TopTabAdapter payAdapter;

    OrderApi orderRepo;

    @MQBindElement(com.mimevan.word.R.id.tv_vip_due)
    ProElement vipDueText;

    @Override
    protected void onDestroy () {
        super.onDestroy();

        AppServices.get($).analytics().logPageEvent("5000", "进入购买VIP页面");
    }
    @Override
    protected int onLayout () {
        return R.layout.fragment_lazy;
    }

    @Override
    protected void onResume () {
        super.onResume();

        // Refreshes the gold info header each time the page returns to the foreground.
        reloadGoldInfo();
    }

    public void reloadGoldInfo () {
        // reloadGoldInfo is public. The null check skips the reload when the header is not bound.
        if (avatarView != null) {
            avatarView.goldInfo().reload();
        }
    }

    /**
     * Requires login: if ensureLoggedIn returns false, the caller stays where it is. Users whose
     * membership is already isVipValid get a toast instead of the purchase screen.
     */
    public static void open (MQManager $) {
        if (AppServices.get($).newSessionService().ensureLoggedIn()) {
            if (!AppServices.get($).newSessionService().getMembership().isVipValid()) {
                $.getActivity(BaseActivity2.class).startActivityAnimate(VipPurchaseActivity.class);
            }
            else {
                $.toast("您已开通最高权限，无需再次开通");
            }
        }
    }


}
