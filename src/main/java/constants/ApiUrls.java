/*
 * Gathers the content, favourite, lesson and share-link templates on one base path. The caller
 * fills the positional {n} arguments, and the auth helpers fill {TOKEN}.
 */
package constants;

import app.settings.ApiHost;

/**
 * URL templates of the content the ppt screens load (app/content ArticleRequest, FavoriteRequest,
 * LessonRequest) and the app share links (ShareService). {TOKEN} is filled in by the auth helpers.
 */
public final class ApiUrls {

    private static final String API = ApiHost.HOST + "/api";

    /** {0} page, {1} size, {2} category id(s). */
    public static final String ARTICLE_LIST_URL = API + "/portal/articles?page={0}&size={1}&category={2}";
    /** {0} page, {1} category id(s). */
    public static final String ARTICLE_LIST_CACHE_URL = API + "/portal/articles?page={0}&size=10&category={1}";
    /** {0} post type (-1 all), {1} page, {2} size, {3} category id(s). */
    public static final String CATEGORY_ARTICLES_URL = API + "/portal/articles?type={0}&page={1}&size={2}&category={3}";
    /** {0} tag. */
    public static final String TAG_ARTICLES_URL = API + "/portal/articles?tag={0}";
    /** {0} parent category id(s). */
    public static final String CATEGORIES_URL = API + "/portal/categories?parent={0}";
    /** {0} id, {1} app version, {2} machine id. */
    public static final String ARTICLE_DETAIL_URL = API + "/portal/article?id={0}&version={1}&machine={2}";
    /**
     * The detail template with a token added, for signed-in requests; its arguments are still {0}
     * to {2}.
     */
    public static final String ARTICLE_DETAIL_AUTH_URL = ARTICLE_DETAIL_URL + "&token={TOKEN}";
    /** {0} id. */
    public static final String ARTICLE_VIEW_URL = API + "/portal/article/view?id={0}";
    /** Body post_id. */
    public static final String FAVORITE_ADD_URL = API + "/user/favorite/add?token={TOKEN}";
    /**
     * Takes the token just as FAVORITE_ADD_URL does.
     */
    public static final String FAVORITE_REMOVE_URL = API + "/user/favorite/remove?token={TOKEN}";
    /** {0} page, {1} size. */
    public static final String FAVORITES_URL = API + "/user/favorites?page={0}&size={1}&token={TOKEN}";
    /** {0} lesson id, {1} app version, {2} machine id. */
    public static final String LESSON_DETAIL_URL = API + "/portal/lesson?id={0}&version={1}&machine={2}";
    /**
     * Like the article detail, this is the lesson template with a token added.
     */
    public static final String LESSON_DETAIL_AUTH_URL = LESSON_DETAIL_URL + "&token={TOKEN}";
    /** {0} user id or 0. */
    public static final String SHARE_APP_URL = ApiHost.HOST + "/share/app?uid={0}";
    /** {0} user id. */
    public static final String SHARE_INVITE_URL = ApiHost.HOST + "/share/invite?uid={0}";

    private ApiUrls() {
    }
}
