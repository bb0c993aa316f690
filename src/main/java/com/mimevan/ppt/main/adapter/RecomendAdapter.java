/*
 * Turns a list of ArticleModel items into recommendation rows, each with a title, an image, an
 * optional type label, a hit count and a promotional caption. onBind checks the model's kind in a
 * fixed order: lesson, then file, then tao, then plain article. That check chooses the texts, and
 * on click it chooses which detail screen opens. The showTag flag, changed through setShowTag,
 * decides whether the type label is shown.
 */
package com.mimevan.ppt.main.adapter;

import android.view.View;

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

public class RecomendAdapter extends MQRecyclerViewAdapter<RecomendAdapter.RecomendViewHolder, ArticleModel> {

    /**
     * Read on every bind. setShowTag only assigns it, so rows already on screen keep their old
     * label state until they are bound again.
     */
    boolean showTag = false;

    public RecomendAdapter(MQManager $) {
        super($);
    }

    @Override
    public void onBind(RecomendViewHolder holder, int i, ArticleModel articleModel) {
        holder.tvTitle.text(articleModel.getTitleEllipsis());
        // With the tag off, the label is hidden and the hit text is left to the block further
        // down. With it on, a model matching more than one kind takes the first match; for
        // example, a model that is both lesson and file is labelled 课程.
        if(showTag) {
            holder.tvType.visible(View.VISIBLE);
            if(articleModel.isLesson()) {
                holder.tvClick.text(articleModel.getHits()+" 人已学");
                holder.tvType.text("课程");
            } else if(articleModel.isFile()) {
                holder.tvClick.text(articleModel.getHits()+" 人下载");
                holder.tvType.text("秘籍");
            } else if(articleModel.isTao()) {
                holder.tvClick.text(articleModel.getHits()+" 人浏览");
                holder.tvType.text("商品");
            } else {
                holder.tvType.text("攻略");
                holder.tvClick.text(articleModel.getHits()+" 人阅读");
            }
        } else {
            holder.tvType.visible(View.GONE);
        }
        // Image loading goes through the hosting activity, fetched as a BaseMainActivity, so this
        // adapter expects to live inside one.
        $.getActivity(BaseMainActivity.class).loadListImage(holder.ivImage, articleModel.getImage());
        // One listener is built per bind and captures this row's model. It is attached to both the
        // press overlay and the title box below.
        MQElement.MQOnClickListener onClickListener = new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Each non-article kind logs its own analytics event before opening its screen.
                // Plain articles open ArticleDetailActivity without logging an event.
                if(articleModel.isLesson()) {
                    AppServices.get($).analytics().logEvent("14", "点击首页推荐课程");
                    LessonPlayerActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                }
                else if(articleModel.isFile()) {
                    AppServices.get($).analytics().logEvent("15", "点击首页精选秘籍");
                    ResourceActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                }
                else if(articleModel.isTao()) {
                    AppServices.get($).analytics().logEvent("1010", "点击首页精选商品");
                    TaoDetailActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                }
                else {
                    ArticleDetailActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                }
            }
        };
        // Called on every bind rather than on click, so it fires once for each row that is shown
        // or re-shown.
        AppServices.get($).analytics().onHomeEnter();
        // Runs after the tag block whatever showTag is, so the tvClick text set here is what the
        // row ends up showing, e.g. "120 次学习" for a lesson with 120 hits. Plain articles get an
        // empty caption.
        if(articleModel.isLesson()) {
            holder.tvFree.text("限时免费试学");
            holder.tvClick.text(articleModel.getHits()+" 次学习");
        } else if(articleModel.isFile()) {
            holder.tvFree.text("VIP免费下载");
            holder.tvClick.text(articleModel.getHits()+" 次下载");
        } else if(articleModel.isTao()) {
            holder.tvFree.text("领券享优惠");
            holder.tvClick.text(articleModel.getHits()+" 次浏览");
        } else {
            holder.tvFree.text("");
            holder.tvClick.text(articleModel.getHits()+" 次阅读");
        }

        // The image itself gets no listener. Taps are taken by the press overlay and the title
        // box, which share the same handler.
        holder.ivImagePress.click(onClickListener);
        holder.llTitleBox.click(onClickListener);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_recommend_item;
    }

    /**
     * Affects only rows bound after the call, since nothing here triggers a rebind.
     */
    public void setShowTag(boolean showTag) {
        this.showTag = showTag;
    }

    /**
     * Holds the row's views. RecomendAdapter$RecomendViewHolder$MQBinder assigns the annotated
     * fields using the same ids and resets them to null on unbind.
     */
    public static class RecomendViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {

        @MQBindElement(R.id.iv_image)
        ProElement ivImage;

        @MQBindElement(R.id.iv_image_press)
        ProElement ivImagePress;

        @MQBindElement(R.id.tv_click)
        ProElement tvClick;

        @MQBindElement(R.id.tv_type)
        ProElement tvType;

        @MQBindElement(R.id.tv_title)
        ProElement tvTitle;

        @MQBindElement(R.id.ll_title_box)
        ProElement llTitleBox;

        @MQBindElement(R.id.tv_free)
        ProElement tvFree;


        public RecomendViewHolder(MQElement $) {
            super($);
        }
    }
}
