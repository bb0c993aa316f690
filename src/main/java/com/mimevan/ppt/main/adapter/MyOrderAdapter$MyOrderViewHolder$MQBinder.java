/*
 * Fills the eight ProElement fields of a MyOrderViewHolder by finding each view under the source
 * by its resource id, and unBind sets the same eight to null. Each result is cast to ProElement,
 * so a view with one of these ids that findView does not return as a ProElement fails with a
 * ClassCastException during bind.
 */
package com.mimevan.ppt.main.adapter;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class MyOrderAdapter$MyOrderViewHolder$MQBinder<T extends MyOrderAdapter.MyOrderViewHolder> implements MQBinderManager.MQBinder<T> {


    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource binderSource, Object source, T target) {


        target.tv_orderid = (ProElement) binderSource.findView($, source, R.id.tv_orderid);

        target.tv_status = (ProElement) binderSource.findView($, source, R.id.tv_status);

        target.tv_title = (ProElement) binderSource.findView($, source, R.id.tv_title);

        target.tv_pay_price = (ProElement) binderSource.findView($, source, R.id.tv_pay_price);

        target.tv_ordertime = (ProElement) binderSource.findView($, source, R.id.tv_ordertime);

        // MyOrderAdapter shows rl_action_box only for orders whose status is 0.
        target.rl_action_box = (ProElement) binderSource.findView($, source, R.id.rl_action_box);

        target.tv_order_cancel = (ProElement) binderSource.findView($, source, R.id.tv_order_cancel);

        target.tv_order_pay = (ProElement) binderSource.findView($, source, R.id.tv_order_pay);

    }

    @Override
    public void unBind(T target) {



        target.tv_orderid = null;

        target.tv_status = null;

        target.tv_title = null;

        target.tv_pay_price = null;

        target.tv_ordertime = null;

        target.rl_action_box = null;

        target.tv_order_cancel = null;

        target.tv_order_pay = null;

    }
}
