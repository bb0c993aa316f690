/*
 * Fills and clears the four view fields of an image row holder: bind looks each view up by its
 * layout id through the binder source, and unBind sets every field back to null.
 */
package com.mimevan.ppt.main.adapter;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ImageAdapter$ImageViewHolder$MQBinder<T extends ImageAdapter.ImageViewHolder> implements MQBinderManager.MQBinder<T> {
  @Override public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object object,
      T target) {
    // Each result is cast to ProElement, so any other element type for these ids would throw
    // ClassCastException here.
    target.iv_pic = (ProElement) source.findView($, object, R.id.iv_pic);
    target.ll_single_box = (ProElement) source.findView($, object, R.id.ll_single_box);
    target.iv_pic_single = (ProElement) source.findView($, object, R.id.iv_pic_single);
    target.rl_action = (ProElement) source.findView($, object, R.id.rl_action);
  }

  @Override public void unBind(T target) {
    target.iv_pic = null;
    target.ll_single_box = null;
    target.iv_pic_single = null;
    target.rl_action = null;
  }
}
