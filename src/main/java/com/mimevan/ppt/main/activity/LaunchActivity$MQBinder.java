/*
 * Binds the iv_desp view into LaunchActivity's ivDesp field, which onInit moves below the status
 * bar, and clears it on unbind.
 */
package com.mimevan.ppt.main.activity;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LaunchActivity$MQBinder<T extends LaunchActivity> implements MQBinderManager.MQBinder<T>{

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object context, T activity) {
        activity.ivDesp = (ProElement)source.findView($,context,R.id.iv_desp);
    }

    @Override
    public void unBind(T activity) {
        activity.ivDesp = null;
    }
}
