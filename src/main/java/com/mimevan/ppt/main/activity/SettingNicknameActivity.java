/*
 * Edits the logged-in user's nickname. The nav bar's save action rejects a blank name; otherwise
 * it sends only the name through updateProfile, refetches the user info on success and then closes
 * the screen. A clear icon beside the field shows only while the field is non-blank, kept in step
 * by a text watcher and by the clear button.
 */
package com.mimevan.ppt.main.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.model.response.UserModel;

import callback.ResultCallback;
import app.request.AppServices;
import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import app.result.Result;
import app.ppt.service.UserService;

public class SettingNicknameActivity extends BaseMainActivity {

    @MQBindElement(R.id.et_name)
    ProElement et_name;
    @MQBindElement(R.id.iv_clear)
    ProElement iv_clear;

    /**
     * The screen opens only when requireLogin returns true; otherwise nothing is started here.
     */
    public static void open(MQManager $) {
        if(AppServices.get($).user().requireLogin())
            $.getActivity(BaseMainActivity.class).startActivityAnimate(SettingNicknameActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_setting_nickname;
    }

    @Override
    protected void onInit() {
        showNavBar("昵称", true);
        getNavBar().setRightText("保存");
        getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement mqElement) {
                String name = et_name.text();
                // A blank name shows a toast and sends no request.
                if($.util().str().isBlank(name))
                {
                    $.toast("你好像没有填写昵称奥！");
                }
                else {
                    openLoading();
                    // Only the second argument carries a value; every other profile argument is
                    // passed as null.
                    UserService.create($).updateProfile(null, name, null, null, null, null, new ResultCallback() {
                        @Override
                        public void onResult(Result result) {
                            if(result.isSuccess())
                            {
                                // This callback closes the loading, finishes and toasts success
                                // whatever the refetch result is.
                                AppServices.get($).user().fetchUserInfo(new ResultCallback() {
                                    @Override
                                    public void onResult(Result result) {
                                        closeLoading();
                                        finish();
                                        $.toast("保存成功");
                                    }
                                });
                            }
                            else {
                                // On failure the returned message is shown and the screen stays
                                // open for another try.
                                $.toast(result.getMessage());
                                closeLoading();
                            }
                        }
                    });
                }
            }
        });

        updateClear();

        et_name.textChanged(new TextWatcher() {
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

        iv_clear.click(ele -> {
           et_name.text("");
           updateClear();
        });

        // Prefills the field from the stored user. open gates this screen on requireLogin before
        // getUser is read here.
        UserModel user = AppServices.get($).user().getUser();
        et_name.text(user.getNickName());

    }

    /**
     * Hides the clear icon for a blank field: empty text gives GONE, and any non-blank text gives
     * VISIBLE.
     */
    void updateClear() {
        iv_clear.visible($.util().str().isBlank(et_name.text())? View.GONE: View.VISIBLE);
    }
}
