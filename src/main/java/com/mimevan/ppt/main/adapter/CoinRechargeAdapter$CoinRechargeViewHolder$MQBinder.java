/*
 * Copies view references from an inflated recharge row into the four element fields of a
 * CoinRechargeViewHolder. Each view is looked up by its layout id through the binder source and
 * cast to ProElement. unBind sets all four back to null so the holder no longer references the
 * views.
 */
package com.mimevan.ppt.main.adapter;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CoinRechargeAdapter$CoinRechargeViewHolder$MQBinder<T extends CoinRechargeAdapter.CoinRechargeViewHolder> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource binderSource, Object annotatedElement, final T target) {
        target.ivImage = (ProElement) binderSource.findView($, annotatedElement, R.id.iv_image);
        target.tvCoin = (ProElement) binderSource.findView($, annotatedElement, R.id.tv_coin);
        target.tvTitle = (ProElement) binderSource.findView($, annotatedElement, R.id.tv_title);
        target.rlAction = (ProElement) binderSource.findView($, annotatedElement, R.id.rl_action);
    }

    @Override
    public void unBind(T target) {
        target.ivImage = null;
        target.tvCoin = null;
        target.tvTitle = null;
        target.rlAction = null;
    }
}
