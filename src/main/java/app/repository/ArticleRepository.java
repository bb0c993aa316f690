/*
 * requestArticleNoCache takes its page and page size from the caller, while the two share requests
 * let the caller choose whether to use the cache. reportView returns nothing and takes no
 * callback.
 */
package app.repository;

import app.callback.ResponseCallback;

/**
 * Article lists and share info of the word half (implemented by app.account.ContentApi).
 */
public interface ArticleRepository {
    void requestShareInfo(String articleId, boolean cache, Class type, ResponseCallback callback);

    void requestArticleNoCache(String categoryId, String articleId, int page, int itemsOfPage, ResponseCallback callback);

    void requestSite(String articleId, boolean useCache, ResponseCallback callback);

    void reportView(String articleId);
}
