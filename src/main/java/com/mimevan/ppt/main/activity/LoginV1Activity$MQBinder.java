/*
 * Binds LoginV1Activity's eleven ProElement fields by resource id and nulls them again. bind
 * resolves each id through the MQBinderSource using the given bindTarget and casts the result to
 * ProElement. unBind resets the same eleven fields. These include the form container, the
 * credential inputs, the login and register buttons, the agree checkbox and its label, the two
 * policy links, the consent prompt and the privacy row.
 */
package com.mimevan.ppt.main.activity;

import com.mimevan.ppt.R;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LoginV1Activity$MQBinder<T extends LoginV1Activity> implements MQBinderManager.MQBinder<T> {
  /**
   * Must finish before onInit runs, because onInit calls visible() and click() on these fields
   * straight away.
   */
  @Override
  public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object bindTarget, T target) {
    target.ll_form_box=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.ll_form_box);
    target.btnRegist=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.btn_regist);
    target.etUsername=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.et_username);
    target.etPassword=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.et_password);
    target.btnLogin=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.btn_login);
    target.cb_agree=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.cb_agree);
    target.textView1=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.textView1);
    target.rule=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.rule);
    target.user=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.user);
    target.gouxuantongyi=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.gouxuantongyi);
    target.rl_privacy=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.rl_privacy);
  }

  /**
   * Clears exactly the fields bind set. Adding a field to one method without the other leaves a
   * stale reference or an unbound null.
   */
  @Override
  public void unBind(T target) {
    target.ll_form_box=null;
    target.btnRegist=null;
    target.etUsername=null;
    target.etPassword=null;
    target.btnLogin=null;
    target.cb_agree=null;
    target.textView1=null;
    target.rule=null;
    target.user=null;
    target.gouxuantongyi=null;
    target.rl_privacy=null;
  }
}
