/*
 * Connects a HomeRecommendArticleView to its layout: bind looks up the rv_recommends view through
 * the binder source and stores it in rvRecommends, and unBind sets that field back to null.
 */
package com.mimevan.ppt.main.view;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class HomeRecommendArticleView$MQBinder<T extends HomeRecommendArticleView>
		implements MQBinderManager.MQBinder<T> {
	@Override
	public void bind(MQManager $, MQBinderManager.MQBinderSource binderSource, Object bindSource, T target) {
		target.rvRecommends = (ProElement)binderSource.findView($, bindSource, R.id.rv_recommends);
	}

	@Override
	public void unBind(T target) {
		target.rvRecommends = null;
	}
}
