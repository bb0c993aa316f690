/*
 * Connects the lesson item holder to its lock icon and name views by layout id when bound. It
 * clears both references on unBind so a released holder no longer points at those views.
 */
package com.mimevan.ppt.main.adapter;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LessonItemAdapter$LessonItemViewHolder$MQBinder<T extends LessonItemAdapter.LessonItemViewHolder> implements MQBinderManager.MQBinder<T> {
  @Override public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object object,
      T target) {
    target.ivLocked = (ProElement) source.findView($, object, R.id.iv_locked);
    target.tvName = (ProElement) source.findView($, object, R.id.tv_lesson_item_name);
  }

  @Override public void unBind(T target) {
    target.ivLocked = null;
    target.tvName = null;
  }
}
