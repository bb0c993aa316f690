/*
 * Shows one article, identified by an id passed in the launching intent. onInit logs the page
 * visit, reports the view and calls load, which fetches the detail and, on success, stores it in
 * model and calls inView to render it. inView fills the header, builds HTML from the bundled
 * detail.html template, hands it to the web view and wires the collect and share rows. Only load's
 * callback sets model, so inView and updateCollect assume a successful load has already happened.
 */
package com.mimevan.ppt.main.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.model.response.ArticleModel;

import callback.ResultCallback;
import app.settings.AppFlags;
import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import api.AdManager;
import manager.CollectionManager;
import app.result.Result;
import app.request.AppServices;

public class ArticleDetailActivity extends BaseMainActivity {
    /**
     * Intent extra key shared by both open methods and getId.
     */
    private static final String KEY_ID = "KEY_ID";

    @MQBindElement(R.id.wv_article_detail)
    ProElement wvArticleDetail;

    @MQBindElement(R.id.tv_update_time)
    ProElement tvUpdateTime;

    @MQBindElement(R.id.tv_title)
    ProElement tvTitle;

    @MQBindElement(R.id.iv_author_avatar)
    ProElement ivAuthorAvatar;

    @MQBindElement(R.id.tv_author_nickname)
    ProElement tvAuthorNickname;

    @MQBindElement(R.id.ll_collect)
    ProElement llCollect;

    @MQBindElement(R.id.tv_collection)
    ProElement tvCollection;

    @MQBindElement(R.id.iv_collection)
    ProElement ivCollection;

    @MQBindElement(R.id.tv_read_count)
    ProElement tvReadCount;

    @MQBindElement(R.id.ll_share)
    ProElement llShare;

    @MQBindElement(R.id.rl_main)
    ProElement rlMain;

    /**
     * Null until load succeeds; the collect handlers flip its collected flag so that updateCollect
     * can redraw from it.
     */
    ArticleModel model;
    AdManager gdManager;
    CollectionManager collectionManager;

