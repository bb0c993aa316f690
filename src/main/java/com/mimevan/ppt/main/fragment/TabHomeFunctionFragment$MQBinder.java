/*
 * Binds and releases the single view field of TabHomeFunctionFragment: bind looks up R.id.mv_main
 * through the binder source and casts it to ProElement, and unBind sets the field back to null so
 * the view is no longer referenced.
 */
package com.mimevan.ppt.main.fragment;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class TabHomeFunctionFragment$MQBinder<T extends TabHomeFunctionFragment> implements MQBinderManager.MQBinder<T> {
    public TabHomeFunctionFragment$MQBinder() {
    }

    @Override
    public void unBind(T obj) {
        obj.mv_main = null;
    }

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object client, T obj) {
        obj.mv_main = (ProElement)source.findView($, client, R.id.mv_main);
    }
}
