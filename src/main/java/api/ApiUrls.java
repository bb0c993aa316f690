/*
 * Each constant is joined with ApiHost.HOST once, when the class loads. Callers put the content id
 * in place of {0}.
 */
package api;

import app.settings.ApiHost;

/**
 * Web page links of content, for sharing (app.model.Article.getStatusText). {0} id.
 */
public final class ApiUrls {

    public static final String STATUS_FORMAT = ApiHost.HOST + "/portal/article/{0}";
    /** Lessons. */
    public static final String STATUS_FORMAT_TWO = ApiHost.HOST + "/portal/lesson/{0}";
    /** Files. */
    public static final String STATUS_FORMAT_THREE = ApiHost.HOST + "/portal/file/{0}";

    private ApiUrls() {
    }
}
