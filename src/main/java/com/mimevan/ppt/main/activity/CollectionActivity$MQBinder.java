/*
 * Assigns the three view fields of a CollectionActivity from the view container by resource id,
 * casting each to ProElement, and resets each to null in unBind.
 */
package com.mimevan.ppt.main.activity;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CollectionActivity$MQBinder<T extends CollectionActivity> implements MQBinderManager.MQBinder<T> {
  @Override
  public void bind(MQManager $, MQBinderManager.MQBinderSource $source, Object $viewContainer, T $context) {
    $context.rlMain = (ProElement) $source.findView($, $viewContainer, R.id.rl_main);
    $context.tvEmpty = (ProElement) $source.findView($, $viewContainer, R.id.tv_empty);
    $context.rvMain = (ProElement) $source.findView($, $viewContainer, R.id.rv_main);
  }

  /**
   * Clears the same three fields that bind set, releasing the views.
   */
  @Override
  public void unBind(T $context) {
    $context.rlMain = null;
    $context.tvEmpty = null;
    $context.rvMain = null;
  }
}
