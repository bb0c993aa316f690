/*
 * Fills the three ProElement fields of a MubanViewHolder by looking up each view under the given
 * source by its resource id and casting it, and unBind sets the same three fields back to null so
 * the holder keeps no view references.
 */
package com.mimevan.ppt.main.adapter;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class MubanAdapter$MubanViewHolder$MQBinder<T extends MubanAdapter.MubanViewHolder> implements MQBinderManager.MQBinder<T> {


    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource binderSource, Object source, T target) {


        target.iv_image = (ProElement) binderSource.findView($, source, R.id.iv_image);

        target.tv_title = (ProElement) binderSource.findView($, source, R.id.tv_title);

        target.ll_action = (ProElement) binderSource.findView($, source, R.id.ll_action);

    }

    @Override
    public void unBind(T target) {



        target.iv_image = null;

        target.tv_title = null;

        target.ll_action = null;

    }
}
