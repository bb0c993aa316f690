/*
 * Shows one article whose id arrives in the KEY_ID intent extra; both open helpers write that key
 * and getId reads it. onInit sets up services and the nav bar, logs the page, reports the view and
 * then calls load. load requests the article by id. On success it stores the Article and fills the
 * title and content through showArticle; on failure it toasts the message and closes the activity.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.mimevan.word.R;

import app.callback.ResponseCallback;
import app.repository.AdService;
import app.service.FavoriteService;
import app.model.Article;
import app.result.Result;
import app.request.AppServices;
import com.mimevan.ppt.main.ProElement;
import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

public class ArticleActivity extends BaseActivity3 {
    Article article;
    AdService guideService;
    FavoriteService favoriteService;

    @MQBindElement(R.id.tv_title)
    ProElement titleText;

    @MQBindElement(com.mimevan.ppt.R.id.tv_ok)
    ProElement contentView;

    public static void openFromActivity(BaseActivity2 activity, String id) {
        Intent intent = new Intent(activity, ArticleActivity.class);
        intent.putExtra("KEY_ID", id);
        activity.startActivityAnimate(intent);
    }

    public static void open(MQManager mq, String id) {
        Intent intent = new Intent(mq.getContext(), ArticleActivity.class);
        intent.putExtra("KEY_ID", id);
        mq.getActivity(BaseActivity3.class).startActivityAnimate(intent);
    }

    void showArticle(boolean hasDetail) {
        // The response can arrive after the activity has started closing, so return early rather
        // than touching views then.
        if(isFinishing()) return;

        titleText.text(article.getTitle());
        String text = article.getContent();
        // Content is parsed as HTML and shown as plain text; null content becomes an empty string
        // first.
        contentView.text(android.text.Html.fromHtml(text == null ? "" : text).toString());
    }

    public String getId() {
        return getIntent().getStringExtra("KEY_ID");
    }

    void load(boolean loading) {
        if(loading) {
            openLoading();
        }

        // loading is captured by the callback, so the overlay is closed only when this call opened
        // it.
        AppServices.get($).newRequestService().requestSite(getId(), true, new ResponseCallback() {
            @Override
            public void onResult(Result result) {
                if(loading) {
                    $.closeLoading();
                }

                // Content view is made visible only after a successful response; on failure the
                // page has nothing to show, so it toasts and finishes.
                if(result.isSuccess()) {
                    contentView.visible(View.VISIBLE);
                    article = result.getData(Article.class);
                    showArticle(result.isFullLoad());
                }
                else {
                    $.toast(result.getMessage());
                    finish();
                }
            }
        });
    }

    @Override
    protected void onInit() {

        guideService = AppServices.get($).newCartService();
        favoriteService = AppServices.get($).newProfileService();

        showNavBar("详情", true);

        AppServices.get($).analytics().logPageEvent("300", "进入攻略页面");
        AppServices.get($).newRequestService().reportView(getId());

        guideService.prefetch();

        load(true);
    }

    @Override
    protected int onLayout() {
        return com.mimevan.ppt.R.layout.activity_article;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppServices.get($).analytics().logPageEvent("300", "进入攻略页面");
    }
}
