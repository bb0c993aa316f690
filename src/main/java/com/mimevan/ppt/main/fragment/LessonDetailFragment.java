/*
 * Detail page for one lesson: title, HTML body in a web view, learner count, author, collect and
 * share buttons, a recommendations grid, and a purchase banner. The lesson may arrive through
 * setLesson before or after the views are bound. dataInViews fills the views only when both are
 * present, so whichever comes last does the filling. onInit also requests the bottom sliders, and
 * their first image becomes the banner when the lesson is unknown or needs buying.
 * getScrollableView gives HeaderScrollHelper the view it tracks.
 */
package com.mimevan.ppt.main.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import com.lzy.widget.HeaderScrollHelper;
import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.activity.BaseActivity;
import com.mimevan.ppt.main.activity.CoinChangeActivity;
import com.mimevan.ppt.main.adapter.RecomendAdapter;
import com.mimevan.ppt.model.response.LessonModel;
import com.mimevan.ppt.model.response.SliderModel;

import java.util.List;

import app.result.Result;
import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

import callback.ResultCallback;

import app.request.AppServices;

import app.settings.AppFlags;

import manager.CollectionManager;
import manager.SliderManager;
import manager.UserAuthManager;

public class LessonDetailFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer {
    @MQBindElement(R.id.sv_main)
    ProElement svMain;

    @MQBindElement(R.id.ll_recommends)
    ProElement llRecommends;

    @MQBindElement(R.id.rv_recommends)
    ProElement rvRecommends;

    RecomendAdapter recomendAdapter;

    @MQBindElement(R.id.tv_lesson_detail_title)
    ProElement tvTitle;

    @MQBindElement(R.id.tv_lesson_detail_count)
    ProElement tvCount;

    @MQBindElement(R.id.tv_lesson_detail_click)
    ProElement tvClick;

    @MQBindElement(R.id.iv_lesson_detail_collect)
    ProElement ivCollect;

    @MQBindElement(R.id.iv_lesson_detail_share)
    ProElement ivShare;

    @MQBindElement(R.id.vip_image)
    ProElement vip_image;

    @MQBindElement(R.id.tv_lesson_detail_author)
    ProElement tvLessonDetailAuthor;

    LessonModel lessonModel;

    @MQBindElement(R.id.wv_lesson_detail_content)
    ProElement wvContent;

    /**
     * Placeholder returned while svMain is not bound; it is created on first use and reused after
     * that.
     */
    ScrollView scrollView;

    SliderManager sliderManager;

    UserAuthManager userAuthManager;

    CollectionManager collectionManager;

    @Override
    public int onLayout() {
        return R.layout.fragment_lesson_detail;
    }

    /**
     * Returns the bound scroll view when available; otherwise it returns a placeholder, so the
     * helper never gets null.
     */
    @Override
    public View getScrollableView() {
        if(svMain != null) {
            return svMain.toView();
        }

        if(scrollView == null) {
            scrollView = new ScrollView($.getContext());
        }
        return scrollView;
    }

