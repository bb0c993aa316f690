/*
 * Fills CategoryFragment's tab-strip and pager fields by view id on bind, and nulls them again on
 * unBind. The ids match the @MQBindElement annotations on the target's fields, so layout id
 * changes must be made in both places.
 */
package com.mimevan.ppt.main.fragment;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CategoryFragment$MQBinder<T extends CategoryFragment> implements MQBinderManager.MQBinder<T> {
    @Override // m.query.manager.MQBinderManager.MQBinder
    public void bind(MQManager res, MQBinderManager.MQBinderSource viewProvider, Object data, T target) {
        target.tlMain = (ProElement) viewProvider.findView(res, data, R.id.tl_main);
        target.vpMain = (ProElement) viewProvider.findView(res, data, R.id.vp_main);
    }

    @Override // m.query.manager.MQBinderManager.MQBinder
    public void unBind(T target) {
        target.tlMain = null;
        target.vpMain = null;
    }
}
