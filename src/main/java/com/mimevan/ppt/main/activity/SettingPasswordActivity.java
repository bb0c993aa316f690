/*
 * Changes the user's password. The nav bar's save action sends the old, new and repeated passwords
 * as typed to changePassword, with no local checks. Success shows a toast and closes the screen;
 * failure shows the returned message and keeps the screen open. The clear icon follows only the
 * old-password field.
 */
package com.mimevan.ppt.main.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import callback.ResultCallback;
import app.request.AppServices;
import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import app.result.Result;
import app.ppt.service.UserService;

public class SettingPasswordActivity extends BaseMainActivity {

    @MQBindElement(R.id.et_old_password)
    ProElement et_old_password;
    @MQBindElement(R.id.iv_clear)
    ProElement iv_clear;
    @MQBindElement(R.id.et_new_password)
    ProElement et_new_password;
    @MQBindElement(R.id.et_re_newpassword)
    ProElement et_re_newpassword;

    /**
     * Checks isLoggedIn, not requireLogin as the nickname screen does, so a tap while logged out
     * starts nothing here.
     */
    public static void open(MQManager $) {
        if(AppServices.get($).user().isLoggedIn())
            $.getActivity(BaseMainActivity.class).startActivityAnimate(SettingPasswordActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_setting_password;
    }

    @Override
    protected void onInit() {
        showNavBar("修改密码", true);
        getNavBar().setRightText("保存");

        getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement mqElement) {

                String oldPassword = et_old_password.text();
                String newPassword = et_new_password.text();
                String rePassword = et_re_newpassword.text();

                // Loading is closed in both branches of the callback, before the screen finishes
                // or the message is shown.
                openLoading();
                UserService.create($).changePassword(oldPassword, newPassword, rePassword, new ResultCallback() {
                    @Override
                    public void onResult(Result result) {
                        if(result.isSuccess()) {
                            closeLoading();
                            $.toast("密码修改成功，下次登录生效");
                            finish();
                        }
                        else {
                            $.toast(result.getMessage());
                            closeLoading();
                        }
                    }
                });

            }
        });

        // Only this field has a watcher, so the clear icon reflects the old password alone; the
        // new-password fields have none.
        et_old_password.textChanged(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClear();
            }
        });

        // Empties the old password and hides the icon straight away.
        iv_clear.click(ele -> {
           et_old_password.text("");
           updateClear();
        });

    }

    /**
     * Gives GONE when the old password is blank and VISIBLE otherwise.
     */
    void updateClear() {
        iv_clear.visible($.util().str().isBlank(et_old_password.text())? View.GONE: View.VISIBLE);
    }
}
