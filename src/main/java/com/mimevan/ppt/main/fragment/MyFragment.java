/*
 * Drives the account tab. It shows the user's profile, coin counts and VIP status, and turns rows
 * into shortcuts to coin, collection, history, login, share, store review and cache actions.
 * onInit first takes the user auth manager, then wires the click handlers, fills the user area and
 * makes the action boxes visible. updateUserInfo is the single refresh path: it runs on init,
 * after logout and when the tab becomes visible. It either shows the fetched account or falls back
 * to the visitor layout. Bound views are nulled on unbind, so tvUserName also serves as the flag
 * that the views are attached.
 */
package com.mimevan.ppt.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.activity.CoinChangeActivity;
import com.mimevan.ppt.main.activity.CoinRechargeActivity;
import com.mimevan.ppt.main.activity.CoinTaskActivity;
import com.mimevan.ppt.main.activity.CollectionActivity;
import com.mimevan.ppt.main.activity.LessonPlayHistoryActivity;
import com.mimevan.ppt.main.activity.LoginActivity;
import com.mimevan.ppt.model.response.UserModel;

import app.request.AppServices;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.optimize.MQCircleTransform;
import m.query.module.alert.MQAlert;

import callback.ResultCallback;

import manager.UserAuthManager;

import app.result.Result;

public class MyFragment extends BaseTabFragment {
    @MQBindElement(R.id.rl_share_app)
    ProElement rlShareApp;
    @MQBindElement(R.id.rl_store_review)
    ProElement rlStoreReview;
    @MQBindElement(R.id.iv_vip)
    ProElement ivVip;
    @MQBindElement(R.id.tv_vip)
    ProElement tvVip;
    @MQBindElement(R.id.ll_vip)
    ProElement llVip;
    @MQBindElement(R.id.rl_clear_cache)
    ProElement rlClearCache;
    @MQBindElement(R.id.tv_app_cache)
    ProElement tvAppCache;
    @MQBindElement(R.id.ll_clear_cache_box)
    ProElement llClearCacheBox;
    @MQBindElement(R.id.ll_logout_box)
    ProElement llLogoutBox;
    @MQBindElement(R.id.tv_app_version)
    ProElement tvAppVersion;
    @MQBindElement(R.id.ll_resource_coin_box)
    ProElement llResourceCoinBox;
    @MQBindElement(R.id.rl_user_info)
    ProElement rlUserInfo;
    @MQBindElement(R.id.iv_avatar)
    ProElement ivAvatar;
    @MQBindElement(R.id.tv_user_name)
    ProElement tvUserName;
    @MQBindElement(R.id.tv_user_descript)
    ProElement tvUserDescript;
    @MQBindElement(R.id.rl_log_out)
    ProElement rlLogOut;
    @MQBindElement(R.id.ll_action_task)
    ProElement llActionTask;
    @MQBindElement(R.id.ll_action_change)
    ProElement llActionChange;
    @MQBindElement(R.id.ll_action_coin_recharge)
    ProElement llActionCoinRecharge;
    @MQBindElement(R.id.rl_action_lesson_play_history)
    ProElement rlActionLessonPlayHistory;
    @MQBindElement(R.id.ll_action_box)
    ProElement llActionBox;
    @MQBindElement(R.id.tv_my_gold_num)
    ProElement tvMyGoldNum;
    @MQBindElement(R.id.ll_action_collection)
    ProElement llActionCollection;
    @MQBindElement(R.id.tv_my_score)
    ProElement tvMyScore;
    @MQBindElement(R.id.rl_action_kefu)
    ProElement rlActionKefu;
    @MQBindElement(R.id.rl_action_myresource)
    ProElement rlActionMyresource;
    @MQBindElement(R.id.rl_action_collect)
    ProElement rlActionCollect;
    @MQBindElement(R.id.rl_action_my_gold)
    ProElement rlActionMyGold;

    /**
     * Taken from the app services in onInit. The handlers and updateUserInfo use it for the login
     * state, login prompts and the user record.
     */
    UserAuthManager userAuthManager;

    @Override
    public int onLayout() {
        return R.layout.fragment_my;
    }

    /**
     * The manager must be assigned before updateUserInfo, which reads it at once, whereas init
     * only uses it inside the handlers. initShow(false) makes the logout, action and coin boxes
     * visible.
     */
    @Override
    public void onInit(MQElement $) {
        userAuthManager = AppServices.get(this.$).user();
        init();
        updateUserInfo();
        initShow(false);
    }

