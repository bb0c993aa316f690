/*
 * Binds the two views of the main screen onto PSMainActivity: bind looks up the tab strip and
 * pager ids through the binder source and casts each result to ProElement, and unBind sets both
 * fields back to null.
 */
package com.mimevan.ppt.main.activity;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class PSMainActivity$MQBinder<T extends PSMainActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object rootCache, T activity) {
        activity.tlMain = (ProElement) source.findView($, rootCache, R.id.tl_main);
        activity.vpMain = (ProElement) source.findView($, rootCache, R.id.vp_main);
    }

    @Override
    public void unBind(T activity) {
        activity.tlMain = null;
        activity.vpMain = null;
    }
}
