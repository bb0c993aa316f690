/*
 * Copies view references from a binding source into an ArtcileListViewHolder and clears them
 * again. bind looks up each view id through source.findView with the manager and options and
 * stores the result in the matching holder field. Both tvTitle and tv_title receive the view found
 * under R.id.tv_title. unBind sets the same twelve fields to null.
 */
package com.mimevan.ppt.main.adapter;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ArtcileListAdapter$ArtcileListViewHolder$MQBinder<T extends com.mimevan.ppt.main.adapter.ArtcileListAdapter.ArtcileListViewHolder>
	implements MQBinderManager.MQBinder<T> {

	@Override
	public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object options, T object) {
		object.llHeader = source.<ProElement>findView($, options, R.id.ll_header);
		object.ll_all_lesson = source.<ProElement>findView($, options, R.id.ll_all_lesson);
		object.rl_pic_box = source.<ProElement>findView($, options, R.id.rl_pic_box);
		object.tv_title = source.<ProElement>findView($, options, R.id.tv_title);
		object.tvTitle = source.<ProElement>findView($, options, R.id.tv_title);
		object.tvDescription = source.<ProElement>findView($, options, R.id.tv_description);
		object.title_text = source.<ProElement>findView($, options, R.id.title_text);
		object.tvUpdateTime = source.<ProElement>findView($, options, R.id.tv_update_time);
		object.rlItem = source.<ProElement>findView($, options, R.id.rl_item);
		object.ivPic = source.<ProElement>findView($, options, R.id.iv_pic);
		object.tvClick = source.<ProElement>findView($, options, R.id.tv_click);
		object.tvType = source.<ProElement>findView($, options, R.id.tv_type);
	}

	/**
	 * Nulls exactly the fields that bind assigns, so a field added to one method must be added to
	 * the other.
	 */
	@Override
	public void unBind(T object) {
		object.llHeader = null;
		object.ll_all_lesson = null;
		object.rl_pic_box = null;
		object.tv_title = null;
		object.tvTitle = null;
		object.tvDescription = null;
		object.title_text = null;
		object.tvUpdateTime = null;
		object.rlItem = null;
		object.ivPic = null;
		object.tvClick = null;
		object.tvType = null;
	}
}
