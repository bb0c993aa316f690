/*
 * Copies the two input views registered under et_account and et_password into a
 * DeleteAccountActivity and nulls them on unbind, so the activity's submit handler has both fields
 * only while the activity is bound.
 */
package com.mimevan.ppt.main.activity;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class DeleteAccountActivity$MQBinder<T extends DeleteAccountActivity> implements MQBinderManager.MQBinder<T>{

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object context, T activity) {
        activity.et_account = (ProElement)source.findView($,context,R.id.et_account);
        activity.et_password = (ProElement)source.findView($,context,R.id.et_password);
    }

    @Override
    public void unBind(T activity) {
        activity.et_account = null;
        activity.et_password = null;
    }
}
