/*
 * Fills the seven view fields of a recommendation row holder from the row's inflated layout, and
 * clears them again. bind looks up each field by its layout id through the binder source and casts
 * the result to ProElement. unBind sets the same seven fields to null, so the holder's views are
 * only usable between a bind and the next unBind.
 */
package com.mimevan.ppt.main.adapter;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class RecomendAdapter$RecomendViewHolder$MQBinder<T extends RecomendAdapter.RecomendViewHolder> implements MQBinderManager.MQBinder<T> {
  @Override
  public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object parent, T item) {
    item.ivImage=(ProElement)source.findView($,parent,R.id.iv_image);
    item.ivImagePress=(ProElement)source.findView($,parent,R.id.iv_image_press);
    item.tvClick=(ProElement)source.findView($,parent,R.id.tv_click);
    item.tvType=(ProElement)source.findView($,parent,R.id.tv_type);
    item.tvTitle=(ProElement)source.findView($,parent,R.id.tv_title);
    item.llTitleBox=(ProElement)source.findView($,parent,R.id.ll_title_box);
    item.tvFree=(ProElement)source.findView($,parent,R.id.tv_free);
  }

  @Override
  public void unBind(T item) {
    item.ivImage=null;
    item.ivImagePress=null;
    item.tvClick=null;
    item.tvType=null;
    item.tvTitle=null;
    item.llTitleBox=null;
    item.tvFree=null;
  }
}
