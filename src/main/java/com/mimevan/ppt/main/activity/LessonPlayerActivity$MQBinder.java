/*
 * Copies fifteen views from the bound layout into LessonPlayerActivity's ProElement fields and
 * clears them again. bind looks up each resource id through the given MQBinderSource and casts the
 * result to ProElement, so each id must resolve to something that casts to ProElement or a
 * ClassCastException ends the binding partway. unBind sets the same fields back to null, so the
 * activity must not use them after unbinding.
 */
package com.mimevan.ppt.main.activity;

import com.mimevan.ppt.R;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LessonPlayerActivity$MQBinder<T extends LessonPlayerActivity> implements MQBinderManager.MQBinder<T> {
  @Override
  public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object bindTarget, T target) {
    target.rlGDContainerBox=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.rl_gd_container_box);
    target.llVip=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.ll_vip);
    target.llDownloadFile=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.ll_download_file);
    target.playerMain=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.player_main);
    target.rlLessonFooter=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.rl_lesson_footer);
    target.scrollableLayout=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.scrollableLayout);
    target.tabBarMain=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.tab_bar_main);
    target.btn_unlock=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.btn_unlock);
    target.btn_hasunlock=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.btn_hasunlock);
    target.btn_download=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.btn_download);
    target.ll_service=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.ll_service);
    target.ll_collect=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.ll_collect);
    target.iv_lesson_detail_collect=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.iv_lesson_detail_collect);
    target.ll_share=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.ll_share);
    target.iv_download_lesson_file=(com.mimevan.ppt.main.ProElement)source.findView($, bindTarget, R.id.iv_download_lesson_file);
  }

  @Override
  public void unBind(T target) {
    target.rlGDContainerBox=null;
    target.llVip=null;
    target.llDownloadFile=null;
    target.playerMain=null;
    target.rlLessonFooter=null;
    target.scrollableLayout=null;
    target.tabBarMain=null;
    target.btn_unlock=null;
    target.btn_hasunlock=null;
    target.btn_download=null;
    target.ll_service=null;
    target.ll_collect=null;
    target.iv_lesson_detail_collect=null;
    target.ll_share=null;
    target.iv_download_lesson_file=null;
  }
}
