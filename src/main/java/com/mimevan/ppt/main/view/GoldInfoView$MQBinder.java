/*
 * Wires the eight ProElement fields of a GoldInfoView to views looked up by id under the given
 * root, and sets every one of them back to null on unbind.
 */
package com.mimevan.ppt.main.view;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class GoldInfoView$MQBinder<T extends GoldInfoView> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource mqBinderSource, Object next, T t) {
        // Each lookup result is cast to ProElement; a result of another type makes the cast throw
        // ClassCastException at bind time.
        t.tvGoldCoin = (ProElement) mqBinderSource.findView($, next, R.id.tv_gold_coin);
        t.tvChangeCoin = (ProElement) mqBinderSource.findView($, next, R.id.tv_change_coin);
        t.tvRechargeCoin = (ProElement) mqBinderSource.findView($, next, R.id.tv_recharge_coin);
        t.llUserInfo = (ProElement) mqBinderSource.findView($, next, R.id.ll_user_info);
        t.ivAvatar = (ProElement) mqBinderSource.findView($, next, R.id.iv_avatar);
        t.tvNickname = (ProElement) mqBinderSource.findView($, next, R.id.tv_nickname);
        t.tvVipStatus = (ProElement) mqBinderSource.findView($, next, R.id.tv_vip_status);
        t.tvDownloadScore = (ProElement) mqBinderSource.findView($, next, R.id.tv_download_score);

    }

    @Override
    public void unBind(T t) {
        // After unBind every field is null, so hide, show or reload calls on the view would then
        // throw NullPointerException.
        t.tvGoldCoin = null;
        t.tvChangeCoin = null;
        t.tvRechargeCoin = null;
        t.llUserInfo = null;
        t.ivAvatar = null;
        t.tvNickname = null;
        t.tvVipStatus = null;
        t.tvDownloadScore = null;

    }


}
