/*
 * Fills the three ProElement fields of a MyResourceHolder from the views with ids tv_title,
 * tv_status and iv_pic, and unBind sets them back to null. Field names differ from the ids, e.g.
 * tvTitle is filled from R.id.tv_title.
 */
package com.mimevan.ppt.main.adapter;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class MyResourceAdapter$MyResourceHolder$MQBinder<T extends MyResourceAdapter.MyResourceHolder> implements MQBinderManager.MQBinder<T> {


    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource binderSource, Object source, T target) {


        target.tvTitle = (ProElement) binderSource.findView($, source, R.id.tv_title);

        target.tvStatus = (ProElement) binderSource.findView($, source, R.id.tv_status);

        target.ivPic = (ProElement) binderSource.findView($, source, R.id.iv_pic);

    }

    @Override
    public void unBind(T target) {



        target.tvTitle = null;

        target.tvStatus = null;

        target.ivPic = null;

    }
}
