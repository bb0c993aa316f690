/*
 * Binds the et_content view into a FeedbackActivity for its submit handler and nulls it again on
 * unbind.
 */
package com.mimevan.ppt.main.activity;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class FeedbackActivity$MQBinder<T extends FeedbackActivity> implements MQBinderManager.MQBinder<T>{

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object context, T activity) {
        activity.et_content = (ProElement)source.findView($,context,R.id.et_content);
    }

    @Override
    public void unBind(T activity) {
        activity.et_content = null;
    }
}
