/*
 * Resolves the title, item-name and picture views of a play-history row holder from their layout
 * ids on bind, casting each to ProElement. On unBind it nulls all three so the holder drops its
 * view references.
 */
package com.mimevan.ppt.main.adapter;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LessonPlayHistoryAdapter$LessonPlayHistoryViewHolder$MQBinder<T extends LessonPlayHistoryAdapter.LessonPlayHistoryViewHolder> implements MQBinderManager.MQBinder<T> {
  @Override public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object object,
      T target) {
    target.tvTitle = (ProElement) source.findView($, object, R.id.tv_title);
    target.tvItemName = (ProElement) source.findView($, object, R.id.tv_item_name);
    target.ivPic = (ProElement) source.findView($, object, R.id.iv_pic);
  }

  @Override public void unBind(T target) {
    target.tvTitle = null;
    target.tvItemName = null;
    target.ivPic = null;
  }
}
