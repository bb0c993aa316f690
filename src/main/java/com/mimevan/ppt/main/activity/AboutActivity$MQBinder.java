/*
 * Wires the About screen's layout views into an AboutActivity: bind looks up each id through the
 * binder source, casts it to ProElement and stores it in the matching package-private field, and
 * unBind sets the same five fields back to null.
 */
package com.mimevan.ppt.main.activity;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class AboutActivity$MQBinder<T extends AboutActivity> implements MQBinderManager.MQBinder<T> {
	@Override
	public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object rootView, T t) {
		t.tv_version = (ProElement) source.findView($, rootView, R.id.tv_version);
		t.tv_qq = (ProElement) source.findView($, rootView, R.id.tv_qq);
		t.tv_email = (ProElement) source.findView($, rootView, R.id.tv_email);
		t.rl_action_connect_qqkefu = (ProElement) source.findView($, rootView, R.id.rl_action_connect_qqkefu);
		t.rl_action_email = (ProElement) source.findView($, rootView, R.id.rl_action_email);
	}

	@Override
	public void unBind(T t) {
		t.tv_version = null;
		t.tv_qq = null;
		t.tv_email = null;
		t.rl_action_connect_qqkefu = null;
		t.rl_action_email = null;
	}
}
