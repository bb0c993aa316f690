/*
 * Connects MyCreatorActivity's rv_main and rl_main fields to the views with the same ids through
 * source.findView, casting each one to ProElement. unBind sets both back to null so the activity
 * stops referencing those views.
 */
package com.mimevan.ppt.main.activity;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class MyCreatorActivity$MQBinder<T extends MyCreatorActivity> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object useObject, T target) {
        target.rv_main = (ProElement) source.findView($, useObject, R.id.rv_main);
        target.rl_main = (ProElement) source.findView($, useObject, R.id.rl_main);
    }

    @Override
    public void unBind(T target) {
        target.rv_main = null;
        target.rl_main = null;
    }
}
