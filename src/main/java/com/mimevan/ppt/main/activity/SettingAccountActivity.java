/*
 * Lets a logged-in user bind a phone number or an email address, chosen by the "type" extra.
 * onInit shows the password fields only when the user has neither email nor mobile, so the first
 * binding also sets a password. The Save button in the nav bar sends updateProfile with the
 * account in the phone or the email slot; on success it refetches the user before closing. The
 * clear icon follows whether the account field is blank.
 */
package com.mimevan.ppt.main.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.model.response.UserModel;

import app.request.AppServices;
import app.result.Result;
import callback.ResultCallback;
import app.ppt.service.UserService;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class SettingAccountActivity extends BaseMainActivity {

    /**
     * The activity starts only when requireLogin returns true, and the manager must belong to a
     * BaseMainActivity so that startActivityAnimate is available.
     */
    public static void open(MQManager mqManager, int type){
        if(AppServices.get(mqManager).user().requireLogin()){
            Intent toMain = new Intent(mqManager.getContext(),SettingAccountActivity.class);
            toMain.putExtra("type",type);
            mqManager.getActivity(BaseMainActivity.class).startActivityAnimate(toMain);
        }
    }

    /**
     * Values for the "type" extra. onInit treats any value other than Phone as email, and a
     * missing extra defaults to Phone.
     */
    public static final int Phone = 410;
    public static final int Email = 420;

    @MQBindElement(R.id.ll_password)
    ProElement ll_password;
    @MQBindElement(R.id.et_password)
    ProElement et_password;
    @MQBindElement(R.id.et_re_password)
    ProElement et_re_password;
    @MQBindElement(R.id.et_account)
    ProElement et_account;
    @MQBindElement(R.id.iv_clear)
    ProElement iv_clear;
    @MQBindElement(R.id.tv_tip)
    ProElement tv_tip;

    /**
     * True when the user has no email and no mobile; in that case the password and confirmation
     * typed here are sent with the account.
     */
    boolean isSetPwd = false;

    @Override
    protected int onLayout() {
        return R.layout.activity_setting_account;
    }

    int type;

    @Override
    protected void onInit() {
        type = getIntent().getIntExtra("type",Phone);
        // getEmail and getMobile are called without a null check, so this relies on open's login
        // gate.
        UserModel user = AppServices.get($).user().getUser();

        if($.util().str().isBlank(user.getEmail()) && $.util().str().isBlank(user.getMobile())){
            isSetPwd = true;
            ll_password.visible(View.VISIBLE);
        }else {
            isSetPwd = false;
            ll_password.visible(View.GONE);
        }

        // Both save handlers share this callback. On success it refetches the user, then closes
        // the spinner, closes the screen and shows a toast whatever the fetch returns. On failure
        // it shows the message and stays open for another try.
        ResultCallback asyncManagerListener = new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if(result.isSuccess()){
                    AppServices.get($).user().fetchUserInfo(new ResultCallback() {
                        @Override
                        public void onResult(Result result) {
                            closeLoading();
                            finish();

                            $.toast("保存成功");
                        }
                    });
                }else {
                    $.toast(result.getMessage());

                    closeLoading();
                }
            }
        };

        if(type == Phone){
            et_account.toView(EditText.class).setHint("请输入手机号码");
            showNavBar("绑定手机",true);
            tv_tip.text("小提示：绑定后可以使用手机号登录");
            et_account.text(user.getMobile());
            getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    // Passwords stay null unless the password fields are visible, so hidden fields
                    // are never read.
                    String password = null;
                    String rePassword = null;

                    if(isSetPwd){
                        password = et_password.text();
                        rePassword  = et_re_password.text();
                    }

                    openLoading();

                    // The phone branch puts the account text in the third argument; the email
                    // branch uses the fourth.
                    UserService.create($).updateProfile(null,
                            null,
                            et_account.text(),
                            null,
                            password,
                            rePassword, asyncManagerListener);
                }
            });
        }else {
            et_account.toView(EditText.class).setHint("请输入邮箱");
            showNavBar("绑定邮箱",true);
            tv_tip.text("小提示：绑定后可以使用邮箱登录");
            et_account.text(user.getEmail());
            getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    String password = null;
                    String rePassword = null;

                    if(isSetPwd){
                        password = et_password.text();
                        rePassword  = et_re_password.text();
                    }

                    openLoading();

                    UserService.create($).updateProfile(null,
                            null,
                            null,
                            et_account.text(),
                            password,
                            rePassword,asyncManagerListener);
                }
            });
        }

        // Labels the nav-bar button whose click listener was set in the branch above.
        getNavBar().setRightText("保存");

        // The watcher is registered after the field is prefilled, so the prefill does not run
        // updateClear.
        et_account.textChanged(new TextWatcher(){
            @Override
            public void afterTextChanged(Editable editable) {
                updateClear();
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
        });

        // Besides clearing the field, this calls updateClear directly, so the icon hides right
        // away.
        iv_clear.click(view -> {
            et_account.text("");
            updateClear();
        });
    }

    /**
     * Shows the clear icon only while the account field holds non-blank text.
     */
    void updateClear() {
        if($.util().str().isBlank(et_account.text())){
            iv_clear.visible(View.GONE);
        }else {
            iv_clear.visible(View.VISIBLE);
        }
    }
}
