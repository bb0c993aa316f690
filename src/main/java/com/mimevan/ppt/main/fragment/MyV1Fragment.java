/*
 * Drives the "my" tab: it wires click handlers on the bound rows, sizes the header around the
 * status bar, and shows either the logged-in user or a visitor view. onInit gets the user and
 * slider managers from AppServices, wires the clicks, then calls updateUserInfo. That method shows
 * the cached user at once and then refreshes it from two network calls. MyV1Fragment$MQBinder
 * fills the views, so each asynchronous callback first checks a view field for null and gives up
 * if the fragment was unbound in the meantime. A separate slider request can show a VIP banner to
 * users without VIP.
 */
package com.mimevan.ppt.main.fragment;

import android.content.Intent;
import android.net.Uri;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.activity.AboutActivity;
import com.mimevan.ppt.main.activity.BaseActivity;
import com.mimevan.ppt.main.activity.CoinChangeActivity;
import com.mimevan.ppt.main.activity.CoinRechargeActivity;
import com.mimevan.ppt.main.activity.CoinTaskActivity;
import com.mimevan.ppt.main.activity.CollectionActivity;
import com.mimevan.ppt.main.activity.FeedbackActivity;
import com.mimevan.ppt.main.activity.LessonPlayHistoryActivity;
import com.mimevan.ppt.main.activity.LoginActivity;
import com.mimevan.ppt.main.activity.MyCreatorActivity;
import com.mimevan.ppt.main.activity.MyOrderActivity;
import com.mimevan.ppt.main.activity.SettingActivity;
import com.mimevan.ppt.main.activity.SettingUserActivity;
import com.mimevan.ppt.model.response.SliderModel;
import com.mimevan.ppt.model.response.UserDataModel;
import com.mimevan.ppt.model.response.UserModel;

import app.request.AppServices;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

import callback.ResultCallback;

import app.result.Result;

import manager.SliderManager;
import manager.UserAuthManager;

import app.ppt.service.UserService;

public class MyV1Fragment extends BaseTabFragment {
    @MQBindElement(R.id.rl_user_info) ProElement rlUserInfo;
    @MQBindElement(R.id.ll_action_coin_recharge) ProElement ll_action_coin_recharge;
    @MQBindElement(R.id.rl_action_coin_recharge) ProElement rl_action_coin_recharge;

    @MQBindElement(R.id.iv_avatar) ProElement ivAvatar;
    @MQBindElement(R.id.vip_image) ProElement vip_image;
    @MQBindElement(R.id.tv_user_name) ProElement tvUserName;
    @MQBindElement(R.id.iv_vip) ProElement ivVip;
    @MQBindElement(R.id.tv_vip) ProElement tvVip;
    @MQBindElement(R.id.tv_user_descript) ProElement tvUserDescript;
    @MQBindElement(R.id.tv_app_version) ProElement tvAppVersion;
    @MQBindElement(R.id.ll_vip) ProElement llVip;

    @MQBindElement(R.id.rl_action_task) ProElement rl_action_task;
    @MQBindElement(R.id.rl_action_myorder) ProElement rl_action_myorder;
    @MQBindElement(R.id.rl_action_history) ProElement rl_action_history;

    @MQBindElement(R.id.rl_action_share_app) ProElement rl_action_share_app;
    @MQBindElement(R.id.rl_action_store_review) ProElement rl_action_store_review;
    @MQBindElement(R.id.rl_action_fankui) ProElement rl_action_fankui;
    @MQBindElement(R.id.rl_action_setting) ProElement rl_action_setting;
    @MQBindElement(R.id.ll_header_action_creator) ProElement ll_header_action_creator;
    @MQBindElement(R.id.rl_action_about) ProElement rl_action_about;

    @MQBindElement(R.id.tv_my_gold) ProElement tv_my_gold;
    @MQBindElement(R.id.tv_my_collect) ProElement tv_my_collect;
    @MQBindElement(R.id.tv_my_post) ProElement tv_my_post;

