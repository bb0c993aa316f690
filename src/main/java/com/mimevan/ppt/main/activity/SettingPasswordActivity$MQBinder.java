/*
 * Fills the four view fields of a SettingPasswordActivity by looking each up by its resource id
 * through the source and casting it to ProElement; unBind sets all four back to null. The ids
 * match the @MQBindElement annotations on the activity's fields.
 */
package com.mimevan.ppt.main.activity;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class SettingPasswordActivity$MQBinder<T extends SettingPasswordActivity> implements MQBinderManager.MQBinder<T> {
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object host, T owner) {
        owner.et_old_password = (ProElement) source.findView($, host, R.id.et_old_password);
        owner.iv_clear = (ProElement) source.findView($, host, R.id.iv_clear);
        owner.et_new_password = (ProElement) source.findView($, host, R.id.et_new_password);
        owner.et_re_newpassword = (ProElement) source.findView($, host, R.id.et_re_newpassword);
    }

    public void unBind(T owner) {
        owner.et_old_password = null;
        owner.iv_clear = null;
        owner.et_new_password = null;
        owner.et_re_newpassword = null;
    }
}