    void init() {
        // Shows the app version string with a V in front of it.
        tvAppVersion.text("V" + this.$.appVersion());

        // Logout asks for confirmation only when a user is logged in. Confirming logs out and
        // reruns updateUserInfo, which then finds no login and switches to the visitor layout.
        // Cancelling does nothing, and a tap while logged out only shows a toast.
        rlLogOut.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement $) {
                AppServices.get(MyFragment.this.$).analytics().logEvent("22","点击我的页面接错账号绑定");

                if (userAuthManager.isLoggedIn()) {
                    //是否提示真的要退出登录？
                    MyFragment.this.$.confirm("退出后将无法使用指定功能，确定要退出吗？", new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {
                            userAuthManager.logout();
                            updateUserInfo();
                        }
                    }, new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {
                        }
                    });
                } else {
                    MyFragment.this.$.toast("账号已登出");
                }
            }
        });

        llActionTask.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement $) {
                // requireLogin gates the screen: the activity opens only when it returns true.
                if (userAuthManager.requireLogin()) {
                    CoinTaskActivity.open(getBaseActivity());
                }

            }
        });

        llActionCoinRecharge.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement $) {
                AppServices.get(MyFragment.this.$).analytics().logEvent("18","点击我的页面充值");
                if (userAuthManager.requireLogin()) {
                    CoinRechargeActivity.open(getBaseActivity());
                }
            }
        });

        //跳转到我的学习币页面
        rlActionMyGold.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement $) {
                AppServices.get(MyFragment.this.$).analytics().logEvent("23","点击我的页面我的学习币");
                if (userAuthManager.requireLogin()) {
                    CoinRechargeActivity.open(getBaseActivity());
                }
            }
        });

        llActionChange.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement $) {
                AppServices.get(MyFragment.this.$).analytics().logEvent("17","点击我的页面兑换");

                if (userAuthManager.requireLogin()) {
                    CoinChangeActivity.open(getBaseActivity());
                }
            }
        });

        llActionCollection.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement $) {
                if (userAuthManager.requireLogin()) {
                    CollectionActivity.open(getBaseActivity());
                }
            }
        });

        //跳转到兑换界面
        rlActionMyresource.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement $) {
                AppServices.get(MyFragment.this.$).analytics().logEvent("17","点击我的页面兑换");
                if (userAuthManager.requireLogin()) {
                    CoinChangeActivity.open(getBaseActivity());
                }
            }
        });

        // History, the support chat and the collect row open without any login check, unlike the
        // login-gated actions above.
        rlActionLessonPlayHistory.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement $) {
                AppServices.get(MyFragment.this.$).analytics().logEvent("19","点击我的页面观看历史");
                LessonPlayHistoryActivity.open(getBaseActivity());
            }
        });

        rlActionKefu.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement $) {
                AppServices.get(MyFragment.this.$).analytics().logEvent("21","点击我的页面在线客服");
                AppServices.get(MyFragment.this.$).support().openQqChat();
            }
        });

        rlActionCollect.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement $) {
                CollectionActivity.open(getBaseActivity());
            }
        });

        // The cache size is read before the confirm dialog so the label shows the current figure,
        // and read again after clearAllCache so the label shows what remains. Cancelling leaves
        // the cache alone and keeps the label as just refreshed.
        rlClearCache.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement $) {
                tvAppCache.text(MyFragment.this.$.util().cache().getTotalCacheSize(MyFragment.this.$.getContext()));
                MyFragment.this.$.confirm("清理后缓存的图片视频将会被删除，确定要清除缓存吗？", new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                        MyFragment.this.$.util().cache().clearAllCache(MyFragment.this.$.getContext());
                        tvAppCache.text(MyFragment.this.$.util().cache().getTotalCacheSize(MyFragment.this.$.getContext()));
                    }
                }, new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {

                    }
                });
           }
       });

        rlShareApp.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement $) {
                AppServices.get(MyFragment.this.$).shareService().shareApp(new ResultCallback() {
                    @Override
                    public void onResult(Result result) {

                    }
                });
            }
        });

        rlStoreReview.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement $) {
                // Builds a market details URI for this app's own package. NEW_TASK is added, and
                // the intent is started through the base activity's animated start.
                Uri uri = Uri.parse("market://details?id=" + MyFragment.this.$.packageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getBaseActivity().startActivityAnimate(intent);
            }
        });
    }

    /**
     * When isReview is true, the logout, action and coin boxes are hidden with GONE; when false,
     * they are shown. onInit passes false.
     */
    void initShow(boolean isReview) {
        int display = isReview? View.GONE:View.VISIBLE;

        llLogoutBox.visible(display);
        llActionBox.visible(display);
        llResourceCoinBox.visible(display);
    }

    /**
     * Does nothing while tvUserName is null, which is the state before bind and after unBind.
     * Otherwise it refreshes the cache label, then either fetches the user asynchronously or shows
     * the visitor layout at once.
     */
    public void updateUserInfo() {
        if (tvUserName != null) {
            tvAppCache.text(this.$.util().cache().getTotalCacheSize(this.$.getContext()));

            if (userAuthManager.isLoggedIn()) { //判断用户是否登录
                userAuthManager.fetchUserInfo(new ResultCallback() {
                    @Override
                    public void onResult(Result result) {
                        // The fetch finishes later, so the views may have been unbound in the
                        // meantime; this second check stops the callback from touching null
                        // fields.
                        if (tvUserName == null) return;
                        // There are three outcomes. Success fills the profile. Failure shows the
                        // result message in an alert and leaves the earlier display in place. A
                        // result that is neither success nor failure shows the visitor layout.
                        if (result.isSuccess()) {
                            // For a logged-in user the description line is hidden and the VIP row
                            // is shown, the reverse of the visitor layout.
                            tvUserDescript.visible(View.GONE);
                            tvUserDescript.text($.stringResId(R.string.user_description));
                            llVip.visible(View.VISIBLE);

                            UserModel model = userAuthManager.getUser();
                            // The Glide options skip the load animation and apply
                            // MQCircleTransform to the avatar.
                            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().dontAnimate().transform(new MQCircleTransform());
                            $.imageRequestManager().load(model.getAvatar()).apply(options).into(ivAvatar.toImageView());

                            tvUserName.text(model.getNickName());
                            // Counts are joined to fixed text. For example, a coin value of 12
                            // shows as 12个, and a download score of 3 shows as 剩余3个资源币.
                            tvMyGoldNum.text(model.getCoin() + "个");
                            tvMyScore.text("剩余" + model.getDownloadScore() + "个资源币");

                            if (model.isVip()) {
                            //是vip
                                ivVip.image(R.mipmap.icon_yes_vip);
                                tvVip.text($.stringResId(R.string.vip_description));
                            } else {
                                ivVip.image(R.mipmap.icon_no_vip);
                                tvVip.text($.stringResId(R.string.vip_kt_description));
                            }

                            // This branch runs only after isLoggedIn returned true, so the VIP row
                            // opens the coin change screen with no further login check.
                            llVip.click(new MQElement.MQOnClickListener() {
                                @Override
                                public void onClick(MQElement $) {
                                    CoinChangeActivity.open(getBaseActivity());
                                }
                            });

                        } else {
                            if (result.isFailure()) {
                                MyFragment.this.$.alert(result.getMessage());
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

    //展示游客模式
    void vistor() {
        // The visitor layout shows zero counts, the default avatar and the bind prompt, and makes
        // the user area open the login screen.
        tvUserDescript.visible(View.VISIBLE);
        llVip.visible(View.GONE);

        tvMyGoldNum.text("0个");
        tvMyScore.text("剩余0个资源币");

        ivAvatar.image(R.mipmap.avatar_default);
        tvUserName.text("未绑定账号");
        tvUserDescript.text($.stringResId(R.string.my_binddesp));

        rlUserInfo.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement $) {
                //跳转到登录页面
                LoginActivity.open(getBaseActivity());
            }
        });
    }

    //审核模式展示
    void reviewVistor() {
        tvMyGoldNum.text("0个");
        tvMyScore.text("剩余0个资源币");

        ivAvatar.image(R.mipmap.logo_cirle);
        tvUserName.text("个人中心");
        tvUserDescript.text($.stringResId(R.string.my_welcome));

        rlUserInfo.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement $) {
            }
        });
    }

    /**
     * Refreshes the profile, coin counts and cache size whenever the tab becomes visible to the
     * user, so the values are current after returning from login, recharge or other screens.
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        updateUserInfo();
    }

    @Override
    public void onFirstUserVisible() {
            super.onFirstUserVisible();
    }
}
