/*
 * Binds the activity's `wlMain` field to the view with id `wlMain`, and sets it to null again on
 * unbind. No cast is done here because the field is a plain `MQElement`.
 */
package com.mimevan.ppt.main.activity;

import com.mimevan.ppt.R;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class WebBrowserActivity$MQBinder<T extends WebBrowserActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager mqManager, MQBinderManager.MQBinderSource mqBinderSource, Object obj, T t) {
        t.wlMain = mqBinderSource.findView(mqManager, obj, R.id.wlMain);
    }

    @Override
    public void unBind(T t) {
        t.wlMain = null;
    }
}
