/*
 * Binds the rv_main list element of TabMubanFragment by looking its id up through the binder
 * source, and sets the field back to null in unBind.
 */
package com.mimevan.ppt.main.fragment;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class TabMubanFragment$MQBinder<T extends TabMubanFragment> implements MQBinderManager.MQBinder<T> {
    public TabMubanFragment$MQBinder() {
    }

    @Override
    public void unBind(T obj) {
        obj.rv_main = null;
    }

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object client, T obj) {
        obj.rv_main = (ProElement)source.findView($, client, R.id.rv_main);
    }
}
