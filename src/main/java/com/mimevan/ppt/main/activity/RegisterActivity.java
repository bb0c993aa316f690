/*
 * Registration screen. The user fills in username, nickname and both password fields, and must
 * tick cb_agree before the register button does anything. A successful register call is followed
 * at once by a login with the same username and password. The screen finishes only when that login
 * also succeeds. The nav bar's right text leaves for the login screen, and rule and user open the
 * two policy pages.
 */
package com.mimevan.ppt.main.activity;

import android.view.View;
import android.widget.CheckBox;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import app.request.AppServices;
import app.result.Result;
import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import callback.ResultCallback;
import manager.UserAuthManager;

public class RegisterActivity extends BaseMainActivity {

	@MQBindElement(R.id.btn_register)
	ProElement btnRegister;
	@MQBindElement(R.id.et_username)
	ProElement etUsername;
	@MQBindElement(R.id.et_nickname)
	ProElement etNickname;
	@MQBindElement(R.id.et_password)
	ProElement etPassword;
	@MQBindElement(R.id.et_repassword)
	ProElement etRepassword;
	@MQBindElement(R.id.rule)
	ProElement rule;
	@MQBindElement(R.id.user)
	ProElement user;
	@MQBindElement(R.id.cb_agree)
	ProElement cb_agree;
	@MQBindElement(R.id.textView1)
	ProElement textView1;
	@MQBindElement(R.id.ll_form_box)
	ProElement ll_form_box;
	@MQBindElement(R.id.gouxuantongyi)
	ProElement gouxuantongyi;
	@MQBindElement(R.id.rl_privacy)
	ProElement rl_privacy;

	UserAuthManager userAuthManager;

	public static void open(MQManager $) {
		$.getActivity(BaseActivity.class).startActivityAnimate(RegisterActivity.class);
	}

	@Override
	protected int onLayout() {
		return R.layout.activity_register;
	}

	@Override
	protected void onInit() {
		userAuthManager = AppServices.get($).user();
		showNavBar("", true);
		getNavBar().setRightText("登录");
		getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
			@Override
			public void onClick(MQElement e) {
				// Finishes this screen before opening login, so this screen is no longer in the
				// back stack under the login screen.
				finish();
				LoginActivity.open($.getActivity(BaseActivity.class));
			}
		});

		rl_privacy.visible(View.VISIBLE);
		// gouxuantongyi starts hidden and is shown only when register is tapped with cb_agree
		// unchecked.
		gouxuantongyi.visible(View.GONE);

		btnRegister.click(new MQElement.MQOnClickListener() {
			@Override
			public void onClick(MQElement e) {
				// Hides the keyboard before the checkbox test, whichever branch follows.
				$.inputHide(ll_form_box);
				String un;
				String pd;

				if(cb_agree.toView(CheckBox.class).isChecked()) {
					openLoading();
					un = etUsername.text();
					pd = etPassword.text();
					// Final copies of the credentials for the nested login callback.
					final String p = pd;
					final String un2 = un;
					userAuthManager.register(un, pd, etRepassword.text(), etNickname.text(), new ResultCallback() {
								@Override
								public void onResult(Result result) {
									if (result.isSuccess()) {
										// Logs in with the exact username and password just
										// registered; the repeated password and nickname are not
										// sent here.
										userAuthManager.login(un2, p, new ResultCallback() {
											@Override
											public void onResult(Result result) {
												if (result.isSuccess()) {
													finish();
												} else {
													$.toast(result.getMessage());
												}
												// Closed after the login reply, whether it succeeded
												// or not.
												closeLoading();
											}
										});
									} else {
										// A registration failure ends the flow here; no login is
										// attempted.
										closeLoading();
										$.toast(result.getMessage());
									}
								}
							});
				}else{
					gouxuantongyi.visible(View.VISIBLE);
				}
			}
		});

		rule.click(e -> {
			AppServices.get($).appManager().showPrivacyPolicy();
		});

		user.click(e -> {
			AppServices.get($).appManager().showUserPrivacyPolicy();
		});

		textView1.click(e -> {
			gouxuantongyi.visible(View.GONE);
			// Hides gouxuantongyi, then calls cb_agree's no-argument click().
			cb_agree.click();
		});

		cb_agree.click(e -> {
			gouxuantongyi.visible(View.GONE);
		});
	}

}
