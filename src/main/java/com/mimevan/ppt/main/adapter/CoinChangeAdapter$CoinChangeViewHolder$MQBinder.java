/*
 * Copies view references from an inflated coin-exchange row into the five element fields of a
 * CoinChangeViewHolder, and clears them again. bind looks up each view by its layout id through
 * the supplied binder source and casts it to ProElement. unBind sets every field back to null so
 * the holder no longer references the views.
 */
package com.mimevan.ppt.main.adapter;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CoinChangeAdapter$CoinChangeViewHolder$MQBinder<T extends CoinChangeAdapter.CoinChangeViewHolder> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource binderSource, Object annotatedElement, final T target) {
        // Each id here matches the @MQBindElement id on the same holder field, so a field and its
        // annotation must change together.
        target.btnChange = (ProElement) binderSource.findView($, annotatedElement, R.id.btn_change);
        target.ivChangeImage = (ProElement) binderSource.findView($, annotatedElement, R.id.iv_change_image);
        target.tvName = (ProElement) binderSource.findView($, annotatedElement, R.id.tv_name);
        target.tvDetail = (ProElement) binderSource.findView($, annotatedElement, R.id.tv_detail);
        target.tvDescription = (ProElement) binderSource.findView($, annotatedElement, R.id.tv_description);
    }

    @Override
    public void unBind(T target) {
        target.btnChange = null;
        target.ivChangeImage = null;
        target.tvName = null;
        target.tvDetail = null;
        target.tvDescription = null;
    }
}
