/*
 * Fills the four ProElement fields of a CoinChangeActivity with the views the binder source finds
 * by layout id, and clears them again on unbind. The two methods mirror each other field for
 * field, so a field added to one must also be added to the other.
 */
package com.mimevan.ppt.main.activity;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CoinChangeActivity$MQBinder<T extends CoinChangeActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager mq, MQBinderManager.MQBinderSource source,
            Object target, T activity) {
        activity.givUser = (ProElement) source.findView(mq, target, R.id.giv_user);
        activity.rvChangeVip = (ProElement) source.findView(mq, target, R.id.rv_change_vip);
        activity.tvVipDue = (ProElement) source.findView(mq, target, R.id.tv_vip_due);
        activity.rvChangeDownloadScore = (ProElement) source.findView(mq, target, R.id.rv_change_download_score);
    }

    @Override
    public void unBind(T target) {
        target.givUser = null;
        target.rvChangeVip = null;
        target.tvVipDue = null;
        target.rvChangeDownloadScore = null;
    }
}
