/*
 * Runs a two-step sign-in. The next button asks the user service whether the typed account exists,
 * and the answer reshapes the form into either a password-only login or a registration form with a
 * nickname and a repeated password. The auth button then reads the form and, based on the stored
 * accountExist flag, either logs in directly or registers first and then logs in with the same
 * credentials. accountExist starts false, so pressing auth before a successful check takes the
 * registration path.
 */
package com.mimevan.ppt.main.activity;

import android.view.View;
import android.widget.EditText;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import app.request.AppServices;

import app.result.Result;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

import callback.ResultCallback;

import manager.UserAuthManager;

public class LoginActivity extends BaseMainActivity {
    @MQBindElement(R.id.tv_auth)
    ProElement tvAuth;
    @MQBindElement(R.id.tv_forget_password)
    ProElement tvForgetPassword;
    @MQBindElement(R.id.et_user_password)
    ProElement etUserPassword;
    @MQBindElement(R.id.et_user_account)
    ProElement etUserAccount;
    @MQBindElement(R.id.et_user_repassword)
    ProElement etUserRepassword;
    @MQBindElement(R.id.et_user_nickname)
    ProElement etUserNickname;
    @MQBindElement(R.id.rl_next_button)
    ProElement rlNextButton;
    @MQBindElement(R.id.tv_next_button)
    ProElement tvNextButton;
    @MQBindElement(R.id.ll_next)
    ProElement llNext;
    @MQBindElement(R.id.ll_nickname)
    ProElement llNickname;
    @MQBindElement(R.id.ll_password)
    ProElement llPassword;
    @MQBindElement(R.id.ll_repassword)
    ProElement llRepassword;
    boolean accountExist;
    UserAuthManager userAuthManager;

    /**
     * Starts LoginV1Activity, not this class, using the caller's animated start.
     */
    public static void open(BaseActivity $) {
        $.startActivityAnimate(LoginV1Activity.class);
    }

    @Override
    protected void onInit() {
        userAuthManager = AppServices.get($).user();
        showNavBar("登录", true);

        tvNextButton.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // The account is sent as typed. The loading overlay opened here is closed first
                // thing in the callback, whether the check succeeds or fails.
                String account = etUserAccount.text();
                $.openLoading();
                AppServices.get($).user().checkAccountExists(account, new ResultCallback() {
                    @Override
                    public void onResult(Result result) {
                        $.closeLoading();
                        // On success the next-button row is hidden and llNext is shown, which
                        // moves the form to its second step.
                        if (result.isSuccess()) {
                            rlNextButton.visible(View.GONE);
                            llNext.visible(View.VISIBLE);

                            // The Boolean result is unboxed into the primitive field. true means
                            // the account is known and only a password is needed.
                            accountExist = result.getData(Boolean.class);
                            if (accountExist) {
                                llNickname.visible(View.GONE);
                                etUserPassword.toView(EditText.class).setHint("请输入密码");
                                llRepassword.visible(View.GONE);
                                $.toast("请输入您的密码");
                            } else {
                                // For a new account the same password field becomes the password
                                // to set, and the nickname and repeat rows are shown.
                                $.alert("首次绑定账号需要设置昵称和密码，请确认后继续。");
                                etUserPassword.toView(EditText.class).setHint("请设置绑定密码");
                                llNickname.visible(View.VISIBLE);
                                llRepassword.visible(View.VISIBLE);
                            }

                        } else {
                            $.toast(result.getMessage());
                        }
                    }
                });
            }
        });

        tvAuth.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                String account = etUserAccount.text();
                String password = etUserPassword.text();
                // Branches on the flag from the last successful check, not on a fresh one.
                if (accountExist) {
                    login(account, password);
                } else {
                    // The loading overlay stays open across register and the login that follows.
                    // On a register failure it is closed here. On success, login opens it again
                    // and closes it in its own callback.
                    $.openLoading();
                    String rePassword = etUserRepassword.text();
                    String nickname = etUserNickname.text();
                    // No match check between password and rePassword happens in this class. Both
                    // go to register together with the nickname.
                    userAuthManager.register(account, password, rePassword, nickname, new ResultCallback() {
                        @Override
                        public void onResult(Result result) {
                            if (result.isSuccess()) {
                                AppServices.get($).analytics().logEvent("5", "注册成功");
                                login(account, password);
                            } else {
                                $.closeLoading();
                                $.toast(result.getMessage());
                            }
                        }
                    });

                }

            }
        });
    }

    /**
     * Shared by both auth paths. It opens loading, then closes it in the callback after either
     * finishing the activity or toasting the failure message.
     */
    void login(String account, String password) {
        $.openLoading();
        userAuthManager.login(account, password, new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if (result.isSuccess()) {
                    AppServices.get($).analytics().logEvent("6", "登录成功");
                    finish();
                } else {
                    $.toast(result.getMessage());
                }
                // Reached after finish() as well, because finish only schedules the end of the
                // activity.
                $.closeLoading();
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.activity_login;
    }
}
