/*
 * Shows the learning-coin-to-VIP exchange screen and decides whether it may be opened at all.
 * openIfEligible is the gate: it opens the screen only outside review mode and only for users
 * without valid VIP. onInit sets up the gold info header, then starts two independent requests
 * behind one loading indicator. The topic list fills tipView with VIP items and picks which of two
 * action rows to show. The recommend list fills textRightView. A failure in either request toasts
 * the server message and closes the page.
 */
package app.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mimevan.ppt.R;
import com.mimevan.word.main.view.GoldInfoView;

import java.util.ArrayList;
import java.util.List;

import app.adapter.BookListAdapter;
import app.api.OrderApi;
import app.callback.ResponseCallback;
import com.mimevan.ppt.main.ProElement;
import app.request.AppServices;
import app.model.ShopItem;
import app.model.UserInfo;
import app.model.AppConfig;
import app.model.UserSession;
import app.result.Result;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

public class CoinExchangeActivity extends BaseActivity3 {

    @MQBindElement(R.id.iv_avatar) ProElement avatarView;
    @MQBindElement(com.mimevan.word.R.id.tv_vip_due) ProElement vipDueView;
    @MQBindElement(R.id.tv_text_right) ProElement textRightView;
    @MQBindElement(R.id.tv_tip) ProElement tipView;
    @MQBindElement(R.id.rl_action_check_version) ProElement checkVersionItem;
    @MQBindElement(R.id.rl_action_coin_recharge) ProElement coinRechargeItem;
    @MQBindElement(R.id.tv_ok) ProElement okButton;

    /**
     * Typed as OrderApi but obtained from newSettingsService() in onInit; it serves both list
     * requests.
     */
    OrderApi presenter;
    BookListAdapter vipAdapter;
    BookListAdapter normalAdapter;

    public static void openPage(BaseActivity2 $) {
        // Opens the purchase page directly, with no eligibility or review-mode check.
        VipPurchasePage.open(new MQManager($));
    }

