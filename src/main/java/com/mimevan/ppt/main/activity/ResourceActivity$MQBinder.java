/*
 * Looks up each view by id through the binder source and stores it in the matching ProElement
 * field of a ResourceActivity, then clears the same fields again. bind runs the lookup with the
 * given manager and source object and casts each result to ProElement. unBind sets every field
 * that bind filled back to null, so the activity keeps no view references once unbound.
 */
package com.mimevan.ppt.main.activity;

import com.mimevan.ppt.R;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * The type parameter accepts ResourceActivity or any subclass, so one binder serves every activity
 * that inherits these annotated fields.
 */
public class ResourceActivity$MQBinder<T extends ResourceActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $manager, MQBinderManager.MQBinderSource $view, Object $source, T $target) {
        // Each cast assumes the view found for the id is a ProElement; any other type makes the
        // cast throw ClassCastException before the remaining fields are set.
        $target.rlDownload = (com.mimevan.ppt.main.ProElement) ($view.findView($manager, $source, R.id.rl_download));
        $target.tvCollection = (com.mimevan.ppt.main.ProElement) ($view.findView($manager, $source, R.id.tv_collection));
        $target.ivCollection = (com.mimevan.ppt.main.ProElement) ($view.findView($manager, $source, R.id.iv_collection));
        $target.tvDownload = (com.mimevan.ppt.main.ProElement) ($view.findView($manager, $source, R.id.tv_download));
        $target.tvTitle = (com.mimevan.ppt.main.ProElement) ($view.findView($manager, $source, R.id.tv_title));
        $target.tvUserNickname = (com.mimevan.ppt.main.ProElement) ($view.findView($manager, $source, R.id.tv_user_nickname));
        $target.tvDownloadCount = (com.mimevan.ppt.main.ProElement) ($view.findView($manager, $source, R.id.tv_download_count));
        $target.tvConsume = (com.mimevan.ppt.main.ProElement) ($view.findView($manager, $source, R.id.tv_consume));
        $target.tvKtVip = (com.mimevan.ppt.main.ProElement) ($view.findView($manager, $source, R.id.tv_kt_vip));
        $target.llCollect = (com.mimevan.ppt.main.ProElement) ($view.findView($manager, $source, R.id.ll_collect));
        $target.wvResourceDetail = (com.mimevan.ppt.main.ProElement) ($view.findView($manager, $source, R.id.wv_resource_detail));
        $target.llShare = (com.mimevan.ppt.main.ProElement) ($view.findView($manager, $source, R.id.ll_share));
    }

    @Override
    public void unBind(T $target) {
        // unBind covers the same twelve fields as bind, so adding a bound field means adding a
        // line in both methods.
        $target.rlDownload = null;
        $target.tvCollection = null;
        $target.ivCollection = null;
        $target.tvDownload = null;
        $target.tvTitle = null;
        $target.tvUserNickname = null;
        $target.tvDownloadCount = null;
        $target.tvConsume = null;
        $target.tvKtVip = null;
        $target.llCollect = null;
        $target.wvResourceDetail = null;
        $target.llShare = null;
    }
}
