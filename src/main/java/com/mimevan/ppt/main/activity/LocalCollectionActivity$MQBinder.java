/*
 * Binds LocalCollectionActivity's empty-state text and list view by resource id, casting each to
 * ProElement, and nulls both fields on unBind so the activity keeps no view references afterwards.
 */
package com.mimevan.ppt.main.activity;

import com.mimevan.ppt.R;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LocalCollectionActivity$MQBinder<T extends LocalCollectionActivity> implements MQBinderManager.MQBinder<T> {
  @Override
  public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object bindTarget, T target) {
    target.tvEmpty=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.tv_empty);
    target.rvMain=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.rv_main);
  }

  @Override
  public void unBind(T target) {
    target.tvEmpty=null;
    target.rvMain=null;
  }
}
