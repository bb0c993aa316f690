/*
 * Connects the eleven annotated view fields of an ArticleDetailActivity to views in its layout.
 * bind resolves each id through the binder source and casts the result to ProElement, and unBind
 * clears the same fields so the activity stops holding the views. The ids mirror the
 * @MQBindElement annotations on the activity, so a new annotated field needs its own line in both
 * methods.
 */
package com.mimevan.ppt.main.activity;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ArticleDetailActivity$MQBinder<T extends ArticleDetailActivity> implements MQBinderManager.MQBinder<T> {
	@Override
	public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object rootView, T t) {
		// If the view found for an id is not a ProElement, this cast throws ClassCastException
		// during bind.
		t.wvArticleDetail = (ProElement) source.findView($, rootView, R.id.wv_article_detail);
		t.tvUpdateTime = (ProElement) source.findView($, rootView, R.id.tv_update_time);
		t.tvTitle = (ProElement) source.findView($, rootView, R.id.tv_title);
		t.ivAuthorAvatar = (ProElement) source.findView($, rootView, R.id.iv_author_avatar);
		t.tvAuthorNickname = (ProElement) source.findView($, rootView, R.id.tv_author_nickname);
		t.llCollect = (ProElement) source.findView($, rootView, R.id.ll_collect);
		t.tvCollection = (ProElement) source.findView($, rootView, R.id.tv_collection);
		t.ivCollection = (ProElement) source.findView($, rootView, R.id.iv_collection);
		t.tvReadCount = (ProElement) source.findView($, rootView, R.id.tv_read_count);
		t.llShare = (ProElement) source.findView($, rootView, R.id.ll_share);
		t.rlMain = (ProElement) source.findView($, rootView, R.id.rl_main);
	}

	@Override
	public void unBind(T t) {
		t.wvArticleDetail = null;
		t.tvUpdateTime = null;
		t.tvTitle = null;
		t.ivAuthorAvatar = null;
		t.tvAuthorNickname = null;
		t.llCollect = null;
		t.tvCollection = null;
		t.ivCollection = null;
		t.tvReadCount = null;
		t.llShare = null;
		t.rlMain = null;
	}
}
