/*
 * Shows home page entrance items, each an image and a title, and routes a tap according to the
 * item's url string. A plain word opens a section list. A value of the form type_id opens a
 * filtered list, a lesson player, a resource or an article detail. A url containing "http" opens a
 * web page, either in the outside browser or inside the app. Some routes also log an analytics
 * event first.
 */
package com.mimevan.ppt.main.adapter;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.activity.ArticleDetailActivity;
import com.mimevan.ppt.main.activity.ArticleListActivity;
import com.mimevan.ppt.main.activity.BaseActivity;
import com.mimevan.ppt.main.activity.LessonPlayerActivity;
import com.mimevan.ppt.main.activity.ResourceActivity;
import com.mimevan.ppt.model.response.SliderModel;

import app.request.AppServices;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class HomeEntranceAdapter extends MQRecyclerViewAdapter<HomeEntranceAdapter.HomeEntranceViewHolder, SliderModel>{
    public HomeEntranceAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_home_entrance_item;
    }

    public static class HomeEntranceViewHolder extends MQRecyclerViewHolder {

        public HomeEntranceViewHolder(MQElement $) {
            super($);
        }

        @MQBindElement(R.id.ll_action) ProElement llAction;
        @MQBindElement(R.id.iv_action) ProElement ivAction;
        @MQBindElement(R.id.tv_action) ProElement tvAction;
    }

    @Override
    public void onBind(HomeEntranceViewHolder holder, int index, SliderModel sliderModel) {
        // Image and title come straight from the SliderModel, and the click handler set below
        // captures this same model.
        holder.ivAction.loadImageFadeIn(sliderModel.getImage());
        holder.tvAction.text(sliderModel.getTitle());

        holder.llAction.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // The url is split on "_" into a type and an id. For example "posts_14" gives
                // ["posts", "14"]. Only exactly two parts, outside web addresses, take the typed branch.
                String[] dataArray = sliderModel.getUrl().split("_");

                // The exact words are checked before the split branch. The list type numbers used
                // across this method are 0 for posts, 3 for files, 2 for lessons and -1 for cate.
                if(sliderModel.getUrl().equals("lessons")) {
                    AppServices.get($).analytics().logEvent("8", "点击首页课程");
                    ArticleListActivity.open($.getActivity(BaseActivity.class), 2);
                } else if(sliderModel.getUrl().equals("files")) {
                    AppServices.get($).analytics().logEvent("9", "点击首页秘籍");
                    ArticleListActivity.open($.getActivity(BaseActivity.class), 3);
                } else if(sliderModel.getUrl().equals("posts")) {
                    AppServices.get($).analytics().logEvent("10", "点击首页攻略");
                    ArticleListActivity.open($.getActivity(BaseActivity.class), 0);
                } else if(dataArray.length == 2 && !sliderModel.getUrl().contains("http")) {
                    if(dataArray[0].equals("posts")) {
                        // Only id "14" under "posts" logs an extra event, and the list opens
                        // either way.
                        if(dataArray[1].equals("14"))
                            AppServices.get($).analytics().logEvent("28", "点击每日早盘");

                        ArticleListActivity.open($.getActivity(BaseActivity.class), sliderModel.getTitle(), 0, dataArray[1]);
                    } else if(dataArray[0].equals("files")) {
                        ArticleListActivity.open($.getActivity(BaseActivity.class), sliderModel.getTitle(), 3, dataArray[1]);
                    } else if(dataArray[0].equals("lessons")) {
                        ArticleListActivity.open($.getActivity(BaseActivity.class), sliderModel.getTitle(), 2, dataArray[1]);
                    } else if(dataArray[0].equals("cate")) {
                        ArticleListActivity.open($.getActivity(BaseActivity.class), sliderModel.getTitle(), -1, dataArray[1]);
                    } else if(dataArray[0].equals("lesson")) {
                        LessonPlayerActivity.open($.getActivity(BaseActivity.class), dataArray[1]);
                    } else if(dataArray[0].equals("file")) {
                        ResourceActivity.open($.getActivity(BaseActivity.class), dataArray[1]);
                    } else if(dataArray[0].equals("post")) {
                        ArticleDetailActivity.open($.getActivity(BaseActivity.class), dataArray[1]);
                    }
                } else if(sliderModel.getUrl().contains("http")) {
                    // A url that starts with "B" opens, without the "B", in the outside browser;
                    // every other one opens in the app's web page.
                    if(sliderModel.getUrl().indexOf("B") == 0) {
                        AppServices.get($).appManager().openExternalUrl(sliderModel.getUrl().substring(1));
                    } else
                        AppServices.get($).appManager().openUrlInBrowser(sliderModel.getUrl());
                }
            }
        });
    }
}
