/*
 * Fills the two view fields of a SettingNicknameActivity, et_name and iv_clear, by looking each up
 * by resource id through the source and casting it to ProElement; unBind sets both back to null.
 */
package com.mimevan.ppt.main.activity;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class SettingNicknameActivity$MQBinder<T extends SettingNicknameActivity> implements MQBinderManager.MQBinder<T> {
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object host, T owner) {
        owner.et_name = (ProElement) source.findView($, host, R.id.et_name);
        owner.iv_clear = (ProElement) source.findView($, host, R.id.iv_clear);
    }

    public void unBind(T owner) {
        owner.et_name = null;
        owner.iv_clear = null;
    }
}
