/*
 * Fills and clears the five view fields of an UpdateVersionDialog, looking each up by layout id
 * through the finder and casting it to ProElement.
 */
package com.mimevan.ppt.main.dialog;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class UpdateVersionDialog$MQBinder<T extends UpdateVersionDialog> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource finder, Object object, T target) {
        // The finder is asked once per id at bind time. The fields keep those elements until
        // unBind, with no later lookup.
        target.ll_action_box = (ProElement) finder.findView($,object, R.id.ll_action_box);
        target.pbUpdate = (ProElement) finder.findView($,object, R.id.pbUpdate);
        target.tv_version = (ProElement) finder.findView($,object, R.id.tv_version);
        target.btn_later = (ProElement) finder.findView($,object, R.id.btn_later);
        target.btn_update = (ProElement) finder.findView($,object, R.id.btn_update);
    }

    @Override
    public void unBind(T target) {
        // Download callbacks in the dialog touch ll_action_box and pbUpdate, so they must not run
        // after these are nulled.
        target.ll_action_box = null;
        target.pbUpdate = null;
        target.tv_version = null;
        target.btn_later = null;
        target.btn_update = null;
    }
}
