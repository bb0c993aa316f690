/*
 * Binds the tab strip and pager elements of TabHomeJiqiaoListFragment by looking up their ids
 * through the binder source and casting to ProElement; unBind sets both fields back to null.
 */
package com.mimevan.ppt.main.fragment;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class TabHomeJiqiaoListFragment$MQBinder<T extends TabHomeJiqiaoListFragment> implements MQBinderManager.MQBinder<T> {
    public TabHomeJiqiaoListFragment$MQBinder() {
    }

    @Override
    public void unBind(T obj) {
        obj.tl_jiqiao_main = null;
        obj.vp_jiqiao_main = null;
    }

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object client, T obj) {
        obj.tl_jiqiao_main = (ProElement)source.findView($, client, R.id.tl_jiqiao_main);
        obj.vp_jiqiao_main = (ProElement)source.findView($, client, R.id.vp_jiqiao_main);
    }
}
