/*
 * Binds the four ProElement fields of TabHomeJiqiaoFragment: the card stack, the share button, the
 * collection button and the rl_jiqiao_box element. Each id is looked up through the binder source.
 * unBind sets every one of them back to null so none keeps a view reference.
 */
package com.mimevan.ppt.main.fragment;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class TabHomeJiqiaoFragment$MQBinder<T extends TabHomeJiqiaoFragment> implements MQBinderManager.MQBinder<T> {
    public TabHomeJiqiaoFragment$MQBinder() {
    }

    @Override
    public void unBind(T obj) {
        obj.cv_main = null;
        obj.iv_share = null;
        obj.iv_collection = null;

        obj.rl_jiqiao_box = null;
    }

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object client, T obj) {
        obj.cv_main = (ProElement)source.findView($, client, R.id.cv_main);
        obj.iv_share = (ProElement)source.findView($, client, R.id.iv_share);
        obj.iv_collection = (ProElement) source.findView($, client, R.id.iv_collection);

        obj.rl_jiqiao_box = (ProElement) source.findView($, client, R.id.rl_jiqiao_box);
    }
}
