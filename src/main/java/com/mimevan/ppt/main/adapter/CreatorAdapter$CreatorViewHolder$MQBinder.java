/*
 * Attaches and detaches the view references of one creator article row. bind looks up eight ids
 * under the row view through source.findView, casts each result to ProElement and stores it in the
 * CreatorViewHolder field with the same name. unBind sets those eight fields back to null, so the
 * holder drops its view references.
 */
package com.mimevan.ppt.main.adapter;

public class CreatorAdapter$CreatorViewHolder$MQBinder<T extends CreatorAdapter.CreatorViewHolder> implements m.query.manager.MQBinderManager.MQBinder<T> {
@Override
public void bind(m.query.main.MQManager $, m.query.manager.MQBinderManager.MQBinderSource source, Object view, T model) {
model.ll_creator_main = ((com.mimevan.ppt.main.ProElement)source.findView($, view, com.mimevan.ppt.R.id.ll_creator_main));
model.ll_action_main = ((com.mimevan.ppt.main.ProElement)source.findView($, view, com.mimevan.ppt.R.id.ll_action_main));
model.iv_pic = ((com.mimevan.ppt.main.ProElement)source.findView($, view, com.mimevan.ppt.R.id.iv_pic));
model.tv_content = ((com.mimevan.ppt.main.ProElement)source.findView($, view, com.mimevan.ppt.R.id.tv_content));
model.iv_avatar = ((com.mimevan.ppt.main.ProElement)source.findView($, view, com.mimevan.ppt.R.id.iv_avatar));
model.tv_nickname = ((com.mimevan.ppt.main.ProElement)source.findView($, view, com.mimevan.ppt.R.id.tv_nickname));
model.tv_click = ((com.mimevan.ppt.main.ProElement)source.findView($, view, com.mimevan.ppt.R.id.tv_click));
model.iv_angle = ((com.mimevan.ppt.main.ProElement)source.findView($, view, com.mimevan.ppt.R.id.iv_angle));
}

/**
 * Nulls exactly the eight fields that bind fills.
 */
@Override
public void unBind(T model) {
model.ll_creator_main = null;
model.ll_action_main = null;
model.iv_pic = null;
model.tv_content = null;
model.iv_avatar = null;
model.tv_nickname = null;
model.tv_click = null;
model.iv_angle = null;
}
}
