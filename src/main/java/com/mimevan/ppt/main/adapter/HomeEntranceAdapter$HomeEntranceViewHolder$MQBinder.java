/*
 * Attaches and detaches the three view references of a home entrance item. bind finds ll_action,
 * iv_action and tv_action under the row view through source.findView and stores them as ProElement
 * fields, and unBind clears the same three fields to null.
 */
package com.mimevan.ppt.main.adapter;

public class HomeEntranceAdapter$HomeEntranceViewHolder$MQBinder<T extends HomeEntranceAdapter.HomeEntranceViewHolder> implements m.query.manager.MQBinderManager.MQBinder<T> {
@Override
public void bind(m.query.main.MQManager $, m.query.manager.MQBinderManager.MQBinderSource source, Object view, T model) {
model.llAction = ((com.mimevan.ppt.main.ProElement)source.findView($, view, com.mimevan.ppt.R.id.ll_action));
model.ivAction = ((com.mimevan.ppt.main.ProElement)source.findView($, view, com.mimevan.ppt.R.id.iv_action));
model.tvAction = ((com.mimevan.ppt.main.ProElement)source.findView($, view, com.mimevan.ppt.R.id.tv_action));
}

@Override
public void unBind(T model) {
model.llAction = null;
model.ivAction = null;
model.tvAction = null;
}
}
