/*
 * Wires MainTabActivity's tab_bar_main field to the view with that id through source.findView,
 * cast to ProElement. unBind clears the field again so the activity no longer holds the view.
 */
package com.mimevan.ppt.main.activity;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class MainTabActivity$MQBinder<T extends MainTabActivity> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object useObject, T target) {
        target.tab_bar_main = (ProElement) source.findView($, useObject, R.id.tab_bar_main);
    }

    @Override
    public void unBind(T target) {
        target.tab_bar_main = null;
    }
}
