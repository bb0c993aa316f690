/*
 * Binds the gold-info header and the recharge-options list of a CoinRechargeActivity by layout id,
 * and nulls both fields again on unbind; the two methods must cover the same fields.
 */
package com.mimevan.ppt.main.activity;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CoinRechargeActivity$MQBinder<T extends CoinRechargeActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager mq, MQBinderManager.MQBinderSource source,
            Object target, T activity) {
        activity.givUser = (ProElement) source.findView(mq, target, R.id.giv_user);
        activity.rvRechargeGold = (ProElement) source.findView(mq, target, R.id.rv_recharge_gold);
    }

    @Override
    public void unBind(T target) {
        target.givUser = null;
        target.rvRechargeGold = null;
    }
}