    public static void openIfEligible(BaseActivity2 $) {

        MQManager manager = new MQManager($);
        AppConfig config = AppServices.get(MQManager.instence($)).newAuthService().getConfig();
        // A missing config counts as "not in review", so the page still opens when config failed
        // to load. In review mode the method does nothing at all, not even a toast.
        boolean showRechargePage = config == null || !config.isReview();
        if (showRechargePage) {
            // Users whose VIP is still valid get a toast instead of the page, since there is
            // nothing to exchange.
            if (!AppServices.get(manager).newSessionService().getMembership().isVipValid()) {
                $.startActivityAnimate(CoinExchangeActivity.class);
            } else {
                manager.toast("\u60a8\u5df2\u5f00\u901a\u6700\u9ad8\u6743\u9650\uff0c\u65e0\u9700\u5151\u6362VIP");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppServices.get($).analytics().logPageEvent("600", "\u8fdb\u5165\u5b66\u4e60\u5e01\u5151\u6362\u9875\u9762");
    }

    @Override
    protected void onInit() {
        AppServices.get($).analytics().logPageEvent("600", "\u8fdb\u5165\u5b66\u4e60\u5e01\u5151\u6362\u9875\u9762");
        showNavBar("\u5151\u6362VIP", true);
        showNavBarRightButton(com.mimevan.word.R.mipmap.nav_icon_service_dark, element -> {
            AppServices.get($).support().openQqChat();
        });
        // Hidden until the topic list loads successfully, so the user cannot confirm against an
        // empty list.
        okButton.visible(View.GONE);
        presenter = AppServices.get($).newSettingsService();

        avatarView.goldInfo().showUserInfo();
        avatarView.goldInfo().hideButtonChange();
        avatarView.goldInfo().setOnLoadListener(new GoldInfoView.LoadCallback() {
            @Override
            public void onLoaded(UserSession userSession) {
                // The due date is shown only for a lapsed membership: the user has a VIP or
                // normal-VIP flag but hasValidMembership() is false. Active members and a null
                // session get an empty label.
                if (userSession != null && !userSession.getUserInfo().hasValidMembership() && (userSession.getUserInfo().isVip() || userSession.getUserInfo().isNvip())) {
                    vipDueView.text("\uff08VIP\u5230\u671f\u65f6\u95f4\uff1a" + userSession.getUserInfo().getVipDatetime() + "\uff09");
                } else {
                    vipDueView.text("");
                }
            }
        });

        // Both requests call closeLoading() in their callbacks, so whichever finishes first hides
        // the indicator.
        $.openLoading();
        presenter.loadTopicList(new ResponseCallback() {
            @Override
            public void onResult(Result response) {
                $.closeLoading();

                if (response.isSuccess()) {
                    // Unchecked raw-list read. The list is mutated below, so removals change the
                    // data handed to the adapter.
                    List<ShopItem> datas = response.getData(List.class);

                    // members with a valid normal VIP don't get the "normal" items offered again
                    List<ShopItem> normalList = new ArrayList<>();
                    UserInfo user = AppServices.get($).newSessionService().getMembership();
                    // Filtering applies only when the session user exists and holds a valid normal
                    // VIP; other users keep every item.
                    if (user != null && user.isNvip() && user.isNvipValid()) {
                        for (ShopItem item : datas) {
                            if (item.getAction().contains("normal")) {
                                normalList.add(item);
                            }
                        }
                    }

                    if (normalList.size() > 0) {
                        for (ShopItem shopItem : normalList) {
                            // remove(Object) drops the first equal element per pass, so each
                            // collected item is removed once.
                            datas.remove(shopItem);
                        }
                    }

                    // Decides which row is visible. For example, items [vipYear, normalMonth] for
                    // a valid normal-VIP user become [vipYear]. noNormal is then true, so
                    // coinRechargeItem shows and checkVersionItem hides. An unfiltered list with
                    // any "normal" action shows checkVersionItem instead.
                    boolean noNormal = true;
                    for (ShopItem item : datas) {
                        if (item.getAction().contains("normal")) {
                            noNormal = false;
                        }
                    }
                    if (noNormal) {
                        checkVersionItem.visible(View.GONE);
                        coinRechargeItem.visible(View.VISIBLE);
                    } else {
                        coinRechargeItem.visible(View.GONE);
                        checkVersionItem.visible(View.VISIBLE);
                    }

                    vipAdapter = new BookListAdapter($, true);
                    vipAdapter.setDataSource(datas);

                    tipView.toView(RecyclerView.class).setAdapter(vipAdapter);

                    LinearLayoutManager layoutManager = new LinearLayoutManager($.getContext());
                    tipView.toView(RecyclerView.class).setLayoutManager(layoutManager);
                    // Nested scrolling is disabled so the list scrolls with the surrounding page
                    // rather than on its own.
                    tipView.toView(RecyclerView.class).setNestedScrollingEnabled(false);

                    okButton.visible(View.VISIBLE);
                } else {
                    $.toast(response.getMessage());
                    finish();
                }
            }
        });

        presenter.loadRecommendList(new ResponseCallback() {
            @Override
            public void onResult(Result response) {
                $.closeLoading();
                if (response.isSuccess()) {
                    // Same setup as the VIP list, but the adapter flag is false and the data comes
                    // unfiltered from the response.
                    normalAdapter = new BookListAdapter($, false);
                    normalAdapter.setDataSource(response.getData(List.class));

                    textRightView.toView(RecyclerView.class).setAdapter(normalAdapter);

                    LinearLayoutManager layoutManager = new LinearLayoutManager($.getContext());
                    textRightView.toView(RecyclerView.class).setLayoutManager(layoutManager);
                    textRightView.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                } else {
                    $.toast(response.getMessage());
                    // Either request failing closes the whole page, even if the other list already
                    // loaded.
                    finish();
                }
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_coin_exchange;
    }

    public void reloadGoldInfo() {
        // Public so other code can refresh the balance header without rebuilding the activity.
        avatarView.goldInfo().reload();
    }

}
