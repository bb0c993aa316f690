/*
 * Connects LoginActivity's twelve ProElement fields to their views by resource id and releases
 * them again. bind resolves each id through the MQBinderSource, which decides what bindTarget
 * refers to, and casts the result to ProElement. unBind nulls the same twelve fields. The fields
 * cover the account, password, repeat-password and nickname inputs, the rows that hold them, and
 * the next and auth buttons that LoginActivity drives in its two-step flow.
 */
package com.mimevan.ppt.main.activity;

import com.mimevan.ppt.R;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LoginActivity$MQBinder<T extends LoginActivity> implements MQBinderManager.MQBinder<T> {
  /**
   * Must complete before LoginActivity.onInit attaches its click listeners, because those calls
   * dereference these fields.
   */
  @Override
  public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object bindTarget, T target) {
    target.tvAuth=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.tv_auth);
    target.tvForgetPassword=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.tv_forget_password);
    target.etUserPassword=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.et_user_password);
    target.etUserAccount=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.et_user_account);
    target.etUserRepassword=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.et_user_repassword);
    target.etUserNickname=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.et_user_nickname);
    target.rlNextButton=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.rl_next_button);
    target.tvNextButton=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.tv_next_button);
    target.llNext=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.ll_next);
    target.llNickname=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.ll_nickname);
    target.llPassword=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.ll_password);
    target.llRepassword=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.ll_repassword);
  }

  /**
   * Clears exactly the fields bind set. A callback that reaches these fields after unBind, such as
   * the account-check result that writes to rlNextButton and the rows, would find them null.
   */
  @Override
  public void unBind(T target) {
    target.tvAuth=null;
    target.tvForgetPassword=null;
    target.etUserPassword=null;
    target.etUserAccount=null;
    target.etUserRepassword=null;
    target.etUserNickname=null;
    target.rlNextButton=null;
    target.tvNextButton=null;
    target.llNext=null;
    target.llNickname=null;
    target.llPassword=null;
    target.llRepassword=null;
  }
}
