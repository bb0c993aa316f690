/*
 * Fetches article lists and single articles with HTTP GET and turns each reply into a call on the
 * caller's ResultCallback. Each public method fills an ApiUrls template with its arguments and
 * passes the URL to the inherited httpGet. It then reads the reply as a ResponseApiModel. A failed
 * transport passes on the Result's message, and a reply whose own success flag is false passes on
 * the server's message. Instances come only from create, because the constructor is private.
 */
package app.ppt.service;

import com.mimevan.ppt.model.response.ArticleModel;
import com.mimevan.ppt.model.response.ResponseApiModel;

import app.result.Result;

import config.ApiUrls;

import api.BaseApi;

import m.query.main.MQManager;

import callback.ResultCallback;

public class ArticleService extends BaseApi {

    private ArticleService(MQManager manager) {
        super(manager);
    }

    public static ArticleService create(MQManager manager) {
        return new ArticleService(manager);
    }

    /**
     * Only this path unpacks the payload. On success the caller gets a list of ArticleModel built
     * from the response data, and each failing branch ends in one callbackError.
     */
    public void loadArticles(int page, int perPage, ResultCallback callback) {
        String url = manager.util().str().format(ApiUrls.ARTICLE_LIST, page, perPage);
        httpGet(url, new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if (result.isSuccess()) {
                    ResponseApiModel responseApiModel = result.getData(ResponseApiModel.class);
                    if (responseApiModel.isSuccess()) {
                        callbackSuccessData(callback, responseApiModel.getDataList(ArticleModel.class));
                        return;
                    }
                    callbackError(callback, responseApiModel.getMessage());
                } else {
                    callbackError(callback, result.getMessage());
                }
            }
        });
    }

    /**
     * The reply goes through handleArticlePageResult, which reports success without handing the
     * article data to the caller.
     */
    public void loadArticle(int aid, ResultCallback callback) {
        String url = manager.util().str().format(ApiUrls.ARTICLE, aid);
        httpGet(url, new ResultCallback() {
            @Override
            public void onResult(Result result) {
                handleArticlePageResult(callback, result);
            }
        });
    }

    /**
     * page and prePage are formatted into ARTICLE_PAGE in that order, and the reply is handled by
     * handleArticleListResult.
     */
    public void loadArticlePage(int page, int prePage, ResultCallback callback) {
        String url = manager.util().str().format(ApiUrls.ARTICLE_PAGE, page, prePage);
        httpGet(url, result -> handleArticleListResult(callback, result));
    }

    /**
     * Checks two levels: first the transport Result, then the server's flag inside
     * ResponseApiModel. Success is signalled with no data.
     */
    private void handleArticlePageResult(ResultCallback callback, Result result) {
        if (result.isSuccess()) {
            ResponseApiModel responseApiModel = result.getData(ResponseApiModel.class);
            if (responseApiModel.isSuccess()) {
                callbackSuccess(callback);
                return;
            }
            callbackError(callback, responseApiModel.getMessage());
        } else {
            callbackError(callback, result.getMessage());
        }
    }

    /**
     * Same two-level check as handleArticlePageResult, and success likewise carries no data.
     */
    private void handleArticleListResult(ResultCallback callback, Result result) {
        if (result.isSuccess()) {
            ResponseApiModel responseApiModel = result.getData(ResponseApiModel.class);
            if (responseApiModel.isSuccess()) {
                callbackSuccess(callback);
                return;
            }
            callbackError(callback, responseApiModel.getMessage());
        } else {
            callbackError(callback, result.getMessage());
        }
    }
}
