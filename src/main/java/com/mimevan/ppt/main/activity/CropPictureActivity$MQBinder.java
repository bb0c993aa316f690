/*
 * Binds the five CropPictureActivity view fields, which are the crop view and its restore, save
 * and two rotate buttons. Each is looked up by resource id in the view container and cast to
 * ProElement, and unBind sets each back to null.
 */
package com.mimevan.ppt.main.activity;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CropPictureActivity$MQBinder<T extends CropPictureActivity> implements MQBinderManager.MQBinder<T> {
  @Override
  public void bind(MQManager $, MQBinderManager.MQBinderSource $source, Object $viewContainer, T $context) {
    $context.crop = (ProElement) $source.findView($, $viewContainer, R.id.crop);
    $context.ll_restore = (ProElement) $source.findView($, $viewContainer, R.id.ll_restore);
    $context.save = (ProElement) $source.findView($, $viewContainer, R.id.save);
    $context.ll_rotate_left = (ProElement) $source.findView($, $viewContainer, R.id.ll_rotate_left);
    $context.ll_rotate_right = (ProElement) $source.findView($, $viewContainer, R.id.ll_rotate_right);
  }

  /**
   * Nulls exactly the fields that bind filled, so none of them outlives the views.
   */
  @Override
  public void unBind(T $context) {
    $context.crop = null;
    $context.ll_restore = null;
    $context.save = null;
    $context.ll_rotate_left = null;
    $context.ll_rotate_right = null;
  }
}
