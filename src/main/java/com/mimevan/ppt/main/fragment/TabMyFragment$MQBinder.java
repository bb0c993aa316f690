/*
 * Binds the fl_main container of TabMyFragment by looking up its id through the binder source, and
 * sets the field back to null in unBind.
 */
package com.mimevan.ppt.main.fragment;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class TabMyFragment$MQBinder<T extends TabMyFragment> implements MQBinderManager.MQBinder<T> {
    public TabMyFragment$MQBinder() {
    }

    @Override
    public void unBind(T obj) {
        obj.fl_main = null;
    }

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object client, T obj) {
        obj.fl_main = (ProElement)source.findView($, client, R.id.fl_main);
    }
}
