/*
 * Binds MyResourceActivity's rvMyResource, rlMyResource and tvNodata fields to the views
 * rv_my_resource, rl_my_resource and tv_nodata, each found through source.findView and cast to
 * ProElement. unBind resets all three to null.
 */
package com.mimevan.ppt.main.activity;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class MyResourceActivity$MQBinder<T extends MyResourceActivity> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object useObject, T target) {
        target.rvMyResource = (ProElement) source.findView($, useObject, R.id.rv_my_resource);
        target.rlMyResource = (ProElement) source.findView($, useObject, R.id.rl_my_resource);
        target.tvNodata = (ProElement) source.findView($, useObject, R.id.tv_nodata);
    }

    @Override
    public void unBind(T target) {
        target.rvMyResource = null;
        target.rlMyResource = null;
        target.tvNodata = null;
    }
}
