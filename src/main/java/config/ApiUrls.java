/*
 * Gathers the user-account endpoint templates on one base path. {0} and {1} are positional
 * arguments, and {TOKEN} is replaced separately.
 */
package config;

import app.settings.ApiHost;

/**
 * URL templates of the ppt screens' own services (app/ppt/service). {TOKEN} is filled in by the auth
 * helpers.
 */
public final class ApiUrls {

    /**
     * Every template below starts with this base, so moving the user API means changing only this
     * line.
     */
    private static final String API = ApiHost.HOST + "/api/user";

    /** The user's counters (collect_num, post_num). */
    public static final String USER_INFO = API + "/data?token={TOKEN}";
    /** Body: avatar, nickname, phone, email, password; or old_password + password. */
    public static final String USER_UPDATE = API + "/update?token={TOKEN}";
    /** Body: account, password of the signed-in user, whose account is then deleted. */
    public static final String USER_DELETE = API + "/delete?token={TOKEN}";
    /** {0} mobile, {1} SMS code. */
    public static final String LOGIN_CODE = API + "/login_code?mobile={0}&code={1}";
    /** {0} app id. Body content, name, phone, email: a guest sends the content alone, with no token. */
    public static final String FEEDBACK = API + "/feedback?app={0}";
    /** {0} page, {1} size. */
    public static final String ORDER_LIST = API + "/orders?page={0}&size={1}&token={TOKEN}";
    /** {0} order number: cancels that order (OrderService.loadOrderByNo, called from the cancel button). */
    public static final String ORDER_DETAIL = API + "/order/cancel?orderid={0}&token={TOKEN}";
    /** {0} page, {1} size: the user's own posts. */
    public static final String ARTICLE_LIST = API + "/posts?page={0}&size={1}&token={TOKEN}";
    /** {0} post id: deletes the user's post. */
    public static final String ARTICLE = API + "/post/delete?id={0}&token={TOKEN}";
    /** Body image = the picture as a data URI: answers {url}. */
    public static final String IMAGE_UPLOAD = API + "/avatar?token={TOKEN}";
    /** {0} post id, {1} 1 = only me, 0 = public. */
    public static final String ARTICLE_PAGE = API + "/post/private?id={0}&private={1}&token={TOKEN}";

    /**
     * Private, so the class can only hold constants.
     */
    private ApiUrls() {
    }
}
