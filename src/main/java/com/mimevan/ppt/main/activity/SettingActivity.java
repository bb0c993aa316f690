/*
 * Drives the settings screen, which shows the cache size with a confirm-then-clear action, a cache
 * on/off choice from an action sheet, the app version and an update check. A user section appears
 * only when someone is logged in. onInit wires each handler once, except for the user rows, which
 * updateUser rebinds on every call. onInit and onResume both call updateUser, so a login or logout
 * done elsewhere shows when the screen returns.
 */
package com.mimevan.ppt.main.activity;

import android.app.Dialog;
import android.view.View;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.dialog.UpdateVersionDialog;
import com.mimevan.ppt.model.response.AppConfigModel;
import com.mimevan.ppt.model.response.UserModel;

import callback.ResultCallback;
import app.request.AppServices;
import m.query.annotation.MQBindElement;
import m.query.dialog.MQActionSheetDialog;
import m.query.main.MQManager;
import m.query.module.alert.MQAlert;
import app.result.Result;

public class SettingActivity extends BaseMainActivity {

    @MQBindElement(R.id.rl_action_setting_user)
    ProElement rl_action_setting_user;
    @MQBindElement(R.id.rl_action_cache)
    ProElement rl_action_cache;
    @MQBindElement(R.id.tv_cache)
    ProElement tv_cache;
    @MQBindElement(R.id.iv_avatar)
    ProElement iv_avatar;
    @MQBindElement(R.id.tv_app_version)
    ProElement tv_app_version;
    @MQBindElement(R.id.ll_user)
    ProElement ll_user;
    @MQBindElement(R.id.ll_user_setting)
    ProElement ll_user_setting;
    @MQBindElement(R.id.rl_action_change_user)
    ProElement rl_action_change_user;
    @MQBindElement(R.id.rl_action_logout)
    ProElement rl_action_logout;
    @MQBindElement(R.id.rl_action_switch_cache)
    ProElement rl_action_switch_cache;
    @MQBindElement(R.id.tv_switch_cache)
    ProElement tv_switch_cache;

    /**
     * Kept as a field so the sheet's own listeners can dismiss it; each tap on the switch row
     * replaces it with a newly built sheet.
     */
    MQActionSheetDialog actionSheetDialog;

    @MQBindElement(R.id.rl_action_check_version)
    ProElement rl_action_check_version;

    /**
     * Starts this screen from the BaseMainActivity that the manager returns, using its animated
     * start.
     */
    public static void open(MQManager $) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(SettingActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onInit() {
        showNavBar("设置", true);

        updateUser();

        // Shows the size once at start. The click handler reads it again so the label is current
        // when the confirm dialog appears.
        tv_cache.text($.util().cache().getTotalCacheSize($.getContext()));
        rl_action_cache.click(ele -> {
            tv_cache.text($.util().cache().getTotalCacheSize($.getContext()));
            $.confirm("清理后缓存的图片视频将会被删除，确定要清除缓存吗？", new MQAlert.MQOnClickListener() {
                @Override
                public void onClick() {
                    $.util().cache().clearAllCache($.getContext());
                    // Re-reads the size after clearing instead of writing a fixed value.
                    tv_cache.text($.util().cache().getTotalCacheSize($.getContext()));
                }
            }, new MQAlert.MQOnClickListener() {
                // Cancelling does nothing; the cache and the label stay as they are.
                @Override
                public void onClick() {

                }
            });
        });

        tv_app_version.text("V"+$.appVersion());

        rl_action_switch_cache.click(ele -> {
            // Both options write the flag to storage, call updateEnableCache so the label follows
            // the stored value, and then dismiss the sheet. Cancel only dismisses.
            actionSheetDialog = MQActionSheetDialog.createBuilder($)
                    .addSheet("打开", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppServices.get($).storage().setCacheEnabled(true);
                            updateEnableCache();
                            actionSheetDialog.dismiss();
                        }
                    })
                    .addSheet("关闭", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppServices.get($).storage().setCacheEnabled(false);
                            updateEnableCache();
                            actionSheetDialog.dismiss();
                        }
                    }).addCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            actionSheetDialog.dismiss();
                        }
                    }).create();
        });

        // Paints the label from the stored flag before any choice is made.
        updateEnableCache();

        rl_action_check_version.click(ele -> {
                // The loading shown here is closed first thing in the callback, on success and
                // failure alike.
                openLoading();
                AppServices.get($).appManager().reloadConfig(true, new ResultCallback() {
                    @Override
                    public void onResult(Result result) {
                        closeLoading();
                        if(result.isSuccess()) {
                            AppConfigModel appConfigModel = result.getData(AppConfigModel.class);
                            // a non-zero result means a newer version is available
                            if (AppServices.get($).appManager().checkVersionUpdate(appConfigModel) != 0) {
                                // The update dialog cannot be cancelled, and the return skips the
                                // up-to-date toast.
                                Dialog dialog = new UpdateVersionDialog($.getContext());
                                dialog.setCancelable(false);
                                dialog.show();
                                return;
                            }
                            $.toast("已经是最新版本");
                        }
                        else {
                            $.toast("版本获取失败");
                        }
                    }
                });
        });
    }

    /**
     * Has two states only: an enabled flag gives the enabled text in #dd9c2b, and anything else
     * gives the disabled text in #999.
     */
    void updateEnableCache() {
        if(AppServices.get($).storage().isCacheEnabled())
        {
            tv_switch_cache.text("已开启");
            tv_switch_cache.textColor($.util().color().parse("#dd9c2b"));
        }
        else {
            tv_switch_cache.text("已关闭");
            tv_switch_cache.textColor($.util().color().parse("#999"));
        }
    }

    /**
     * Refreshes the user section each time the screen comes back, for example after a login in
     * another activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateUser();
    }

    /**
     * Rebinds the three user rows on every call, so the last call decides what a tap does. When
     * logged out, the rows get empty handlers that replace any logged-in actions bound earlier.
     * Confirming logout calls this method again to reach that branch. The avatar loads only when
     * getUser returns a non-null model.
     */
    void updateUser() {
        if (AppServices.get($).user().isLoggedIn()) {
            ll_user.visible(View.VISIBLE);
            ll_user_setting.visible(View.VISIBLE);
            UserModel userModel = AppServices.get($).user().getUser();
            if (userModel != null) {
                loadAvatar(iv_avatar, userModel.getAvatar());
            }

            rl_action_setting_user.click(ele -> {
                SettingUserActivity.open($);
            });

            rl_action_change_user.click(ele -> {
                // Passes the activity itself rather than the manager, unlike the other open calls
                // here.
                LoginActivity.open(this);
            });

            rl_action_logout.click(ele -> {

                // Records an analytics event on each tap, before the user confirms or cancels.
                AppServices.get($).analytics().logEvent("22", "点击我的页面接错账号绑定");

                $.confirm("退出后将无法使用部分功能，确定要退出吗？", new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                        AppServices.get($).user().logout();
                        updateUser();
                    }
                }, new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {

                    }
                });
            });

        } else {
            ll_user.visible(View.GONE);
            ll_user_setting.visible(View.GONE);

            rl_action_setting_user.click(ele -> {

            });

            rl_action_change_user.click(ele -> {

            });

            rl_action_logout.click(ele -> {

            });
        }

    }

}
