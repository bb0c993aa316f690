/*
 * Fills the five view fields of an upload image cell holder (add cell, image cell, picture, corner
 * view and delete button) by looking each up by layout id under the parent and casting it to
 * ProElement. unBind sets the same five fields to null.
 */
package com.mimevan.ppt.main.adapter;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class UploadImageAdapter$ImagesViewHolder$MQBinder<T extends UploadImageAdapter.ImagesViewHolder> implements MQBinderManager.MQBinder<T> {
  @Override
  public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object parent, T item) {
    item.rl_image_add=(ProElement)source.findView($,parent,R.id.rl_image_add);
    item.rl_image=(ProElement)source.findView($,parent,R.id.rl_image);
    item.iv_pic=(ProElement)source.findView($,parent,R.id.iv_pic);
    item.iv_angle=(ProElement)source.findView($,parent,R.id.iv_angle);
    item.iv_delete=(ProElement)source.findView($,parent,R.id.iv_delete);
  }

  @Override
  public void unBind(T item) {
    item.rl_image_add=null;
    item.rl_image=null;
    item.iv_pic=null;
    item.iv_angle=null;
    item.iv_delete=null;
  }
}
