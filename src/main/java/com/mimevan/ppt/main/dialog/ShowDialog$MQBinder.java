/*
 * Fills and clears the four view fields of a ShowDialog, looking each up by layout id through the
 * finder and casting it to ProElement.
 */
package com.mimevan.ppt.main.dialog;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ShowDialog$MQBinder<T extends ShowDialog> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource finder, Object object, T target) {
        // Field names differ from their ids, so each pairing here must match the MQBindElement
        // annotation on the same ShowDialog field.
        target.tvDescription = (ProElement) finder.findView($,object, R.id.tv_description);
        target.rlMain = (ProElement) finder.findView($,object, R.id.rl_main);
        target.tvKtVip = (ProElement) finder.findView($,object, R.id.tv_kt_vip);
        target.tvClose = (ProElement) finder.findView($,object, R.id.tv_close);
    }


    @Override
    public void unBind(T target) {
        target.tvDescription = null;
        target.rlMain = null;
        target.tvKtVip = null;
        target.tvClose = null;
    }
}
