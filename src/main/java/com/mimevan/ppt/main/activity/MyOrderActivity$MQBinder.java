/*
 * Fills MyOrderActivity's rv_main, rl_main and ll_no_data fields by looking up each id through
 * source.findView and casting it to ProElement. unBind clears all three, after which any code that
 * touches them sees null.
 */
package com.mimevan.ppt.main.activity;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class MyOrderActivity$MQBinder<T extends MyOrderActivity> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object useObject, T target) {
        target.rv_main = (ProElement) source.findView($, useObject, R.id.rv_main);
        target.rl_main = (ProElement) source.findView($, useObject, R.id.rl_main);
        target.ll_no_data = (ProElement) source.findView($, useObject, R.id.ll_no_data);
    }

    @Override
    public void unBind(T target) {
        target.rv_main = null;
        target.rl_main = null;
        target.ll_no_data = null;
    }
}
