/*
 * Fills the five view fields of a resource list row holder by looking each up under the row's
 * parent by its layout id and casting it to ProElement. unBind sets the same five fields back to
 * null, after which the holder must be bound again before its views are touched.
 */
package com.mimevan.ppt.main.adapter;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ResourceListAdapter$ResourceListViewHolder$MQBinder<T extends ResourceListAdapter.ResourceListViewHolder> implements MQBinderManager.MQBinder<T> {
  @Override
  public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object parent, T item) {
    item.rl_item=(ProElement)source.findView($,parent,R.id.rl_item);
    item.iv_img=(ProElement)source.findView($,parent,R.id.iv_img);
    item.tv_title=(ProElement)source.findView($,parent,R.id.tv_title);
    item.tv_desp=(ProElement)source.findView($,parent,R.id.tv_desp);
    item.tv_dowenload=(ProElement)source.findView($,parent,R.id.tv_dowenload);
  }

  @Override
  public void unBind(T item) {
    item.rl_item=null;
    item.iv_img=null;
    item.tv_title=null;
    item.tv_desp=null;
    item.tv_dowenload=null;
  }
}