    @MQBindElement(R.id.ll_header_info_box) ProElement ll_header_info_box;
    @MQBindElement(R.id.ll_header_box) ProElement ll_header_box;


    @MQBindElement(R.id.ll_header_action_gold) ProElement ll_header_action_gold;
    @MQBindElement(R.id.ll_header_action_collection) ProElement ll_header_action_collection;

    /**
     * Assigned in onInit before init and updateUserInfo run; every login check and cached-user
     * read in this class goes through it.
     */
    UserAuthManager userAuthManager;

    SliderManager sliderManager;

    /**
     * Rows that need an account (gold, recharge, collection, task, orders, creator) do nothing at
     * all when no user is logged in. History, share, feedback, store review, settings and about
     * open for anyone.
     */
    void init() {
        // With an app version of 1.2.0 the label reads V1.2.0.
        tvAppVersion.text("V" + $.appVersion());

        ll_header_action_gold.click((e) -> {
            if(userAuthManager.isLoggedIn())
                CoinRechargeActivity.open(getBaseActivity());
        });

        rl_action_coin_recharge.click((e) -> {
            if(userAuthManager.isLoggedIn())
                CoinRechargeActivity.open(getBaseActivity());
        });

        ll_header_action_collection.click((e) -> {
            if(userAuthManager.isLoggedIn())
                CollectionActivity.open(getBaseActivity());
        });

        rl_action_task.click((e) -> {
            if(userAuthManager.isLoggedIn())
                CoinTaskActivity.open(getBaseActivity());
        });

        rl_action_myorder.click((e) -> {
            if(userAuthManager.isLoggedIn())
                MyOrderActivity.open($);
        });

        rl_action_history.click((e) -> {
            // Logs an analytics event before opening the history screen, whether or not a user is
            // logged in.
            AppServices.get($).analytics().logEvent("19", "点击我的页面观看历史");
            LessonPlayHistoryActivity.open(getBaseActivity());
        });

        rl_action_share_app.click((e) -> {

            // The result of the share request is ignored
            AppServices.get($).shareService().shareApp(new ResultCallback() {
                @Override
                public void onResult(Result result) {

                }
            });
        });

        rl_action_fankui.click((e) -> {
            FeedbackActivity.open($);
        });

        rl_action_store_review.click((e) -> {
            // The market: scheme asks an installed store app to show the listing for this app's
            // own package name.
            String url = "market://details?id="+$.packageName();
            Intent _Intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
            _Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getBaseActivity().startActivityAnimate(_Intent);
        });

        rl_action_setting.click((e) -> {
            SettingActivity.open($);
        });

        rl_action_about.click((e) -> {
            AboutActivity.open($);
        });

        ll_header_action_creator.click((e) -> {
            if(userAuthManager.isLoggedIn())
                MyCreatorActivity.open($);
        });
    }

