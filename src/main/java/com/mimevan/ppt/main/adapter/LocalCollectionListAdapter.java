/*
 * Lists locally stored collection records. Each row shows a title, a description, a picture loaded
 * through the host BaseMainActivity, and a type label. The record's lesson and file flags decide
 * both the label and where a tap leads: lessons open the lesson player, files open the resource
 * screen, and anything else opens the article detail, each by the record's id.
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
import com.mimevan.ppt.model.realm.CollectionModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class LocalCollectionListAdapter extends MQRecyclerViewAdapter<LocalCollectionListAdapter.LocalCollectionListHolder, CollectionModel> {
    public LocalCollectionListAdapter(MQManager $) {
        super($);
    }

    @Override
    public void onBind(LocalCollectionListHolder localCollectionListHolder, int i, CollectionModel articleModel) {
        localCollectionListHolder.tvTitle.text(articleModel.getTitle());
        localCollectionListHolder.tvDescription.text(articleModel.getDescript());
        $.getActivity(BaseMainActivity.class).loadListImage(localCollectionListHolder.ivPic, articleModel.getPic());

        localCollectionListHolder.rlItem.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement $element) {
                // Lesson is checked before file, so a record flagged as both is treated as a
                // lesson, both here and in its label.
                if(articleModel.isLesson()){
                    LessonPlayerActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                }
                else if(articleModel.isFile()){
                    ResourceActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                }
                else{
                    ArticleDetailActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                }
            }
        });

        // The label is made visible on every bind and always gets one of three texts, so a
        // recycled row never shows a hidden or stale label.
        localCollectionListHolder.tvType.visible(View.VISIBLE);
        if(articleModel.isLesson()){
            localCollectionListHolder.tvType.text("课程");
        }else{
            // For non-lessons, files get one label and all other records get the other, matching
            // the article branch of the tap routing.
            localCollectionListHolder.tvType.text(articleModel.isFile() ? "秘籍" : "攻略");
        }
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_local_collection_list;
    }

    public static class LocalCollectionListHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder{

        @MQBindElement(R.id.tv_title)
        ProElement tvTitle;
        @MQBindElement(R.id.tv_description)
        ProElement tvDescription;
        @MQBindElement(R.id.rl_item)
        ProElement rlItem;
        @MQBindElement(R.id.iv_pic)
        ProElement ivPic;
        @MQBindElement(R.id.tv_type)
        ProElement tvType;

        public LocalCollectionListHolder(MQElement element) {
            super(element);
        }

    }
}
