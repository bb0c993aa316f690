/*
 * Fills the four view fields of a CoinTaskActivity from the view container by resource id, casting
 * each lookup to ProElement, and clears them all to null on unbind so the activity stops holding
 * the views.
 */
package com.mimevan.ppt.main.activity;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CoinTaskActivity$MQBinder<T extends CoinTaskActivity> implements MQBinderManager.MQBinder<T> {
  @Override
  public void bind(MQManager $, MQBinderManager.MQBinderSource $source, Object $viewContainer, T $context) {
    $context.rvDayTask = (ProElement) $source.findView($, $viewContainer, R.id.rv_day_task);
    $context.givUser = (ProElement) $source.findView($, $viewContainer, R.id.giv_user);
    $context.llNewTask = (ProElement) $source.findView($, $viewContainer, R.id.ll_new_task);
    $context.rvNewUserTask = (ProElement) $source.findView($, $viewContainer, R.id.rv_newuser_task);
  }

  /**
   * Mirrors bind: each field set there is nulled here.
   */
  @Override
  public void unBind(T $context) {
    $context.rvDayTask = null;
    $context.givUser = null;
    $context.llNewTask = null;
    $context.rvNewUserTask = null;
  }
}
