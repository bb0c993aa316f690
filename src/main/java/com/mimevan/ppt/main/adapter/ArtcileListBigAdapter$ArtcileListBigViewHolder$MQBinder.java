/*
 * Fills an ArtcileListBigViewHolder by looking up nine view ids through the binding source, using
 * the manager and options, and assigning each result to its field. unBind sets the same nine
 * fields back to null, releasing the view references held by the holder.
 */
package com.mimevan.ppt.main.adapter;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ArtcileListBigAdapter$ArtcileListBigViewHolder$MQBinder<T extends com.mimevan.ppt.main.adapter.ArtcileListBigAdapter.ArtcileListBigViewHolder>
	implements MQBinderManager.MQBinder<T> {

	@Override
	public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object options, T object) {
		object.tvFree = source.<ProElement>findView($, options, R.id.tv_free);
		object.rlItem = source.<ProElement>findView($, options, R.id.rl_item);
		object.ivClick = source.<ProElement>findView($, options, R.id.iv_click);
		object.tvTitle = source.<ProElement>findView($, options, R.id.tv_title);
		object.tvDescription = source.<ProElement>findView($, options, R.id.tv_description);
		object.tvUpdateTime = source.<ProElement>findView($, options, R.id.tv_update_time);
		object.ivPic = source.<ProElement>findView($, options, R.id.iv_pic);
		object.tvClick = source.<ProElement>findView($, options, R.id.tv_click);
		object.tvAuthorNickname = source.<ProElement>findView($, options, R.id.tv_author_nickname);
	}

	/**
	 * Clears exactly the fields that bind assigns, so any field added to bind needs a matching
	 * line here.
	 */
	@Override
	public void unBind(T object) {
		object.tvFree = null;
		object.rlItem = null;
		object.ivClick = null;
		object.tvTitle = null;
		object.tvDescription = null;
		object.tvUpdateTime = null;
		object.ivPic = null;
		object.tvClick = null;
		object.tvAuthorNickname = null;
	}
}
