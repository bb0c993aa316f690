/*
 * Holds the web page links for articles, files and lessons, each with the id as the last path
 * segment under HOST.
 */
package h6;

import app.settings.ApiHost;

/**
 * Web page links of content, for sharing (ArticleModel.getDetailUrl). {0} id.
 */
public final class ApiUrls {

    public static final String ARTICLE_DETAIL_URL = ApiHost.HOST + "/portal/article/{0}";
    public static final String FILE_DETAIL_URL = ApiHost.HOST + "/portal/file/{0}";
    public static final String LESSON_DETAIL_URL = ApiHost.HOST + "/portal/lesson/{0}";

    private ApiUrls() {
    }
}
