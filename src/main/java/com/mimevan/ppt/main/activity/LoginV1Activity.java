/*
 * Direct username-and-password login screen with a privacy-consent gate. onInit reports policy
 * consent to MobSDK, sets up the nav bar with a register shortcut, and wires the buttons. Login
 * only proceeds when the agree checkbox is ticked; otherwise it reveals the gouxuantongyi prompt.
 * A successful login finishes the screen, and a failure toasts the server message. Both register
 * entry points finish this screen before opening RegisterActivity, so this screen is not left
 * underneath it.
 */
package com.mimevan.ppt.main.activity;

import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.mob.MobSDK;
import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import app.request.AppServices;

import app.result.Result;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQElement.MQOnClickListener;
import m.query.main.MQManager;

import callback.ResultCallback;

import manager.UserAuthManager;

public class LoginV1Activity extends BaseMainActivity {
    @MQBindElement(R.id.ll_form_box)
    ProElement ll_form_box;
    @MQBindElement(R.id.btn_regist)
    ProElement btnRegist;
    @MQBindElement(R.id.et_username)
    ProElement etUsername;
    @MQBindElement(R.id.et_password)
    ProElement etPassword;
    @MQBindElement(R.id.btn_login)
    ProElement btnLogin;
    UserAuthManager userAuthManager;

    @MQBindElement(R.id.cb_agree)
    ProElement cb_agree;

    @MQBindElement(R.id.textView1)
    ProElement textView1;
    @MQBindElement(R.id.rule)
    ProElement rule;
    @MQBindElement(R.id.user)
    ProElement user;

    @MQBindElement(R.id.gouxuantongyi)
    ProElement gouxuantongyi;

    @MQBindElement(R.id.rl_privacy)
    ProElement rl_privacy;

    /**
     * Goes through the manager's current activity, which must be a BaseActivity for the animated
     * start.
     */
    public static void open(MQManager $) {
        $.getActivity(BaseActivity.class).startActivityAnimate(LoginV1Activity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_login_v1;
    }

    @Override
    protected void onInit() {
        // Passes true as the policy grant on every screen start, before the agree checkbox is
        // consulted.
        MobSDK.submitPolicyGrantResult(true, null);
        showNavBar("", true);
        // SOFT_INPUT_ADJUST_NOTHING keeps the window from resizing or panning when the keyboard
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getNavBar().setRightText("注册");
        getNavBar().setRightTextClickListener(new MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                finish();
                RegisterActivity.open($);
            }
        });

        // The privacy row is shown, and the consent prompt stays hidden until a login is attempted
        // without agreement.
        rl_privacy.visible(View.VISIBLE);
        gouxuantongyi.visible(View.GONE);

        userAuthManager = AppServices.get($).user();

        btnLogin.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Consent is read at click time, so ticking the box later lets the next press
                // through.
                boolean agree = cb_agree.toView(CheckBox.class).isChecked();
                if (!agree) {
                    gouxuantongyi.visible(View.VISIBLE);
                } else {
                    String account = etUsername.text();
                    String password = etPassword.text();
                    // The keyboard is hidden through the form container before the loading overlay
                    // opens.
                    $.inputHide(ll_form_box);
                    openLoading();
                    userAuthManager.login(account, password, new ResultCallback() {
                        @Override
                        public void onResult(Result result) {
                            closeLoading();
                            if (result.isSuccess()) {
                                finish();
                            } else {
                                $.toast(result.getMessage());
                            }
                        }
                    });
                }
            }
        });

        btnRegist.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                finish();
                RegisterActivity.open($);
            }
        });

        rule.click(element -> {
            AppServices.get($).appManager().showPrivacyPolicy();
        });

        user.click(element -> {
            AppServices.get($).appManager().showUserPrivacyPolicy();
        });

        // Tapping the label text hides the consent prompt, then calls the no-argument click() on
        // the checkbox element.
        textView1.click(element -> {
            gouxuantongyi.visible(View.GONE);
            cb_agree.click();
        });

        // Any tap on the checkbox clears the prompt, whichever way it toggles.
        cb_agree.click(element -> {
            gouxuantongyi.visible(View.GONE);
        });
    }


}
