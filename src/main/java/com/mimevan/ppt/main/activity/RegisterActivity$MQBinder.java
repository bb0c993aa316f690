/*
 * Binds the registration form's views onto RegisterActivity's fields. bind resolves each id
 * through the binder source against rootCache and casts the result to ProElement, and unBind nulls
 * the same twelve fields.
 */
package com.mimevan.ppt.main.activity;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class RegisterActivity$MQBinder<T extends RegisterActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object rootCache, T activity) {
        activity.btnRegister = (ProElement) source.findView($, rootCache, R.id.btn_register);
        activity.etUsername = (ProElement) source.findView($, rootCache, R.id.et_username);
        activity.etNickname = (ProElement) source.findView($, rootCache, R.id.et_nickname);
        activity.etPassword = (ProElement) source.findView($, rootCache, R.id.et_password);
        activity.etRepassword = (ProElement) source.findView($, rootCache, R.id.et_repassword);
        activity.rule = (ProElement) source.findView($, rootCache, R.id.rule);
        activity.user = (ProElement) source.findView($, rootCache, R.id.user);
        activity.cb_agree = (ProElement) source.findView($, rootCache, R.id.cb_agree);
        activity.textView1 = (ProElement) source.findView($, rootCache, R.id.textView1);
        activity.ll_form_box = (ProElement) source.findView($, rootCache, R.id.ll_form_box);
        activity.gouxuantongyi = (ProElement) source.findView($, rootCache, R.id.gouxuantongyi);
        activity.rl_privacy = (ProElement) source.findView($, rootCache, R.id.rl_privacy);
    }

    /**
     * Clearing every field drops the activity's references to its views. A handler that runs after
     * this and reads one of these fields would see null.
     */
    @Override
    public void unBind(T activity) {
        activity.btnRegister = null;
        activity.etUsername = null;
        activity.etNickname = null;
        activity.etPassword = null;
        activity.etRepassword = null;
        activity.rule = null;
        activity.user = null;
        activity.cb_agree = null;
        activity.textView1 = null;
        activity.ll_form_box = null;
        activity.gouxuantongyi = null;
        activity.rl_privacy = null;
    }
}
