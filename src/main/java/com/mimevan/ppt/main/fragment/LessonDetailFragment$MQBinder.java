/*
 * Fills every view field of LessonDetailFragment on bind, each looked up by its layout id, and
 * nulls them all on unBind. Field names do not always follow their ids: tv_lesson_detail_title
 * goes to tvTitle, and the collect and share icons go to ivCollect and ivShare. BaseFragment binds
 * before onInit, so the fragment sees these fields set from onInit onward.
 */
package com.mimevan.ppt.main.fragment;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LessonDetailFragment$MQBinder<T extends LessonDetailFragment> implements MQBinderManager.MQBinder<T> {
    @Override // m.query.manager.MQBinderManager.MQBinder
    public void bind(MQManager res, MQBinderManager.MQBinderSource viewProvider, Object data, T target) {
        target.svMain = (ProElement) viewProvider.findView(res, data, R.id.sv_main);
        target.llRecommends = (ProElement) viewProvider.findView(res, data, R.id.ll_recommends);
        target.rvRecommends = (ProElement) viewProvider.findView(res, data, R.id.rv_recommends);
        target.tvTitle = (ProElement) viewProvider.findView(res, data, R.id.tv_lesson_detail_title);
        target.tvCount = (ProElement) viewProvider.findView(res, data, R.id.tv_lesson_detail_count);
        target.tvClick = (ProElement) viewProvider.findView(res, data, R.id.tv_lesson_detail_click);
        target.ivCollect = (ProElement) viewProvider.findView(res, data, R.id.iv_lesson_detail_collect);
        target.ivShare = (ProElement) viewProvider.findView(res, data, R.id.iv_lesson_detail_share);
        target.vip_image = (ProElement) viewProvider.findView(res, data, R.id.vip_image);
        target.tvLessonDetailAuthor = (ProElement) viewProvider.findView(res, data, R.id.tv_lesson_detail_author);
        target.wvContent = (ProElement) viewProvider.findView(res, data, R.id.wv_lesson_detail_content);
    }

    @Override // m.query.manager.MQBinderManager.MQBinder
    public void unBind(T target) {
        // After unBind, tvTitle is null, so dataInViews returns early and a later setLesson
        // touches no views.
        target.svMain = null;
        target.llRecommends = null;
        target.rvRecommends = null;
        target.tvTitle = null;
        target.tvCount = null;
        target.tvClick = null;
        target.ivCollect = null;
        target.ivShare = null;
        target.vip_image = null;
        target.tvLessonDetailAuthor = null;
        target.wvContent = null;
    }
}
