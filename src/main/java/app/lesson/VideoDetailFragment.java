/*
 * Renders a CourseArticle's detail page: title, learner and lesson counts, cover, HTML content, a
 * favorite toggle, a share button, a two-column recommendation grid and a VIP banner. onInit gets
 * the services and calls dataInViews, which renders only once both the title element and the
 * lesson exist; setLesson can arrive earlier or later and renders again. The VIP banner comes from
 * a separate recommended request and shows only when the lesson needs buying or is not yet set.
 * markUserVisible reveals musicTime, and if it runs before dataInViews, the click handler is
 * attached too.
 */
package app.lesson;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import com.lzy.widget.HeaderScrollHelper;
import com.mimevan.word.R;

import java.util.List;

import app.adapter.ResourceAdapter;
import app.callback.ResponseCallback;
import app.settings.AppFlags;
import app.request.AppServices;
import app.model.BannerItem;
import app.model.CourseArticle;
import app.result.Result;
import app.service.FavoriteService;
import app.api.VipApi;
import app.ui.LessonActivity;
import app.ui.VipPurchasePage;
import com.mimevan.ppt.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class VideoDetailFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer {

    @MQBindElement(R.id.sv_main)
    ProElement mainScroll;

    @MQBindElement(com.mimevan.ppt.R.id.preview_image)
    ProElement previewImage;

    @MQBindElement(com.mimevan.ppt.R.id.tv_vip_status)
    ProElement vipStatus;

    @MQBindElement(R.id.tv_lesson_detail_title)
    ProElement titleView;

    @MQBindElement(R.id.tv_lesson_detail_count)
    ProElement countView;

    @MQBindElement(R.id.tv_lesson_detail_click)
    ProElement clickView;

    @MQBindElement(com.mimevan.ppt.R.id.ll_action_change)
    ProElement collectButton;

    @MQBindElement(com.mimevan.ppt.R.id.ll_action_coin_recharge)
    ProElement rechargeButton;

    @MQBindElement(R.id.vip_image)
    ProElement vipImage;

    @MQBindElement(R.id.cover_image)
    ProElement coverImage;

    @MQBindElement(com.mimevan.ppt.R.id.tv_musicTime)
    ProElement musicTime;

    @MQBindElement(R.id.wv_lesson_detail_content)
    ProElement contentWeb;

    CourseArticle lesson;

    FavoriteService collectManager;

    ResourceAdapter tagAdapter;

    VipApi recommendService;

    ScrollView scrollFallback;

    /**
     * Set by markUserVisible; dataInViews reads it to show musicTime and attach its click handler.
     */
    boolean userVisible = false;

    /**
     * Acts only when getActivity returns a LessonActivity, whose playLastWatched is then called.
     */
    private void onMusicClick(MQElement _$) {
        if($.getActivity() instanceof LessonActivity) {
            $.getActivity(LessonActivity.class).playLastWatched();
        }
    }

    public void setLesson(CourseArticle lesson) {
        this.lesson = lesson;

        dataInViews();
    }

    /**
     * May run before the views exist; then only the flag is kept, and dataInViews applies it. The
     * click handler is attached only in dataInViews.
     */
    public void markUserVisible() {
        this.userVisible = true;

        if(musicTime != null) {
            musicTime.visible(View.VISIBLE);
        }
    }

    void dataInViews() {
        // Every call that gets past this check repeats the whole setup, including the web settings
        // and the click handlers.
        if(titleView == null || lesson == null) return;

        titleView.text(lesson.getTitle());

        String html = $.assetsFile("detail.html").replace("{CONTENT}", lesson.getContent());

        contentWeb.webResponsive();
        contentWeb.webJSInterface(AppServices.get($).jsBridge(), AppFlags.JS_INTERFACE);
        contentWeb.webLoadHtml(html);

        updateCollect();

        clickView.text(lesson.getHitsText()+"人已学习");

        // Overwritten further down with countItems, so the final text reflects the lesson.
        countView.text("共"+"12"+"节课");

        if(userVisible) {
            musicTime.visible(View.VISIBLE);
            musicTime.click((ele) -> this.onMusicClick(ele));
        }

        coverImage.loadImage(lesson.getImage());

        lesson.getAuthor();

        collectButton.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement _$) {
                // The listener reads the lesson field at click time, so it acts on the latest
                // lesson. Adding uses fetchPostOf and removing uses removeFavorite by id. The
                // collected flag changes only on success, but the star icon is refreshed, loading
                // is closed and the response message is toasted either way.
                if (!lesson.isCollected()) {
                    AppServices.get($).analytics().logEvent("104", "点击视频页面收藏");

                    $.openLoading();

                    collectManager.fetchPostOf(lesson, new ResponseCallback() {
                        @Override
                        public void onResult(Result response) {
                            if (response.isSuccess()) {
                                lesson.setCollected(true);
                            }

                            updateCollect();

                            $.closeLoading();

                            $.toast(response.getMessage());
                        }
                    });

                } else {
                    AppServices.get($).analytics().logEvent("109", "点击视频页面移除收藏");

                    $.openLoading();

                    collectManager.removeFavorite(lesson.getId(), new ResponseCallback() {
                        @Override
                        public void onResult(Result response) {
                            if (response.isSuccess()) {
                                lesson.setCollected(false);
                            }

                            updateCollect();

                            $.closeLoading();

                            $.toast(response.getMessage());
                        }
                    });
                }
            }
        });

        rechargeButton.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement _$) {
                AppServices.get($).analytics().logEvent("105", "点击视频页面分享");

                // The response message is toasted whether the share succeeded or failed.
                AppServices.get($).newLocationService().shareLearningArticle(lesson, new ResponseCallback() {
                    @Override
                    public void onResult(Result response) {
                        $.toast(response.getMessage());
                    }
                });
            }
        });

        countView.text("共"+lesson.countItems()+"节课");

        // Null or empty recommendations hide previewImage; otherwise a new tagAdapter with tags
        // shown fills a two-column grid in vipStatus.
        if(lesson.getRecommends() == null || lesson.getRecommends().size() == 0) {
            previewImage.visible(View.GONE);
        } else {
            previewImage.visible(View.VISIBLE);
            tagAdapter = new ResourceAdapter($);
            tagAdapter.setShowTag(true);
            tagAdapter.setDataSource(lesson.getRecommends());

            vipStatus.toView(RecyclerView.class).setNestedScrollingEnabled(false);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);

            vipStatus.toRecycleView().setLayoutManager(gridLayoutManager);
            vipStatus.toRecycleView().setAdapter(tagAdapter);
        }

        // This only hides the image; when the lesson needs buying, vipImage is left alone, and the
        // recommended callback decides whether to show it.
        if(!lesson.isNeedBuy()) {
            vipImage.visible(View.GONE);
        }
    }

    /**
     * Returns a lazily created empty ScrollView, reused afterwards, until mainScroll is bound, so
     * the helper never gets null.
     */
    @Override
    public View getScrollableView() {
        if(mainScroll != null) {
            return mainScroll.toView();
        }

        if(scrollFallback == null) {
            scrollFallback = new ScrollView($.getContext());
        }

        return scrollFallback;
    }

    @Override
    public void onInit(MQElement _$) {
        // collectManager is assigned before dataInViews attaches the handlers that call it.
        recommendService = AppServices.get($).newNotificationService();
        AppServices.get($).lessonService();
        collectManager = AppServices.get($).newProfileService();

        dataInViews();

        // 这是vip的推荐位接口
        recommendService.loadRecommended(new ResponseCallback() {
            @Override
            public void onResult(Result response) {
                if (response.isSuccess()) {
                    List<BannerItem> bannerItems = response.getData(List.class);
                    // The banner uses the first item's image only when the list is non-empty and
                    // the lesson is unset or needs buying; the lesson is read when the response
                    // arrives, not when the request was sent.
                    if((lesson == null || lesson.isNeedBuy()) && bannerItems != null && bannerItems.size() > 0) {
                        vipImage.loadImage(bannerItems.get(0).getImage());
                        vipImage.visible(View.VISIBLE);
                        vipImage.click((element) -> {
                            openVipPage(element);
                        });
                    }
                }
            }

            private void openVipPage(MQElement _$) {
                VipPurchasePage.open(VideoDetailFragment.this.$);
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.widget_custom_title;
    }

    /**
     * The icon follows lesson.isCollected; it runs after every favorite request and needs a
     * non-null lesson.
     */
    void updateCollect() {
        collectButton.image(lesson.isCollected() ? R.mipmap.icon_star_collect_full : R.mipmap.icon_star_collect);
    }
}
