/*
 * Fills CategoryListFragment's list and refresh-layout fields by view id on bind, and nulls them
 * again on unBind. The ids match the @MQBindElement annotations on the target, so a renamed layout
 * id must change in both places.
 */
package com.mimevan.ppt.main.fragment;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CategoryListFragment$MQBinder<T extends CategoryListFragment> implements MQBinderManager.MQBinder<T> {
    @Override // m.query.manager.MQBinderManager.MQBinder
    public void bind(MQManager res, MQBinderManager.MQBinderSource viewProvider, Object data, T target) {
        target.rvList = (ProElement) viewProvider.findView(res, data, R.id.rv_list);
        target.rl_list = (ProElement) viewProvider.findView(res, data, R.id.rl_list);
    }

    @Override // m.query.manager.MQBinderManager.MQBinder
    public void unBind(T target) {
        target.rvList = null;
        target.rl_list = null;
    }
}
