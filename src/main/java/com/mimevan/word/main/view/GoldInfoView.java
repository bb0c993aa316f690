/*
 * Header view showing the signed-in user's coin and resource-coin balances, nickname, avatar and
 * VIP status, with buttons leading to the recharge and exchange screens. onInit binds the
 * annotated ProElement fields, obtains an AccountApi, calls reload and wires the two buttons.
 * reload asks that API to refresh membership; in the callback it fills the fields from the cached
 * account and reports to the optional LoadCallback. Hosting screens can afterwards hide either
 * button or reveal the user-info block.
 */
package com.mimevan.word.main.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mimevan.word.R;

import app.model.UserSession;
import app.ui.BaseActivity2;
import app.ui.CoinExchangeActivity;
import app.ui.CoinRechargeActivity2;
import app.ui.CoinTaskActivity2;

import app.request.AppServices;

import app.result.Result;

import app.callback.ResponseCallback;

import app.api.AccountApi;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.base.MQLinearLayout;

import com.mimevan.ppt.main.ProElement;

public class GoldInfoView extends MQLinearLayout {

    /**
     * Session service from AppServices; it runs the membership refresh and also holds the account
     * that reload reads back after a success.
     */
    AccountApi infoLoader;

    @MQBindElement(R.id.tv_gold_coin)
    ProElement coinText;

    @MQBindElement(R.id.tv_change_coin)
    ProElement changeCoinText;

    @MQBindElement(R.id.tv_recharge_coin)
    ProElement rechargeCoinText;
    
    @MQBindElement(R.id.ll_user_info)
    ProElement userInfoLayout;
    
    @MQBindElement(R.id.iv_avatar)
    ProElement avatarView;
    
    @MQBindElement(R.id.tv_nickname)
    ProElement nicknameText;
    
    @MQBindElement(R.id.tv_vip_status)
    ProElement vipStatusText;
    
    @MQBindElement(R.id.tv_download_score)
    ProElement downloadScoreText;

    public GoldInfoView(Context context) {
        super(context);
    }

    public GoldInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoldInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInit() {
        // Binding must come first, because reload and the click wiring below dereference the
        // annotated fields, which stay null until binder fills them.
        $.binder(this);

        infoLoader = AppServices.get($).newSessionService();
        reload();
        rechargeCoinText.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // The analytics event depends on which screen hosts the view; from any other
                // activity the click only opens the recharge screen.
                if ($.getActivity() instanceof CoinTaskActivity2) {
                    AppServices.get($).analytics().logEvent("502", "点击任务页面充值");
                }
                if ($.getActivity() instanceof CoinExchangeActivity) {
                    AppServices.get($).analytics().logEvent("619", "点击兑换页面充值");
                }
                CoinRechargeActivity2.start($.getActivity(BaseActivity2.class));
            }
        });

        changeCoinText.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                if ($.getActivity() instanceof CoinTaskActivity2) {
                    AppServices.get($).analytics().logEvent("501", "点击任务页面兑换");
                }

                if ($.getActivity() instanceof CoinRechargeActivity2) {
                    AppServices.get($).analytics().logEvent("701", "点击充值页面兑换");
                }

                // Unlike the screen-specific events, this page event is logged on every exchange
                // click, before openIfEligible is called.
                AppServices.get($).analytics().logPageEvent("700","进入充值页面");
                CoinExchangeActivity.openIfEligible($.getActivity(BaseActivity2.class));
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.view_gold_info;
    }

    public void reload() {
        // Asynchronous: the fields change only inside the callback, so until it returns they keep
        // their previous values.
        infoLoader.refreshMembership(new ResponseCallback() {
            @Override
            public void onResult(Result response) {
                if (response.isSuccess()) {
                    UserSession userSession = infoLoader.getAccount();

                    coinText.text(userSession.getUserInfo().getCoin() + "个学习币");
                    nicknameText.text(userSession.getUserInfo().getNickname());
                    avatarView.loadImageFadeIn(userSession.getUserInfo().getAvatar(), true);
                    
                    // Either VIP flag gives the gold colour, and hasValidMembership then selects
                    // the labels with permanent wording. When isVip and isNvip are both true, the
                    // ordinary-VIP text is written second and is the one left showing.
                    if (userSession.getUserInfo().isVip() || userSession.getUserInfo().isNvip()) {
                        if (userSession.getUserInfo().hasValidMembership()) {
                            if (userSession.getUserInfo().isVip()) {
                                vipStatusText.text("已开通永久超级VIP");
                            }
                            if (userSession.getUserInfo().isNvip()) {
                                vipStatusText.text("已开通永久普通VIP");
                            }
                        } else {
                            if (userSession.getUserInfo().isVip()) {
                                vipStatusText.text("已开通超级VIP");
                            }
                            if (userSession.getUserInfo().isNvip()) {
                                vipStatusText.text("已开通普通VIP");
                            }
                        }
                        vipStatusText.textColor($.util().color().parse("#d39b15"));
                    } else {
                        vipStatusText.textColor($.util().color().parse("#888888"));
                        vipStatusText.text("未开通VIP会员");
                    }
                    
                    downloadScoreText.text("剩余"+userSession.getUserInfo().getScore()+"个资源币");
                    
                    // The listener gets the refreshed session on success and null on failure, so
                    // implementations must handle null.
                    if (loadListener != null) {
                        loadListener.onLoaded(userSession);
                    }
                } else {
                    //加载数据失败
                    if (loadListener != null) {
                        loadListener.onLoaded(null);
                    }
                    $.toast(response.getMessage());
                }
            }
        });
    }

    /**
     * Optional and null-checked before each use; a listener set after a reload's callback has
     * already run only hears later reloads.
     */
    LoadCallback loadListener;

    public void setOnLoadListener(LoadCallback loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * GONE rather than INVISIBLE, so the button also gives up its space.
     */
    public void hideButtonRecharge() {
        rechargeCoinText.visible(GONE);
    }
    
    public void hideButtonChange() {
        changeCoinText.visible(GONE);
    }
    
    /**
     * Only makes the block visible; nothing here hides it again, so its starting visibility comes
     * from the layout.
     */
    public void showUserInfo() {
        userInfoLayout.visible(VISIBLE);
    }

    /**
     * Reports the outcome of each reload; the argument is null when the refresh failed.
     */
    public interface LoadCallback {
        void onLoaded(UserSession userSession);
    }
}
