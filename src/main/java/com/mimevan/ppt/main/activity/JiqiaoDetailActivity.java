/*
 * Shows one article in a web view, with share and collection buttons. The article arrives in one
 * of two ways. open(MQManager, ArticleModel) passes the whole model as a serializable extra.
 * open(BaseActivity, String) passes only an id, which onInit loads through the article manager
 * behind a loading overlay. Both paths end in dataIn, which sets the title, renders the content
 * into an HTML template and sets the collection icon. The model field is shared by dataIn and both
 * button handlers.
 */
package com.mimevan.ppt.main.activity;

import android.content.Intent;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.model.response.ArticleModel;

import app.request.AppServices;
import callback.ResultCallback;
import app.settings.AppFlags;
import manager.CollectionManager;
import app.result.Result;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class JiqiaoDetailActivity extends BaseMainActivity {

    @MQBindElement(R.id.iv_share)
    ProElement iv_share;
    @MQBindElement(R.id.iv_collection)
    ProElement iv_collection;

    @MQBindElement(R.id.wv_article_detail)
    ProElement wvArticleDetail;

    /**
     * Null until the intent supplies a model or the id-based load succeeds; the share and
     * collection handlers read it later.
     */
    ArticleModel model;

    CollectionManager collectionManager;

    /**
     * Id-only entry point: onInit finds no model extra and loads the article by this id.
     */
    public static void open(BaseActivity $, String id) {
        Intent intent = new Intent($, JiqiaoDetailActivity.class);
        intent.putExtra("id", id);
        $.startActivityAnimate(intent);
    }

    /**
     * Model entry point: the article is carried in the intent, so no network load is needed to
     * show it.
     */
    public static void open(MQManager $, ArticleModel model) {
        Intent intent = new Intent($.getActivity(), JiqiaoDetailActivity.class);
        intent.putExtra("model", model);
        $.activityAnimateType(5);
        $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
    }


    @Override
    protected void onInit() {
        collectionManager = AppServices.get($).collectionManager();
        showNavBar("技巧");
        showNavBarLeftButton(R.mipmap.nav_icon_close, new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                finish();
            }
        });

        // A non-null model from the intent skips the network load. Otherwise the id extra is used,
        // and a failed load toasts the message and closes the screen.
        model = getModel();
        if(model != null) {
            dataIn();
        }else {
            openLoading();
            AppServices.get($).articleManager().loadArticleDetail(getId(), true, new ResultCallback() {
                @Override
                public void onResult(Result result) {
                    $.closeLoading();

                    if (result.isSuccess()) {
                        $.closeLoading();
                        model = result.getData(ArticleModel.class);
                        dataIn();
                    } else {
                        $.toast(result.getMessage());
                        finish();
                    }
                }
            });
        }


        // The click handlers are attached right away, even while the id-based load is still
        // running.
        iv_share.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Taps are ignored until a model exists, which matters while the id-based load is
                // still in flight; the share result is not acted on.
                if(model != null) {
                    AppServices.get($).shareService().shareArticle(model, new ResultCallback() {
                        @Override
                        public void onResult(Result result) {
                        }
                    });
                }
            }
        });

        iv_collection.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Captures the current model so the callback marks that same object as collected,
                // even if model is reassigned before the result arrives.
                ArticleModel curr = model;
                AppServices.get($).analytics().logEvent("301", "点击攻略页面收藏");
                collectionManager.collect(curr, new ResultCallback() {
                    @Override
                    public void onResult(Result result) {
                        // Nothing changes on failure: the model's flag and the icon are updated
                        // only on success.
                        if(result.isSuccess()) {
                            curr.setCollected(true);
                            $.toast("技巧收藏成功");
                            iv_collection.image(R.mipmap.icon_jiqiao_collection_yes);
                        }
                    }
                });
            }
        });
    }

    /**
     * Does nothing when model is null. Otherwise it sets the nav title, fills the template,
     * prepares the web view and picks the collection icon from isCollected.
     */
    private void dataIn() {
        if(model != null) {

            showNavBar(model.getTitle());

            // String.replace swaps every literal {CONTENT} in the detail.html asset for the
            // article body.
            String html = $.assetsFile("detail.html")
                    .replace("{CONTENT}", model.getContent());
            wvArticleDetail.webResponsive();
            // The JS bridge is attached under AppFlags.JS_INTERFACE before the HTML is loaded, so
            // scripts in the page can reach it from the start.
            wvArticleDetail.webJSInterface(AppServices.get($).jsBridge(), AppFlags.JS_INTERFACE);
            wvArticleDetail.webLoadHtml(html);
            if(model.isCollected()) {
                iv_collection.image(R.mipmap.icon_jiqiao_collection_yes);
            }else {
                iv_collection.image(R.mipmap.icon_jiqiao_collection);
            }
        }
    }


    @Override
    protected int onLayout() {
        return R.layout.activity_jiqiao_detail;
    }

    public String getId() {
        return getIntent().getStringExtra("id");
    }

    /**
     * Returns null when the extra is absent or holds null, which sends onInit down the id-loading
     * path.
     */
    public ArticleModel getModel() {
        if(getIntent().hasExtra("model")) {
            if(getIntent().getSerializableExtra("model") != null)
                return (ArticleModel)getIntent().getSerializableExtra("model");
            else
                return null;
        }
        return null;
    }
}
