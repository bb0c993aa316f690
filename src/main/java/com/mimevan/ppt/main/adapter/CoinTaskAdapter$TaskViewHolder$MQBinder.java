/*
 * Attaches and detaches the view references of one coin task row. bind looks up six ids under the
 * row view through source.findView, casts each result to ProElement and stores it in the matching
 * field of the TaskViewHolder. unBind sets the same six fields back to null.
 */
package com.mimevan.ppt.main.adapter;

public class CoinTaskAdapter$TaskViewHolder$MQBinder<T extends CoinTaskAdapter.TaskViewHolder> implements m.query.manager.MQBinderManager.MQBinder<T> {
@Override
public void bind(m.query.main.MQManager $, m.query.manager.MQBinderManager.MQBinderSource source, Object view, T model) {
model.ivTaskImage = ((com.mimevan.ppt.main.ProElement)source.findView($, view, com.mimevan.ppt.R.id.iv_task_image));
model.tvName = ((com.mimevan.ppt.main.ProElement)source.findView($, view, com.mimevan.ppt.R.id.tv_name));
model.tvDetail = ((com.mimevan.ppt.main.ProElement)source.findView($, view, com.mimevan.ppt.R.id.tv_detail));
model.tvDescription = ((com.mimevan.ppt.main.ProElement)source.findView($, view, com.mimevan.ppt.R.id.tv_description));
model.btnDo = ((com.mimevan.ppt.main.ProElement)source.findView($, view, com.mimevan.ppt.R.id.btn_do));
model.tvFinish = ((com.mimevan.ppt.main.ProElement)source.findView($, view, com.mimevan.ppt.R.id.tv_finish));
}

/**
 * Clears exactly the fields that bind fills, so a holder that is no longer bound keeps no
 * references to row views.
 */
@Override
public void unBind(T model) {
model.ivTaskImage = null;
model.tvName = null;
model.tvDetail = null;
model.tvDescription = null;
model.btnDo = null;
model.tvFinish = null;
}
}
