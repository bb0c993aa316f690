/*
 * Connects a HomeRecommendView to its layout: bind looks up four views by id (the recommend list,
 * the refresh row, the title text and the all-lessons row) and stores each in the matching field.
 * unBind sets all four fields back to null.
 */
package com.mimevan.ppt.main.view;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class HomeRecommendView$MQBinder<T extends HomeRecommendView>
		implements MQBinderManager.MQBinder<T> {
	@Override
	public void bind(MQManager $, MQBinderManager.MQBinderSource binderSource, Object bindSource, T target) {
		target.rvRecommends = (ProElement)binderSource.findView($, bindSource, R.id.rv_recommends);
		target.llRefreshRecommend = (ProElement)binderSource.findView($, bindSource, R.id.ll_refresh_recommend);
		target.titleText = (ProElement)binderSource.findView($, bindSource, R.id.title_text);
		target.llAllLesson = (ProElement)binderSource.findView($, bindSource, R.id.ll_all_lesson);
	}

	@Override
	public void unBind(T target) {
		target.rvRecommends = null;
		target.llRefreshRecommend = null;
		target.titleText = null;
		target.llAllLesson = null;
	}
}
