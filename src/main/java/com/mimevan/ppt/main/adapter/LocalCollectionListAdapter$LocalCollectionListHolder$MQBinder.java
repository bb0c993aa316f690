/*
 * Wires a collection list row holder to its five views by finding each layout id through the
 * binder source and casting it to ProElement. The five are the title, description, whole-item
 * container, picture and type label. unBind sets all five back to null, releasing the holder's
 * references to the row views.
 */
package com.mimevan.ppt.main.adapter;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LocalCollectionListAdapter$LocalCollectionListHolder$MQBinder<T extends LocalCollectionListAdapter.LocalCollectionListHolder> implements MQBinderManager.MQBinder<T> {
  @Override public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object object,
      T target) {
    target.tvTitle = (ProElement) source.findView($, object, R.id.tv_title);
    target.tvDescription = (ProElement) source.findView($, object, R.id.tv_description);
    target.rlItem = (ProElement) source.findView($, object, R.id.rl_item);
    target.ivPic = (ProElement) source.findView($, object, R.id.iv_pic);
    target.tvType = (ProElement) source.findView($, object, R.id.tv_type);
  }

  @Override public void unBind(T target) {
    target.tvTitle = null;
    target.tvDescription = null;
    target.rlItem = null;
    target.ivPic = null;
    target.tvType = null;
  }
}
