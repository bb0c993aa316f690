/*
 * Binder for JPHeaderView: bind looks up the iv_loading view through the binder source and stores
 * it in the header's field, and unBind clears that field again.
 */
package com.mimevan.ppt.main.widget;

import com.mimevan.ppt.R;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class JPHeaderView$MQBinder<T extends JPHeaderView> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager manager, MQBinderManager.MQBinderSource source, Object object, T view) {
        view.iv_loading = source.findView(manager, object, R.id.iv_loading);
    }

    @Override
    public void unBind(T view) {
        view.iv_loading = null;
    }
}
