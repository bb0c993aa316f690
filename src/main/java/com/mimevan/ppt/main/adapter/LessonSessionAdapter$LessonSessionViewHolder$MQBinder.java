/*
 * Looks up the nested item list, the divider and the session name views of a session row holder by
 * layout id when bound. It clears all three fields on unBind so the holder stops holding those
 * views.
 */
package com.mimevan.ppt.main.adapter;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LessonSessionAdapter$LessonSessionViewHolder$MQBinder<T extends LessonSessionAdapter.LessonSessionViewHolder> implements MQBinderManager.MQBinder<T> {
  @Override public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object object,
      T target) {
    target.rvLessonItem = (ProElement) source.findView($, object, R.id.rv_lesson_item);
    target.llSplitNext = (ProElement) source.findView($, object, R.id.ll_split_next);
    target.tvName = (ProElement) source.findView($, object, R.id.tv_lesson_session_name);
  }

  @Override public void unBind(T target) {
    target.rvLessonItem = null;
    target.llSplitNext = null;
    target.tvName = null;
  }
}
