/*
 * Fills LessonListFragment's refresh-layout and list fields by view id on bind, and nulls them
 * again on unBind. The ids must match the @MQBindElement annotations on the target's fields.
 */
package com.mimevan.ppt.main.fragment;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LessonListFragment$MQBinder<T extends LessonListFragment> implements MQBinderManager.MQBinder<T> {
    @Override // m.query.manager.MQBinderManager.MQBinder
    public void bind(MQManager res, MQBinderManager.MQBinderSource viewProvider, Object data, T target) {
        target.rl_list = (ProElement) viewProvider.findView(res, data, R.id.rl_list);
        target.rvList = (ProElement) viewProvider.findView(res, data, R.id.rv_list);
    }

    @Override // m.query.manager.MQBinderManager.MQBinder
    public void unBind(T target) {
        target.rl_list = null;
        target.rvList = null;
    }
}