    /**
     * Callable any number of times. Each call reloads the HTML and re-registers the click
     * listeners, and the two checks below make calls made too early do nothing.
     */
    void dataInViews() {
        if(tvTitle==null) {
            return ;
        }

        if(lessonModel == null) {
            return ;
        }

        tvTitle.text(lessonModel.getTitle());

        // The lesson content is substituted into the {CONTENT} slot of the detail.html asset.
        String contentHtml = $.assetsFile("detail.html").replace("{CONTENT}", lessonModel.getContent());

        wvContent.webResponsive();

        // The JS bridge is registered before the HTML loads, so page scripts can reach it under
        // AppFlags.JS_INTERFACE.
        wvContent.webJSInterface(AppServices.get($).jsBridge(), AppFlags.JS_INTERFACE);
        wvContent.webLoadHtml(contentHtml);


        updateCollect();

        tvClick.text(lessonModel.getHits() + "人已学习");

        tvCount.text("共12节课");

        if(lessonModel.getAuthor() != null) {
            tvLessonDetailAuthor.text(lessonModel.getAuthor().getName());
        }


        // The branch follows the current collected flag. The flag flips only when the server
        // reports success, but updateCollect and the toast run in both cases, so the icon always
        // shows the stored state.
        ivCollect.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {

                if(!lessonModel.isCollected()) {

                    AppServices.get($).analytics().logEvent("104", "点击视频页面收藏");

                    $.openLoading();

                    collectionManager.collect(lessonModel, new ResultCallback() {
                        @Override
                        public void onResult(Result result) {

                            if(result.isSuccess()) {
                                lessonModel.setCollected(true);
                            }
                            updateCollect();
                            $.closeLoading();
                            $.toast(result.getMessage());
                        }
                    });
                }
                else {
                    AppServices.get($).analytics().logEvent("109", "点击视频页面移除收藏");


                    $.openLoading();

                    collectionManager.removeFavorite(lessonModel.getId(), new ResultCallback() {
                        @Override
                        public void onResult(Result result) {

                            if(result.isSuccess()) {
                                lessonModel.setCollected(false);
                            }
                            updateCollect();
                            $.closeLoading();
                            $.toast(result.getMessage());
                        }
                    });
                }
            }
        });


        ivShare.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {

                AppServices.get($).analytics().logEvent("105", "点击视频页面分享");

                AppServices.get($).shareService().shareArticle(lessonModel, new ResultCallback() {
                    @Override
                    public void onResult(Result result) {
                        $.toast(result.getMessage());
                    }
                });
            }
        });

        // The lesson count text comes from the model's item count, for example 8 gives 共8节课.
        tvCount.text("共" + lessonModel.getLessonItemCount() + "节课");

        // The recommendations section is shown only for a non-null, non-empty list; otherwise it
        // is hidden.
        if(lessonModel.getRecommends() != null && lessonModel.getRecommends().size() != 0) {
            llRecommends.visible(View.VISIBLE);

            recomendAdapter = new RecomendAdapter($);
            recomendAdapter.setShowTag(true);
            recomendAdapter.setDataSource(lessonModel.getRecommends());

            // Nested scrolling is turned off so that the grid moves with the outer scroll view
            // instead of scrolling by itself.
            rvRecommends.toView(RecyclerView.class).setNestedScrollingEnabled(false);

            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);

            rvRecommends.toRecycleView().setLayoutManager(layoutManager);
            rvRecommends.toRecycleView().setAdapter(recomendAdapter);
        }
        else {
            llRecommends.visible(View.GONE);
        }


        // For a lesson that needs no purchase the banner is hidden, even if the slider callback
        // has already shown it. Otherwise the banner keeps whatever visibility it has.
        if(!lessonModel.isNeedBuy()) {
            vip_image.visible(View.GONE);
        }
    }

    /**
     * Requires lessonModel to be non-null; both callers reach it only after that has been checked.
     */
    void updateCollect() {
        ivCollect.image(lessonModel.isCollected() ? R.mipmap.icon_star_collect_full : R.mipmap.icon_star_collect);
    }

    /**
     * Stores the lesson and fills the views at once if they are bound; otherwise onInit fills them
     * later.
     */
    public void setLesson(LessonModel lessonModel) {
        this.lessonModel = lessonModel;

        dataInViews();
    }

    @Override
    public void onInit(MQElement element) {

        // The managers are fetched before dataInViews, because its click handlers use
        // collectionManager.
        sliderManager = AppServices.get($).sliderManager();
        userAuthManager = AppServices.get($).user();
        collectionManager = AppServices.get($).collectionManager();

        dataInViews();

        sliderManager.getBottomSliders(new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if(result.isSuccess()) {


                    List<SliderModel> sliderModels = result.getData(List.class);

                    // A null lesson still shows the banner; a lesson that arrives later and needs
                    // no purchase hides it again through dataInViews.
                    if(lessonModel==null || lessonModel.isNeedBuy()) {
                        if (sliderModels != null && sliderModels.size() > 0) {
                            vip_image.loadImage(sliderModels.get(0).getImage());
                            vip_image.visible(View.VISIBLE);
                            // Tapping the banner opens CoinChangeActivity from the hosting
                            // activity.
                            vip_image.click(element -> CoinChangeActivity.open($.getActivity(BaseActivity.class)));
                        }
                    }
                }
            }
        });
    }
}
