/*
 * Declares the article calls. Each load answers through a ResultCallback instead of returning a
 * value, while reportArticleView and removeCache take no callback and return nothing.
 */
package manager;

import callback.ResultCallback;

/**
 * Articles and their categories.
 */
public interface ArticleManager {
    void loadArticles(String pcatename, int num, int pagecount, ResultCallback callback);

    void loadTagArticles(String subject, ResultCallback callback);

    void loadCategories(String category_type, ResultCallback callback);

    void loadCategoryArticles(String cateid, int type, int num, int pagecount, ResultCallback callback);

    void reportArticleView(String id);

    void loadArticlesCached(String pcatename, int page, ResultCallback callback);

    void loadArticleDetail(String articleId, boolean fromCache, ResultCallback callback);

    void removeCache(String articleId);
}
