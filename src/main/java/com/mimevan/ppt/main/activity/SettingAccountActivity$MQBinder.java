/*
 * Looks up each view of the account-binding screen by id and stores it in the matching ProElement
 * field of a SettingAccountActivity, then clears them again. bind resolves each id through the
 * binder source and casts the result to ProElement; unBind nulls the same six fields.
 */
package com.mimevan.ppt.main.activity;

import com.mimevan.ppt.R;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * The type parameter accepts subclasses, so activities that inherit these annotated fields can
 * reuse this binder.
 */
public class SettingAccountActivity$MQBinder<T extends SettingAccountActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $manager, MQBinderManager.MQBinderSource $view, Object $source, T $target) {
        // The cast throws ClassCastException if the view found for an id is not a ProElement.
        $target.ll_password = (com.mimevan.ppt.main.ProElement) ($view.findView($manager, $source, R.id.ll_password));
        $target.et_password = (com.mimevan.ppt.main.ProElement) ($view.findView($manager, $source, R.id.et_password));
        $target.et_re_password = (com.mimevan.ppt.main.ProElement) ($view.findView($manager, $source, R.id.et_re_password));
        $target.et_account = (com.mimevan.ppt.main.ProElement) ($view.findView($manager, $source, R.id.et_account));
        $target.iv_clear = (com.mimevan.ppt.main.ProElement) ($view.findView($manager, $source, R.id.iv_clear));
        $target.tv_tip = (com.mimevan.ppt.main.ProElement) ($view.findView($manager, $source, R.id.tv_tip));
    }

    @Override
    public void unBind(T $target) {
        // These are the same six fields bind sets, so the two methods must change together.
        $target.ll_password = null;
        $target.et_password = null;
        $target.et_re_password = null;
        $target.et_account = null;
        $target.iv_clear = null;
        $target.tv_tip = null;
    }
}
