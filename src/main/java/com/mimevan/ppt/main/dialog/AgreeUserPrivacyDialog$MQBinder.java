/*
 * Fills and clears the nine view fields of an AgreeUserPrivacyDialog. bind looks up each layout id
 * through the finder and casts the result to ProElement, and unBind nulls the same fields.
 */
package com.mimevan.ppt.main.dialog;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class AgreeUserPrivacyDialog$MQBinder<T extends AgreeUserPrivacyDialog> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource finder, Object object, T target) {
        // Each lookup passes the manager and the source object to the finder. If a view found for
        // an id is not a ProElement, the cast throws ClassCastException.
        target.tv_user = (ProElement) finder.findView($,object, R.id.tv_user);
        target.tv_privacy = (ProElement) finder.findView($,object, R.id.tv_privacy);
        target.btn_no_agree = (ProElement) finder.findView($,object, R.id.btn_no_agree);
        target.btn_agree = (ProElement) finder.findView($,object, R.id.btn_agree);
        target.wv_privacy = (ProElement) finder.findView($,object, R.id.wv_privacy);
        target.ll_privacy = (ProElement) finder.findView($,object, R.id.ll_privacy);
        target.ll_home = (ProElement) finder.findView($,object, R.id.ll_home);
        target.iv_back = (ProElement) finder.findView($,object, R.id.iv_back);
        target.tv_title = (ProElement) finder.findView($,object, R.id.tv_title);
    }


    @Override
    public void unBind(T target) {
        // After unBind every view field is null, so the dialog must not touch its views after this
        // call.
        target.tv_user = null;
        target.tv_privacy = null;
        target.btn_no_agree = null;
        target.btn_agree = null;
        target.wv_privacy = null;
        target.ll_privacy = null;
        target.ll_home = null;
        target.iv_back = null;
        target.tv_title = null;
    }
}
