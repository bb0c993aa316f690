/*
 * Shows the logged-in user's account settings: the avatar, the nickname, the bound email and
 * mobile, and rows that lead to password, nickname, account and delete screens. `onInit` sets the
 * nav bar and the fixed click handlers once. `loadUser` fills the views from the user held by the
 * user service, and it runs again on every resume, so changes made in child screens appear on
 * return. A new avatar goes through `photo`, then `uploadAvatarFromBitmap`, then a user-info
 * refetch, then `loadUser`, with the loading overlay kept open across the upload and the refetch.
 */
package com.mimevan.ppt.main.activity;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.model.response.UserModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

import app.request.AppServices;
import callback.ResultCallback;
import app.result.Result;
import app.ppt.service.PhotoPickService;
import app.ppt.service.UserService;

public class SettingUserActivity extends BaseMainActivity {

    /**
     * Each annotated field is filled by the matching binder from the view with the same id, and
     * set to null on unbind. The fields can only be used between those two calls.
     */
    @MQBindElement(R.id.rl_action_avatar)
    ProElement rl_action_avatar;

    @MQBindElement(R.id.iv_avatar)
    ProElement iv_avatar;

    @MQBindElement(R.id.ll_password)
    ProElement ll_password;

    @MQBindElement(R.id.rl_action_nickname)
    ProElement rl_action_nickname;

    @MQBindElement(R.id.tv_nickname)
    ProElement tv_nickname;

    @MQBindElement(R.id.rl_action_phone)
    ProElement rl_action_phone;

    @MQBindElement(R.id.tv_phone)
    ProElement tv_phone;

    @MQBindElement(R.id.rl_action_email)
    ProElement rl_action_email;

    @MQBindElement(R.id.tv_email)
    ProElement tv_email;

    @MQBindElement(R.id.rl_action_password)
    ProElement rl_action_password;

    @MQBindElement(R.id.rl_action_delete_user)
    ProElement rl_action_delete_user;

    /**
     * Does nothing when no user is logged in. Otherwise it starts this screen from the current
     * activity as a `BaseMainActivity`, so that its animated start helper is used.
     */
    public static void open(MQManager $) {
        if (!AppServices.get($).user().isLoggedIn()) {
            return;
        }

        $.getActivity(BaseMainActivity.class).startActivityAnimate(SettingUserActivity.class);
    }

    void loadUser() {
        // Reads the user from the user service on every call rather than keeping a copy. This way
        // a refetch done elsewhere shows up the next time this runs.
        UserModel userModel = AppServices.get($).user().getUser();

        // The password section is shown only when at least one of email or mobile is non-blank.
        // For example, with a blank email and a set mobile, it is visible and a click opens
        // `SettingPasswordActivity`. With both blank, it is hidden with `GONE`, so it takes no
        // space.
        if ($.util().str().isBlank(userModel.getEmail()) && $.util().str().isBlank(userModel.getMobile())) {
            ll_password.visible(View.GONE);
            // A handler is set in both branches because this method runs again on every resume.
            // The email and mobile may have changed since the last run.
            rl_action_password.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                }
            });
        }
        else {
            ll_password.visible(View.VISIBLE);
            rl_action_password.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    SettingPasswordActivity.open($);
                }
            });
        }

        loadAvatar(iv_avatar, userModel.getAvatar());

        tv_nickname.text(userModel.getNickName());

        // Email and phone follow the same rule, each on its own. A non-blank value is shown in one
        // colour; a blank value shows fixed fallback text in grey.
        if ($.util().str().isNotBlank(userModel.getEmail())) {
            tv_email.text(userModel.getEmail()).textColor($.util().color().parse("#dd9c2b"));
        }
        else {
            tv_email.text("未绑定").textColor($.util().color().parse("#999"));
        }

        if ($.util().str().isNotBlank(userModel.getMobile())) {
            tv_phone.text(userModel.getMobile()).textColor($.util().color().parse("#dd9c2b"));
        }
        else {
            tv_phone.text("未绑定").textColor($.util().color().parse("#999"));
        }

    }

    @Override
    protected void onInit() {
        showNavBar("账号与安全", true);

        loadUser();

        rl_action_avatar.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                photo();
            }
        });
        rl_action_nickname.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                SettingNicknameActivity.open($);
            }
        });
        rl_action_email.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // The email and phone rows open the same `SettingAccountActivity`. They differ
                // only by the code passed here: 420 for email, 410 for phone.
                SettingAccountActivity.open($, 420);
            }
        });
        rl_action_phone.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                SettingAccountActivity.open($, 410);
            }
        });
        rl_action_delete_user.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                DeleteAccountActivity.open($);
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_setting_user;
    }

    @Override
    protected void onResume() {
        // If the user has logged out while this screen was hidden, it finishes with
        // `RESULT_CANCELED` instead of reading a user that no longer applies.
        super.onResume();
        if (!AppServices.get($).user().isLoggedIn()) {
            $.finishActivity(Activity.RESULT_CANCELED);
        }
        else {
            loadUser();
        }
    }

    /**
     * Asks the picker for a crop locked to a 1:1 ratio (X and Y both 1), rectangular and with
     * scaling on. On success the result carries a `Uri`, which is sent to upload. On failure only
     * the message is toasted.
     */
    void photo() {
        PhotoPickService.CropOptions options = new PhotoPickService.CropOptions();
        options.setCropEnabled(true);
        options.setAspectRatioY(1);
        options.setAspectRatioX(1);
        options.setRectangle(true);
        options.setScale(true);

        PhotoPickService.create($).pickImage(options, new ResultCallback() {
            @Override
            public void onResult(Result result) {

                if (result.isSuccess()) {
                    Uri uri = result.getData(Uri.class);
                    uploadAvatarFromBitmap(uri);
                }
                else {
                    $.toast(result.getMessage());
                }
            }
        });
    }

    void uploadAvatarFromBitmap(Uri uri) {
        // A null `Uri` only raises an alert, and no loading overlay is opened. After
        // `openLoading`, every path must reach `closeLoading`. The failure branch closes after its
        // toast. The success branch closes only inside the refetch callback, whatever that result
        // is.
        if (uri != null) {
            openLoading();
            UserService.create($).uploadAvatar(uri, new ResultCallback() {
                @Override
                public void onResult(Result result) {
                    if (result.isSuccess()) {
                        // User info is refetched before `loadUser` because `loadUser` reads the
                        // user held by the user service. The avatar shown then follows the fetched
                        // data.
                        AppServices.get($).user().fetchUserInfo(new ResultCallback() {
                            @Override
                            public void onResult(Result result) {
                                closeLoading();
                                loadUser();
                            }
                        });
                    }
                    else {
                        $.toast(result.getMessage());
                        closeLoading();
                    }
                }
            });
        }
        else {
            $.alert("图片获取失败！");
        }
    }
}
