/*
 * Fills the nine ProElement fields of a MyCreatorViewHolder by finding each view under the source
 * by its resource id, and unBind sets all nine to null. The holder's ImageAdapter field is not
 * touched by either method, so a holder keeps its nested image adapter across unbinding.
 */
package com.mimevan.ppt.main.adapter;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class MyCreatorAdapter$MyCreatorViewHolder$MQBinder<T extends MyCreatorAdapter.MyCreatorViewHolder> implements MQBinderManager.MQBinder<T> {


    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource binderSource, Object source, T target) {


        target.iv_author_avatar = (ProElement) binderSource.findView($, source, R.id.iv_author_avatar);

        target.tv_author_nickname = (ProElement) binderSource.findView($, source, R.id.tv_author_nickname);

        target.tv_create_time = (ProElement) binderSource.findView($, source, R.id.tv_create_time);

        target.tv_content = (ProElement) binderSource.findView($, source, R.id.tv_content);

        // rl_images is later converted with toMQRecycleView in MyCreatorAdapter.onBind and given a
        // grid layout and an image adapter.
        target.rl_images = (ProElement) binderSource.findView($, source, R.id.rl_images);

        target.iv_private = (ProElement) binderSource.findView($, source, R.id.iv_private);

        target.tv_read_count = (ProElement) binderSource.findView($, source, R.id.tv_read_count);

        target.iv_action = (ProElement) binderSource.findView($, source, R.id.iv_action);

        target.ll_action = (ProElement) binderSource.findView($, source, R.id.ll_action);

    }

    @Override
    public void unBind(T target) {



        target.iv_author_avatar = null;

        target.tv_author_nickname = null;

        target.tv_create_time = null;

        target.tv_content = null;

        target.rl_images = null;

        target.iv_private = null;

        target.tv_read_count = null;

        target.iv_action = null;

        target.ll_action = null;

    }
}
