/*
 * Shows the signed-in user's coin balance, nickname, avatar, VIP status and download score, with
 * buttons that open the recharge and exchange screens. onInit binds the fields, takes the user
 * manager from AppServices, starts a first reload and attaches the two click handlers. reload asks
 * the user manager to fetch user info and fills the views from the stored auth result. An optional
 * OnLoadListener hears the outcome of each reload, getting null on failure and the auth model on
 * success. The hide and show methods toggle single parts and rely on binding having run.
 */
package com.mimevan.ppt.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.activity.BaseActivity;
import com.mimevan.ppt.main.activity.CoinChangeActivity;
import com.mimevan.ppt.main.activity.CoinRechargeActivity;
import com.mimevan.ppt.main.activity.CoinTaskActivity;
import com.mimevan.ppt.model.response.AuthResultModel;

import app.result.Result;

import app.request.AppServices;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.base.MQLinearLayout;

import callback.ResultCallback;

import manager.UserAuthManager;

public class GoldInfoView extends MQLinearLayout {
    @MQBindElement(R.id.tv_gold_coin)
    ProElement tvGoldCoin;

    @MQBindElement(R.id.tv_change_coin)
    ProElement tvChangeCoin;

    @MQBindElement(R.id.tv_recharge_coin)
    ProElement tvRechargeCoin;

    @MQBindElement(R.id.ll_user_info)
    ProElement llUserInfo;

    @MQBindElement(R.id.iv_avatar)
    ProElement ivAvatar;

    @MQBindElement(R.id.tv_nickname)
    ProElement tvNickname;

    @MQBindElement(R.id.tv_vip_status)
    ProElement tvVipStatus;

    @MQBindElement(R.id.tv_download_score)
    ProElement tvDownloadScore;

    /**
     * Set in onInit; reload uses it, so reload must not be called before onInit.
     */
    UserAuthManager userAuthManager;

    /**
     * May stay null; reload checks it before each call.
     */
    OnLoadListener onLoadListener;

    public GoldInfoView(Context context) {
        super(context);
    }

    public GoldInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoldInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void hideButtonChange() {
        tvChangeCoin.visible(View.GONE);
    }

    public void hideButtonRecharge() {
        tvRechargeCoin.visible(View.GONE);
    }

    public void hideUserInfo() {
        llUserInfo.visible(View.GONE);
    }

    @Override
    public void onInit() {
        // Must run before reload and the click setup, since both use the bound fields.
        $.binder(this);

        userAuthManager = AppServices.get($).user();

        reload();

        tvRechargeCoin.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement $) {
                // The click parameter named $ hides the view's own $ field, hence
                // GoldInfoView.this.$; the analytics event depends on which activity hosts this
                // view, and in other hosts none is logged before the recharge screen opens.
                if(GoldInfoView.this.$.getActivity() instanceof CoinTaskActivity) {
                    AppServices.get(GoldInfoView.this.$).analytics().logEvent("502", "点击任务页面充值");
                }

                if(GoldInfoView.this.$.getActivity() instanceof CoinChangeActivity) {
                    AppServices.get(GoldInfoView.this.$).analytics().logEvent("619", "点击兑换页面充值");
                }

                CoinRechargeActivity.open(GoldInfoView.this.$.getActivity(BaseActivity.class));
            }
        });

        tvChangeCoin.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement $) {
                if(GoldInfoView.this.$.getActivity() instanceof CoinTaskActivity) {
                    AppServices.get(GoldInfoView.this.$).analytics().logEvent("501", "点击任务页面兑换");
                }

                if(GoldInfoView.this.$.getActivity() instanceof CoinRechargeActivity) {
                    AppServices.get(GoldInfoView.this.$).analytics().logEvent("701", "点击充值页面兑换");
                }

                // This page event is logged on every exchange click, whatever the host activity.
                AppServices.get(GoldInfoView.this.$).analytics().logPageEvent("700", "进入充值页面");
                CoinChangeActivity.open(GoldInfoView.this.$.getActivity(BaseActivity.class));
            }
        });


    }

    @Override
    public int onLayout() {
        return R.layout.view_gold_info;
    }

    public void reload() {
        userAuthManager.fetchUserInfo(new ResultCallback() {
            @Override
            public void onResult(Result result) {
                // On failure the listener is told with null and the message from the result is
                // toasted; the views keep their previous values.
                if(!result.isSuccess()) {
                    if(onLoadListener != null) {
                        onLoadListener.onLoad(null);
                    }
                    GoldInfoView.this.$.toast(result.getMessage());
                    return;
                }

                // The data comes from the manager's stored auth result, not from the callback's
                // result object.
                AuthResultModel userModel = userAuthManager.getAuthResult();

                GoldInfoView.this.tvGoldCoin.text(userModel.getUser().getCoin() + "个学习币");

                GoldInfoView.this.tvNickname.text(userModel.getUser().getNickName());
                GoldInfoView.this.ivAvatar.loadImageFadeIn(userModel.getUser().getAvatar(), true);

                // VIP and non-VIP users get different status text and colour, and both branches
                // set both, so a reload after a status change overwrites the old values.
                if(userModel.getUser().isVip()) {
                    GoldInfoView.this.tvVipStatus.text("已开通VIP会员");
                    GoldInfoView.this.tvVipStatus.textColor($.util().color().parse("#d39b15"));
                } else {
                    GoldInfoView.this.tvVipStatus.textColor($.util().color().parse("#888888"));
                    GoldInfoView.this.tvVipStatus.text("未开通VIP会员");
                }

                GoldInfoView.this.tvDownloadScore.text("剩余" + userModel.getUser().getDownloadScore() + "个资源币");

                if(onLoadListener != null) {
                    onLoadListener.onLoad(userModel);
                }

            }
        });

    }

    /**
     * A listener set after a reload's callback has fired does not receive that result; call reload
     * again to get one.
     */
    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void showUserInfo() {
        llUserInfo.visible(View.VISIBLE);
    }

    public interface OnLoadListener {
        public void onLoad(AuthResultModel authModel);
    }
}