    public static void open(BaseActivity $, String id) {
        Intent intent = new Intent($, ArticleDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        $.startActivityAnimate(intent);
    }

    /**
     * Variant for callers holding only an MQManager: the context comes from the manager and its
     * hosting BaseMainActivity starts the transition.
     */
    public static void open(MQManager $, String id) {
        Intent intent = new Intent($.getContext(), ArticleDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
    }

    /**
     * Null when the screen was started without the KEY_ID extra.
     */
    public String getId() {
        return getIntent().getStringExtra(KEY_ID);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_article_detail;
    }

    @Override
    protected void onInit() {
        gdManager = AppServices.get($).adManager();
        collectionManager = AppServices.get($).collectionManager();
        showNavBar("详情", true);
        AppServices.get($).analytics().logPageEvent("300", "进入攻略页面");
        AppServices.get($).articleManager().reportArticleView(getId());

        gdManager.onReset();

        load(true);
    }

    void inView() {
        // The detail arrives asynchronously, so the screen may already be closing by the time it
        // would be rendered.
        if (isFinishing()) return;

        tvTitle.text(model.getTitle());
        loadAvatar(ivAuthorAvatar, model.getAuthor().getAvatar());
        tvAuthorNickname.text(model.getAuthor().getName());
        tvUpdateTime.text("发布于 " + model.getPublishedTime());

        String htmlTemplate = $.assetsFile("detail.html");
        String content = model.getContent();

        // photo articles show their pictures below the content instead of a title
        if (model.getType() == 5) {
            tvTitle.visible(View.GONE);

            // Photos are appended only when the more block and its photo list are present and
            // non-empty; for example, two photos add two image paragraphs followed by a 10px
            // spacer.
            if (model.getMore() != null && model.getMore().getPhotos() != null && model.getMore().getPhotos().size() > 0) {
                String photos = "";
                for (ArticleModel.ArticleMoreModel.ArticlePhotoModel photo : model.getMore().getPhotos()) {
                    // Each URL is HTML-escaped before it goes into the single-quoted src
                    // attribute, so a quote in it cannot end the attribute; a null URL yields an
                    // empty src.
                    String url = photo.getUrl() == null ? "" : TextUtils.htmlEncode(photo.getUrl());
                    photos += "<p style='margin-top:10px;'><img src='" + url + "'/></p>";
                }
                content += photos + "<div style='height:10px;' />";
            }

        } else {
            tvTitle.visible(View.VISIBLE);
        }

        // String.replace swaps every {CONTENT} occurrence in the template, not only the first.
        String htmlStr = htmlTemplate.replace("{CONTENT}", content);

        wvArticleDetail.webResponsive();
        wvArticleDetail.webJSInterface(AppServices.get($).jsBridge(), AppFlags.JS_INTERFACE);
        wvArticleDetail.webLoadHtml(htmlStr);

        tvReadCount.text(model.getHits() + "人阅读");

        llCollect.visible(View.VISIBLE);

        llCollect.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Nothing happens unless requireLogin returns true; otherwise the handler chooses
                // collect or remove from the current collected flag.
                if (AppServices.get($).user().requireLogin()) {
                    if (!model.isCollected()) {
                        $.openLoading();
                        AppServices.get($).analytics().logEvent("301", "点击攻略页面收藏");
                        // The flag changes only on success, but updateCollect runs either way so
                        // the icon and label match the model. Loading then closes and the result
                        // message is shown.
                        collectionManager.collect(model, new ResultCallback() {
                            @Override
                            public void onResult(Result result) {
                                if (result.isSuccess()) {
                                    model.setCollected(true);
                                }
                                updateCollect();
                                $.closeLoading();
                                $.toast(result.getMessage());
                            }
                        });
                    } else {
                        AppServices.get($).analytics().logEvent("303", "点击攻略页面移除收藏");
                        $.openLoading();
                        // Removal is keyed by the article id, and the same success-only flag
                        // update and redraw apply as for collecting.
                        collectionManager.removeFavorite(model.getId(), new ResultCallback() {
                            @Override
                            public void onResult(Result result) {
                                if (result.isSuccess()) {
                                    model.setCollected(false);
                                }
                                updateCollect();
                                $.closeLoading();
                                $.toast(result.getMessage());
                            }
                        });
                    }
                }
            }
        });

        llShare.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                AppServices.get($).analytics().logEvent("302", "点击攻略页面分享");
                // The share result message is toasted whether or not sharing succeeded.
                AppServices.get($).shareService().shareArticle(model, new ResultCallback() {
                    @Override
                    public void onResult(Result result) {
                        $.toast(result.getMessage());
                    }
                });
            }
        });

        updateCollect();
    }

    void updateCollect() {
        // Picks the filled star and collected label when the model is collected, otherwise the
        // outline star and plain label.
        if (model.isCollected()) {
            ivCollection.image(R.mipmap.icon_star_collect_full);
            tvCollection.text("已收藏");
        } else {
            tvCollection.text("收藏");
            ivCollection.image(R.mipmap.icon_star_collect);
        }

        // Requests the article detail again with no callback, so nothing it returns is applied to
        // this screen.
        AppServices.get($).articleManager().loadArticleDetail(getId(), true, null);
    }

    /**
     * showLoading controls both opening and closing the loading indicator, so the two stay paired.
     */
    void load(boolean showLoading) {
        if (showLoading) {
            openLoading();
        }
        AppServices.get($).articleManager().loadArticleDetail(getId(), true, new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if (showLoading) {
                    $.closeLoading();
                }

                // A failed fetch shows its message and closes the screen, so inView never runs
                // without a model. On success the main layout is made visible before rendering.
                if (!result.isSuccess()) {
                    $.toast(result.getMessage());
                    finish();
                } else {
                    rlMain.visible(View.VISIBLE);
                    model = result.getData(ArticleModel.class);
                    inView();
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppServices.get($).analytics().logPageEvent("300", "进入攻略页面");
    }
}
