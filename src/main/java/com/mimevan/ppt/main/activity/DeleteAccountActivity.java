/*
 * Deletes the signed-in user's account after the user confirms a dialog. open starts the screen
 * only when the auth manager reports a logged-in user. onInit gets the auth manager and user
 * service, then wires the nav bar's right-hand text to a confirmation prompt. On confirmation the
 * account and password fields go to deleteAccount. Success logs the user out and closes the
 * screen; failure keeps the screen open and toasts the server's message.
 */
package com.mimevan.ppt.main.activity;

import android.content.Intent;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import callback.ResultCallback;
import app.request.AppServices;
import manager.UserAuthManager;
import app.ppt.service.UserService;
import app.result.Result;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.module.alert.MQAlert;

public class DeleteAccountActivity extends BaseMainActivity{

    UserService userManager;
    UserAuthManager userAuthManager;

    @MQBindElement(R.id.et_account)
    ProElement et_account;

    @MQBindElement(R.id.et_password)
    ProElement et_password;

    /**
     * When nobody is logged in, this entry point does nothing: there is no intent, no toast and no
     * redirect.
     */
    public static void open(MQManager $) {
        UserAuthManager userAuthManager = AppServices.get($).user();
        if(userAuthManager.isLoggedIn()) {
            Intent intent = new Intent($.getContext(), DeleteAccountActivity.class);
            $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
        }
    }

    @Override
    protected void onInit() {
        userAuthManager = AppServices.get($).user();
        userManager = UserService.create($);
        showNavBar("注销账号", true);
        getNavBar().setRightText("提交");
        getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {

                $.confirm("注销后账号无法恢复，确定要注销账号吗？", new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                        // The loading overlay stays up until the result callback closes it, and
                        // that callback closes it on success and on failure alike.
                        $.openLoading();

                        String account = et_account.text();
                        String password = et_password.text();
                        // The fields are read when the user confirms, not when the screen opens,
                        // so whatever was typed last is sent.
                        userManager.deleteAccount(account, password, new ResultCallback() {
                            @Override
                            public void onResult(Result result) {
                                $.closeLoading();
                                if(result.isSuccess()) {
                                    // Only a successful deletion logs out. Logout runs before
                                    // finish, so the session is already cleared when this screen
                                    // closes.
                                    userAuthManager.logout();
                                    finish();
                                }else {
                                    $.toast(result.getMessage());
                                }
                            }
                        });

                    }
                }, new MQAlert.MQOnClickListener() {
                    // The cancel listener is empty: dismissing the dialog sends nothing and leaves
                    // the typed fields as they are.
                    @Override
                    public void onClick() {

                    }
                });
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_delete_account;
    }

}
