/*
 * Runs a two-step login. The user types an account and taps next; the app asks the server whether
 * the account already has a password, then changes the form to match. Tapping the auth button then
 * either logs in or registers and logs in. The shared hasPassword flag carries the server's answer
 * from the first step to the second, so the auth button depends on next having been tapped first.
 * Every server call runs through a callback that opens and closes the loading indicator. A
 * successful login logs an analytics event and finishes the activity.
 */
package app.ui;

import android.widget.EditText;

import app.api.AccountApi;

import m.query.R;
import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

import app.request.AppServices;
import app.result.Result;
import app.callback.ResponseCallback;
import com.mimevan.ppt.main.ProElement;

public class LoginActivity2 extends BaseActivity3 {

    @MQBindElement(R.id.progress_circular)
    ProElement progressView;

    /**
     * Set from the checkAccountExists response and false until that call succeeds, so tapping auth
     * before the check takes the register branch.
     */
    boolean hasPassword;

    @MQBindElement(com.mimevan.word.R.id.tv_auth)
    ProElement authButton;

    @MQBindElement(R.id.home)
    ProElement passwordInput;

    @MQBindElement(R.id.group_divider)
    ProElement accountInput;

    /**
     * Used for register and login; the account check gets its own session service instead of using
     * this field.
     */
    AccountApi accountService;

    @MQBindElement(com.awen.photo.R.id.homeAsUp)
    ProElement nicknameInput;

    @MQBindElement(com.awen.photo.R.id.hidden)
    ProElement passwordSetInput;

    @MQBindElement(com.mimevan.ppt.R.id.tv_order_pay)
    ProElement payView;

    @MQBindElement(com.mimevan.word.R.id.tv_next_button)
    ProElement nextButton;

    @MQBindElement(com.mimevan.ppt.R.id.picture_tv_img_num)
    ProElement bindPayView;

    @MQBindElement(com.mimevan.ppt.R.id.picture_tv_ok)
    ProElement bindButton;

    public static void open(BaseActivity2 activity) {
        activity.startActivityAnimate(AccountActivity.class);
    }

    @Override
    protected void onInit() {
        accountService = AppServices.get($).newSessionService();
        showNavBar("登录", true);
        nextButton.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                final String account = accountInput.text();
                $.openLoading();
                AppServices.get($).newSessionService().checkAccountExists(account, new ResponseCallback() {
                    @Override
                    public void onResult(Result response) {
                        $.closeLoading();
                        if(response.isSuccess()) {
                            // After any successful check, payView is hidden and bindPayView is
                            // shown; only the views changed below depend on the answer.
                            payView.visible($.visibleGone());
                            bindPayView.visible($.visible());

                            hasPassword = response.getData(Boolean.class);
                            // true means the account has a password: only the password field is
                            // needed, so the two extra views are hidden. false shows them and
                            // changes the password hint so the user sets one.
                            if(hasPassword) {
                                bindButton.visible($.visibleGone());
                                passwordInput.toView(EditText.class).setHint("请输入密码");
                                progressView.visible($.visibleGone());
                                $.toast("请输入您的密码");
                            } else {
                                $.alert("首次绑定账号需要设置昵称和密码，请确认后继续。");
                                passwordInput.toView(EditText.class).setHint("请设置绑定密码");
                                bindButton.visible($.visible());
                                progressView.visible($.visible());
                            }
                        } else {
                            $.toast(response.getMessage());
                        }
                    }
                });

            }
        });
        authButton.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                final String account = accountInput.text();
                final String password = passwordInput.text();
                // Account and password are read before branching, so the login path and the
                // register path use the same values.
                if(hasPassword) {
                    login(account, password);
                } else {
                    $.openLoading();
                    final String nickname = nicknameInput.text();
                    final String passwordSet = passwordSetInput.text();
                    // Register gets the account, the typed password, the second password field and
                    // the nickname. On success it logs in with the same credentials, and the
                    // indicator stays open across both calls.
                    accountService.register(account, password, passwordSet, nickname, new ResponseCallback() {
                        @Override
                        public void onResult(Result response) {
                            if(response.isSuccess()) {
                                AppServices.get($).analytics().logEvent("5", "注册成功");
                                login(account, password);
                            } else {
                                // Only the failure path closes the indicator here; the success
                                // path hands over to login, which closes it.
                                $.closeLoading();
                                $.toast(response.getMessage());
                            }
                        }
                    });
                }
            }
        });
    }

    void login(String account, String password) {
        // login opens the indicator itself so that it works the same when called straight from the
        // auth button.
        $.openLoading();
        accountService.login(account, password, new ResponseCallback() {
            @Override
            public void onResult(Result response) {
                if(response.isSuccess()) {
                    AppServices.get($).analytics().logEvent("6", "登录成功");
                    // On success the screen finishes and returns to its caller; on failure it
                    // stays open so the user can try again.
                    finish();
                } else {
                    $.toast(response.getMessage());
                }
                $.closeLoading();
            }
        });
    }

    @Override
    public int onLayout() {
        return com.mimevan.ppt.R.layout.activity_login2;
    }
}
