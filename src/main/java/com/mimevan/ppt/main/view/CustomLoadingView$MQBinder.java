/*
 * Binds the wvLoading field of a CustomLoadingView to the view with id wvLoading found under the
 * given root, and clears it again on unbind.
 */
package com.mimevan.ppt.main.view;

import com.mimevan.ppt.R;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CustomLoadingView$MQBinder<T extends CustomLoadingView> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource mqBinderSource, Object next, T t) {
        t.wvLoading = mqBinderSource.findView($, next, R.id.wvLoading);

    }

    @Override
    public void unBind(T t) {
        t.wvLoading = null;

    }


}
