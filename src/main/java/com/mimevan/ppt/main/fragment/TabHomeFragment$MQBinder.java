/*
 * Binds TabHomeFragment's two ProElement fields, content and rl_main, to the views with the
 * matching ids, and sets both to null in unBind. It has to run before onInit, which uses both
 * fields at once.
 */
package com.mimevan.ppt.main.fragment;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class TabHomeFragment$MQBinder<T extends TabHomeFragment> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object compiler, T handler) {
        handler.content = (ProElement) source.findView($, compiler, R.id.content);
        handler.rl_main = (ProElement) source.findView($, compiler, R.id.rl_main);
    }

    @Override
    public void unBind(T handler) {
        handler.content = null;
        handler.rl_main = null;
    }

}