    @Override
    public void onInit(MQElement element) {
        sliderManager = AppServices.get($).sliderManager();

        // Header height is the layout dimension plus the status bar height, for example 200 + 60 =
        // 260. The info box gets the status bar height as top padding, so its content starts below
        // the status bar.
        ll_header_box.height($.dimenResId(R.dimen.my_header_height) + $.statusHeight());
        ll_header_info_box.paddingTop($.statusHeight());

        // Has to be assigned before updateUserInfo two lines down, which reads it at once; init
        // only captures it in click handlers that read it later.
        userAuthManager = AppServices.get($).user();
        init();
        updateUserInfo();

        // The response can arrive after the fragment is unbound, so vip_image is checked for null
        // before any view is touched.
        sliderManager.getBottomSliders(new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if(result.isSuccess() && vip_image != null) {
                    List sliderList = result.getData(List.class);
                    // Index 1 is read, so at least two sliders are needed, and a list of one
                    // leaves the banner hidden. For example, with sliders [A, B] and a non-VIP or
                    // absent user, B's image is loaded, shown and made clickable.
                    if(sliderList != null && sliderList.size() > 1) {
                        UserModel userModel = userAuthManager.getUser();
                        // The second slider is shown as a VIP banner to users without VIP
                        if(userModel == null || !userModel.isVip()) {

                            SliderModel sliderModel = (SliderModel) sliderList.get(1);
                            vip_image.loadImage(sliderModel.getImage());
                            vip_image.visible($.VISIBLE);
                            vip_image.click((e) -> {
                                CoinChangeActivity.open($.getActivity(BaseActivity.class));
                            });
                        }
                    }
                }
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_my_v1;
    }

    /**
     * Does nothing until the views are bound, with tvUserName as the marker. When a user is logged
     * in, it shows the cached user first and then sends two requests whose callbacks update the
     * view on their own. One request fills the collection and post counts; the other refreshes the
     * stored user and shows it again. When no one is logged in, it shows the visitor view.
     */
    public void updateUserInfo() {

        if (tvUserName != null) {
            if(userAuthManager.isLoggedIn()) {
                userDataInView();

                UserService.create($).loadUserInfo((result) -> {
                    // tv_my_post is written without its own check because unBind clears it
                    // together with tv_my_collect.
                    if(result.isSuccess() && tv_my_collect != null) {
                        UserDataModel userDataModel = result.getData(UserDataModel.class);


                        tv_my_collect.text("" + userDataModel.getCollectNum());
                        tv_my_post.text("" + userDataModel.getPostNum());


                    }
                });

                userAuthManager.fetchUserInfo(new ResultCallback() {
                    @Override
                    public void onResult(Result result) {
                        // Leaves the callback if the views were unbound while the request was in
                        // flight.
                        if (tvUserName == null) return;
                        if (result.isSuccess()) {
                            userDataInView();
                        } else {
                            // A failure only shows its message and keeps the current view; any
                            // other non-success result falls back to the visitor view.
                            if(result.isFailure()) {
                                $.toast(result.getMessage());
                            } else {
                                vistor();
                            }
                        }
                    }
                });
            } else {
                vistor();
            }
        }
    }

    /**
     * Reads the cached user without a null check, so it must only be called while a user is logged
     * in, as updateUserInfo ensures.
     */
    void userDataInView() {
        llVip.visible($.VISIBLE);

        final UserModel user = userAuthManager.getUser();

        ivAvatar.loadImageFadeIn(user.getAvatar(), true);
        tvUserName.text(user.getNickName());
        tvUserDescript.visible($.GONE);
        tvUserDescript.text($.stringResId(R.string.user_description));

        tv_my_gold.text("" + user.getCoin());

        // Only the VIP branch hides vip_image; the non-VIP branch leaves it as the slider callback
        // in onInit set it.
        if(user.isVip()) {
            vip_image.visible($.GONE);
            ivVip.image(R.mipmap.icon_yes_vip);
            tvVip.text($.stringResId(R.string.vip_description));
        } else {
            ivVip.image(R.mipmap.icon_no_vip);
            tvVip.text($.stringResId(R.string.vip_kt_description));
        }

        llVip.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                CoinChangeActivity.open(getBaseActivity());
            }
        });

        // Points the user row at the profile settings screen; vistor sets the same row's click to
        // open login instead.
        rlUserInfo.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                SettingUserActivity.open($);
            }
        });
    }

    /**
     * Puts the header into a signed-out state. It hides the VIP row, shows the bind description,
     * and puts the default avatar and a login/register prompt in place of the name. It also sets
     * the gold, collection and post counters to zero.
     */
    void vistor() {
        llVip.visible($.GONE);
        tvUserDescript.visible($.VISIBLE);
        ivAvatar.image(R.mipmap.avatar_default);
        tvUserName.text("点击登录/注册");
        tv_my_collect.text("0");
        tv_my_post.text("0");
        tv_my_gold.text("0");
        tvUserDescript.text($.stringResId(R.string.my_binddesp));
        rlUserInfo.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                LoginActivity.open(getBaseActivity());
            }
        });
    }
}
