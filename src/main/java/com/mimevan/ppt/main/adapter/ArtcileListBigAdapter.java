/*
 * Shows ArticleModel items in a larger card layout with a fixed "free trial" label, a
 * type-specific hit count and an image loaded by the hosting activity. onBind builds one click
 * listener per row and attaches it to both the card and its click icon. The listener routes by
 * kind, in the order lesson, file, tao, with the article detail screen as the fallback. Unlike
 * ArtcileListAdapter, it has no VIP check and no header.
 */
package com.mimevan.ppt.main.adapter;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.activity.ArticleDetailActivity;
import com.mimevan.ppt.main.activity.BaseActivity;
import com.mimevan.ppt.main.activity.BaseMainActivity;
import com.mimevan.ppt.main.activity.LessonPlayerActivity;
import com.mimevan.ppt.main.activity.ResourceActivity;
import com.mimevan.ppt.main.activity.TaoDetailActivity;
import com.mimevan.ppt.model.response.ArticleModel;

import app.request.AppServices;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class ArtcileListBigAdapter extends MQRecyclerViewAdapter<ArtcileListBigAdapter.ArtcileListBigViewHolder, ArticleModel> {

    public ArtcileListBigAdapter(MQManager MQManager) {
        super(MQManager);
    }

    @Override
    public void onBind(ArtcileListBigViewHolder holder, int position, final ArticleModel articleModel) {
        holder.tvTitle.text(articleModel.getTitle());

        holder.tvDescription.text(articleModel.getExcerpt());

        holder.tvUpdateTime.text(articleModel.getUpdateTime() + " 更新");

        $.getActivity(BaseMainActivity.class).loadListImage(holder.ivPic, articleModel.getImage());

        // The same fixed label goes on every row, whatever kind of item it holds.
        holder.tvFree.text("限时免费试学");

        // One listener is shared by ivClick and rlItem, so tapping either one behaves the same.
        // Only the lesson branch logs an analytics event before it navigates.
        MQElement.MQOnClickListener clickListener = new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement m) {
                if(articleModel.isLesson()) {
                    AppServices.get($).analytics().logEvent("1000", "点击首页课程");
                    LessonPlayerActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                    return;
                }

                if(articleModel.isFile()) {
                    ResourceActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                    return;
                }

                if(articleModel.isTao()) {
                    TaoDetailActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                    return;
                }

                ArticleDetailActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
            }
        };

        holder.ivClick.click(clickListener);
        holder.rlItem.click(clickListener);

        // The hit-count suffix follows the same lesson, file, tao precedence as the listener; any
        // other item is labelled as reads.
        if(articleModel.isLesson()) {
            holder.tvClick.text(articleModel.getHits() + " 次学习");
        } else if(articleModel.isFile()) {
            holder.tvClick.text(articleModel.getHits() + " 次下载");
        } else if (articleModel.isTao()) {
            holder.tvClick.text(articleModel.getHits() + " 次浏览");
        } else {
            holder.tvClick.text(articleModel.getHits() + " 次阅读");
        }
    }

    @Override
    public int onLayout() {
        // This adapter has no grid mode, so every row uses the same layout.
        return R.layout.adapter_article_list_big;
    }

    public static class ArtcileListBigViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {
        @MQBindElement(R.id.tv_title)
        ProElement tvTitle;

        @MQBindElement(R.id.tv_description)
        ProElement tvDescription;

        @MQBindElement(R.id.tv_update_time)
        ProElement tvUpdateTime;

        @MQBindElement(R.id.iv_pic)
        ProElement ivPic;

        @MQBindElement(R.id.rl_item)
        ProElement rlItem;

        @MQBindElement(R.id.iv_click)
        ProElement ivClick;

        @MQBindElement(R.id.tv_click)
        ProElement tvClick;

        @MQBindElement(R.id.tv_author_nickname)
        ProElement tvAuthorNickname;

        @MQBindElement(R.id.tv_free)
        ProElement tvFree;

        public ArtcileListBigViewHolder(MQElement $) {
            super($);
        }
    }
}
