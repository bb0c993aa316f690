/*
 * Binds the six ProElement fields of a CoinOrderActivity (support link, copy link, description,
 * the two pay buttons and the order id) to the views found by layout id. unBind nulls the same six
 * fields, so the activity keeps no view references after teardown. A field added to bind needs a
 * matching line in unBind.
 */
package com.mimevan.ppt.main.activity;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CoinOrderActivity$MQBinder<T extends CoinOrderActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager mq, MQBinderManager.MQBinderSource source,
            Object target, T activity) {
        activity.tvServiceCustomerQQ = (ProElement) source.findView(mq, target, R.id.tv_service_customer_qq);
        activity.tvCopyOrderid = (ProElement) source.findView(mq, target, R.id.tv_copy_orderid);
        activity.tvDescription = (ProElement) source.findView(mq, target, R.id.tv_description);
        activity.tvPayAlipay = (ProElement) source.findView(mq, target, R.id.tv_pay_alipay);
        activity.tv_pay_wx = (ProElement) source.findView(mq, target, R.id.tv_pay_wx);
        activity.tvOrderid = (ProElement) source.findView(mq, target, R.id.tv_orderid);
    }

    @Override
    public void unBind(T target) {
        target.tvServiceCustomerQQ = null;
        target.tvCopyOrderid = null;
        target.tvDescription = null;
        target.tvPayAlipay = null;
        target.tv_pay_wx = null;
        target.tvOrderid = null;
    }
}
