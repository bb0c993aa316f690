/*
 * Fills the view fields of a SettingActivity and later clears them. bind looks each view up
 * through the given source by its resource id and casts it to ProElement, one line per
 * @MQBindElement field in the activity. unBind sets the same twelve fields back to null. A view
 * field added to the activity needs a matching line in both methods.
 */
package com.mimevan.ppt.main.activity;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class SettingActivity$MQBinder<T extends SettingActivity> implements MQBinderManager.MQBinder<T> {
    /**
     * host is passed unchanged to every lookup. Each cast assumes the id resolves to a ProElement,
     * so a view of another type would throw ClassCastException here.
     */
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object host, T owner) {
        owner.rl_action_setting_user = (ProElement) source.findView($, host, R.id.rl_action_setting_user);
        owner.rl_action_cache = (ProElement) source.findView($, host, R.id.rl_action_cache);
        owner.tv_cache = (ProElement) source.findView($, host, R.id.tv_cache);
        owner.iv_avatar = (ProElement) source.findView($, host, R.id.iv_avatar);
        owner.tv_app_version = (ProElement) source.findView($, host, R.id.tv_app_version);
        owner.ll_user = (ProElement) source.findView($, host, R.id.ll_user);
        owner.ll_user_setting = (ProElement) source.findView($, host, R.id.ll_user_setting);
        owner.rl_action_change_user = (ProElement) source.findView($, host, R.id.rl_action_change_user);
        owner.rl_action_logout = (ProElement) source.findView($, host, R.id.rl_action_logout);
        owner.rl_action_switch_cache = (ProElement) source.findView($, host, R.id.rl_action_switch_cache);
        owner.tv_switch_cache = (ProElement) source.findView($, host, R.id.tv_switch_cache);
        owner.rl_action_check_version = (ProElement) source.findView($, host, R.id.rl_action_check_version);
    }

    /**
     * Nulls every field that bind set, so the owner keeps no view references; any activity code
     * that reads these fields afterwards would hit a NullPointerException.
     */
    public void unBind(T owner) {
        owner.rl_action_setting_user = null;
        owner.rl_action_cache = null;
        owner.tv_cache = null;
        owner.iv_avatar = null;
        owner.tv_app_version = null;
        owner.ll_user = null;
        owner.ll_user_setting = null;
        owner.rl_action_change_user = null;
        owner.rl_action_logout = null;
        owner.rl_action_switch_cache = null;
        owner.tv_switch_cache = null;
        owner.rl_action_check_version = null;
    }
}
