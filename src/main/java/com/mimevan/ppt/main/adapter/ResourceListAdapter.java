/*
 * Turns ArticleModel items into resource list rows showing an image, title, excerpt and download
 * count. The whole row is a single click target. A click first reports a home entry to analytics,
 * then applies a VIP gate to VIP-only items. Only if the gate passes does it open the screen for
 * the item's kind, checked in the order lesson, file, tao, then plain article.
 */
package com.mimevan.ppt.main.adapter;

import android.text.Html;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.activity.ArticleDetailActivity;
import com.mimevan.ppt.main.activity.BaseActivity;
import com.mimevan.ppt.main.activity.CoinChangeActivity;
import com.mimevan.ppt.main.activity.LessonPlayerActivity;
import com.mimevan.ppt.main.activity.ResourceActivity;
import com.mimevan.ppt.main.activity.TaoDetailActivity;
import com.mimevan.ppt.model.response.ArticleModel;

import app.request.AppServices;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.module.alert.MQAlert;

public class ResourceListAdapter extends MQRecyclerViewAdapter<ResourceListAdapter.ResourceListViewHolder, ArticleModel> {

    public ResourceListAdapter(MQManager $) {
        super($);
    }

    @Override
    public void onBind(ResourceListViewHolder holder, int i, ArticleModel articleModel) {
        holder.iv_img.loadImageFadeIn(articleModel.getImage());
        holder.tv_title.text(articleModel.getTitle());
        holder.tv_desp.text(articleModel.getExcerpt());
        // The sentence passes through Html.fromHtml, so the view gets a Spanned rather than a
        // plain string; for example, 35 hits gives 有35位用户已经下载.
        holder.tv_dowenload.text(Html.fromHtml("有"+articleModel.getHits()+"位用户已经下载"));
        holder.rl_item.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                AppServices.get($).analytics().onHomeEnter();
                // Non-VIP items go straight to navigation. VIP items need a logged-in user who is
                // also a VIP.
                if(articleModel.isVip()) {
                    // Login is checked first, so getUser() is only reached for a logged-in user. A
                    // logged-out user just gets a toast and nothing opens.
                    if(!AppServices.get($).user().isLoggedIn()) {
                        $.toast("必须是VIP才可以访问VIP专享资源哦！");
                        return;
                    }
                    if(!AppServices.get($).user().getUser().isVip()) {
                        // A logged-in non-VIP user gets a confirm dialog. Its positive button
                        // opens CoinChangeActivity and its negative button does nothing; either
                        // way the click ends here and the item is not opened.
                        $.confirm("提醒：", "必须是VIP才可以访问VIP专享资源哦！", "立刻解锁VIP", "再逛逛", new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {
                                CoinChangeActivity.open($.getActivity(BaseActivity.class));
                            }
                        }, new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {

                            }
                        });
                        return;
                    }
                }
                // Uses the same kind order as RecomendAdapter's click handler, but logs no
                // per-kind analytics events.
                if(articleModel.isLesson()) {
                    LessonPlayerActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                }
                else if(articleModel.isFile()) {
                    ResourceActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                }
                else if(articleModel.isTao()) {
                    TaoDetailActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                }
                else {
                    ArticleDetailActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                }
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_resource_list;
    }


    /**
     * ResourceListAdapter$ResourceListViewHolder$MQBinder fills and clears these fields using the
     * same ids.
     */
    public static class ResourceListViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {

        @MQBindElement(R.id.rl_item)
        ProElement rl_item;

        @MQBindElement(R.id.iv_img)
        ProElement iv_img;

        @MQBindElement(R.id.tv_title)
        ProElement tv_title;

        @MQBindElement(R.id.tv_desp)
        ProElement tv_desp;

        @MQBindElement(R.id.tv_dowenload)
        ProElement tv_dowenload;


        public ResourceListViewHolder(MQElement $) {
            super($);
        }
    }
}
