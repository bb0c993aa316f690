/*
 * Login screen that signs a user in with account and password or through a third-party
 * authorization, and sends the register action to the pay screen. onInit binds every click handler
 * once. The password and WeChat paths first require the agreement checkbox; if it is unticked they
 * reveal backgroundImage as a prompt, which tipText and the checkbox hide again. A successful
 * login by either path finishes the activity, and a failure shows the server message as a toast.
 * The password and authorize() paths open the loading indicator before their request and close it
 * in each callback outcome.
 */
package app.ui;

import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.mob.MobSDK;
import com.mimevan.ppt.R;

import app.api.AccountApi;
import app.api.ThirdPartyLoginApi;
import app.callback.ResponseCallback;
import app.model.TextBundle;
import app.request.AppServices;
import app.result.Result;
import com.mimevan.ppt.main.ProElement;

import java.util.Arrays;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQElement.MQOnClickListener;

public class AccountActivity extends BaseActivity3 {
    /**
     * Session service created in onInit and used by the password login handler; it is null until
     * onInit runs.
     */
    AccountApi accountService;
    @MQBindElement(R.id.tv_pay_price)
    ProElement payPriceText;

    @MQBindElement(R.id.camera)
    ProElement wechatLoginButton;

    @MQBindElement(com.awen.photo.R.id.never)
    ProElement codeInput;

    @MQBindElement(com.awen.photo.R.id.centerInside)
    ProElement registerButton;

    @MQBindElement(R.id.hrv_file)
    ProElement accountInput;

    @MQBindElement(com.awen.photo.R.id.gallery)
    ProElement passwordInput;

    @MQBindElement(m.query.R.id.buttonPanel)
    ProElement loginButton;


    @MQBindElement(R.id.clip_horizontal)
    ProElement agreeCheckBox;


    @MQBindElement(com.mimevan.word.R.id.textView1)
    ProElement tipText;

    @MQBindElement(R.id.tv_task_desp)
    ProElement qqLoginButton;

    @MQBindElement(com.mimevan.word.R.id.user)
    ProElement userButton;
    @MQBindElement(R.id.iv_background)
    ProElement backgroundImage;

    @Override
    protected int onLayout() {
        return R.layout.activity_account;
    }

    @Override
    protected void onInit() {
        // Reports the privacy policy as granted to MobSDK before the login handlers below are
        // bound.
        MobSDK.submitPolicyGrantResult(true, null);
        showNavBar("", true);
        // Keeps the window from resizing or panning when the soft keyboard opens, so the layout
        // stays fixed beneath the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        getNavBar().setRightText("注册");

        // The right-hand nav text and registerButton do the same thing: close this screen, then
        // open ResourcePayActivity.
        getNavBar().setRightTextClickListener(new MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                finish();
                ResourcePayActivity.open($);
            }
        });

        payPriceText.visible(View.VISIBLE);
        // backgroundImage starts hidden; the password and WeChat handlers use it as the agreement
        // prompt.
        backgroundImage.visible(View.GONE);



        accountService = AppServices.get($).newSessionService();

        loginButton.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Login is refused until the agreement box is ticked; the prompt image is shown
                // instead and no request is sent.
                if(!agreeCheckBox.toView(CheckBox.class).isChecked()) {
                    backgroundImage.visible(View.VISIBLE);
                    return;
                }

                String account = accountInput.text();
                String password = passwordInput.text();

                // Hides the soft keyboard, through codeInput, before loading starts.
                $.inputHide(codeInput);
                openLoading();
                // closeLoading runs first in the callback, so the indicator clears on both success
                // and failure.
                accountService.login(account, password, new ResponseCallback() {
                    @Override
                    public void onResult(Result response) {
                        closeLoading();
                        if(response.isSuccess()) {
                            finish();
                        }
                        else {
                            $.toast(response.getMessage());
                        }
                    }
                });
            }
        });

        registerButton.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                finish();
                ResourcePayActivity.open($);
            }
        });

        wechatLoginButton.click(new MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                if(!agreeCheckBox.toView(CheckBox.class).isChecked()) {
                    backgroundImage.visible(View.VISIBLE);
                    return;
                }
                authorize("Wechat");
            }
        });

        // Unlike the WeChat handler, the QQ and user buttons call the auth service directly, with
        // no agreement check and no loading indicator.
        qqLoginButton.click(element -> {
            AppServices.get($).newAuthService().loginQq();
        });

        userButton.click(element -> {
            AppServices.get($).newAuthService().loginUser();
        });

        // Tapping the tip text hides the prompt and forwards a click to the checkbox element.
        tipText.click(element -> {
            backgroundImage.visible(View.GONE);
            agreeCheckBox.click();
        });

        agreeCheckBox.click(element -> {
            backgroundImage.visible(View.GONE);
        });
    }

    /**
     * Runs a third-party authorization for the given type and, on success, logs in with the
     * returned bundle. Code 1 continues to the login request, 0 means the user cancelled (toast
     * 取消授权), and any other code shows 授权错误. Loading closes in every branch; on code 1 it stays
     * open until the login callback.
     */
    void authorize(final String type) {
        openLoading();
        AppServices.get($).newUploadService().authorize(type, new ThirdPartyLoginApi.LoginCallback() {
            @Override
            public void onResult(int code, TextBundle bundle) {
                if (code == 1) {
                    // Applies only when authorize is called with exactly "QQ"; the comparison is
                    // case-sensitive.
                    if(type.equals("QQ")) {
                        String avatar = bundle.getSecond();
                        if($.util().str().isNotBlank(avatar)) {
                            // drop the last path segment and request the 240px avatar instead
                            String[] avatarArray = bundle.getSecond().split("/");
                            // Example: a/b/100 splits into three parts, so the new array holds
                            // two; the loop copies a and b and stops at that length, and the join
                            // plus /240 gives a/b/240.
                            String[] newAvatarArray = new String[avatarArray.length - 1];
                            int i = 0;
                            for(String item : avatarArray) {
                                newAvatarArray[i] = item;
                                i++;
                                if(i == newAvatarArray.length) {
                                    break;
                                }
                            }
                            bundle.setSecond($.util().str().join(Arrays.asList(newAvatarArray), "/") + "/240");
                        }
                    }

                    // Passes the first, third and second bundle values in that order. The second
                    // value is the possibly rewritten avatar, so the QQ rewrite must run before
                    // this call. A fresh session service is used here rather than accountService.
                    AppServices.get($).newSessionService().loginWithThirdParty(type, bundle.getFirst(), bundle.getThird(), bundle.getSecond(), new ResponseCallback() {
                        @Override
                        public void onResult(Result response) {
                            closeLoading();
                            if(response.isSuccess()) {
                               finish();
                            }
                            else {
                                $.toast(response.getMessage());
                            }
                        }
                    });
                }
                else if(code == 0) {
                    closeLoading();
                    $.toast("取消授权");
                }
                else {
                    closeLoading();
                    $.toast("授权错误");
                }
            }
        });

    }
}
