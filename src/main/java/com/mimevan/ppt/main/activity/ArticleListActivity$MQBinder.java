/*
 * Binds the list container and recycler view of an ArticleListActivity by id into ProElement
 * fields in bind, and clears both in unBind.
 */
package com.mimevan.ppt.main.activity;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ArticleListActivity$MQBinder<T extends ArticleListActivity> implements MQBinderManager.MQBinder<T> {
	@Override
	public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object rootView, T t) {
		t.rl_list = (ProElement) source.findView($, rootView, R.id.rl_list);
		t.rvList = (ProElement) source.findView($, rootView, R.id.rv_list);
	}

	@Override
	public void unBind(T t) {
		t.rl_list = null;
		t.rvList = null;
	}
}
