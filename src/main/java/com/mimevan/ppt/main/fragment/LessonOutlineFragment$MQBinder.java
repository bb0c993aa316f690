/*
 * Binds the lesson session list view of a LessonOutlineFragment into its rvSession field on bind,
 * and clears that field again on unbind.
 */
package com.mimevan.ppt.main.fragment;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LessonOutlineFragment$MQBinder<T extends LessonOutlineFragment> implements MQBinderManager.MQBinder<T>{
    @Override
    public void bind(MQManager $,MQBinderManager.MQBinderSource $$, Object $$$, T $1) {
        $1.rvSession = (ProElement) $$.findView($,$$$, R.id.rv_lesson_session);
    }

    @Override
    public void unBind(T $) {
        $.rvSession = null;
    }
}
