package app.config;

import app.settings.ApiHost;

/**
 * URL templates of the account, wallet, task and resource services (app/content AccountRepository,
 * SliderRepository, TaskRepository, ResourceRepository, ShopRepository). {TOKEN} is filled in by the auth helpers.
 */
public final class ApiUrls {

    private static final String API = ApiHost.HOST + "/api";

    /** {0} account, {1} app, {2} domain; body password. */
    public static final String LOGIN = API + "/user/login?account={0}&app={1}&domain={2}";
    /** {0} account, {1} app. */
    public static final String ACCOUNT_EXISTS = API + "/user/exists?account={0}&app={1}";
    /** {0} time; body username, password, nickname. */
    public static final String REGISTER = API + "/user/register?time={0}";
    /** {0} token. */
    public static final String TOKEN_VERIFY = API + "/user/token/verify?token={0}";
    /** {0} token. */
    public static final String AUTH_REFRESH = API + "/user/token/refresh?token={0}";
    /** {0} token, {1} third type. */
    public static final String USER_INFO = API + "/user/info?token={0}&third_type={1}";
    /** {0} location. */
    public static final String SLIDER_LIST = API + "/portal/sliders?location={0}";
    /** {0} type. */
    public static final String TASK_LIST = API + "/user/tasks?type={0}&token={TOKEN}";
    /** {0} action. */
    public static final String TASK_COMPLETE = API + "/user/task/complete?action={0}&token={TOKEN}";
    /** {0} id. */
    public static final String RESOURCE_INFO = API + "/portal/resource?id={0}";
    public static final String RESOURCE_INFO_AUTH = RESOURCE_INFO + "&token={TOKEN}";
    /** {0} page, {1} size. */
    public static final String RESOURCE_ORDERS = API + "/user/resource/orders?page={0}&size={1}&token={TOKEN}";
    /** Body id. */
    public static final String RESOURCE_BUY = API + "/user/resource/buy?token={TOKEN}";
    /** Body id. */
    public static final String RESOURCE_DOWNLOAD = API + "/user/resource/download?token={TOKEN}";
    public static final String COIN_RECHARGE_TYPES = API + "/shop/recharge_types";
    /** Body action. */
    public static final String ORDER_UPDATE = API + "/shop/order/create?token={TOKEN}";
    /** {0} order id. */
    public static final String ORDER_DETAIL = API + "/shop/order?orderid={0}";
    /** {0} order id, {1} pay type (alipay or wechat): what the pay SDK is handed for that order. */
    public static final String PAY_PARAMS = API + "/shop/pay?orderid={0}&type={1}&token={TOKEN}";
    /** Body action. */
    public static final String ORDER_CONFIRM = API + "/shop/exchange?token={TOKEN}";
    public static final String ORDER_CANCEL = API + "/shop/order/cancel?token={TOKEN}";
    public static final String COIN_CHANGES = API + "/shop/vip_items";
    public static final String COIN_RECORDS = API + "/shop/download_coin_items";
    /** Body id. */
    public static final String LESSON_UNLOCK = API + "/user/lesson/unlock?token={TOKEN}";
    /** Body post_id. */
    public static final String POST_LIKE = API + "/user/article/like?token={TOKEN}";

    // Group C (word half, envelope code 1 success / -1 error): app/account ContentApi, PostApi, ShareApi, TaskApi;
    // app/service ShareApi, TipRepo, ProductApi, DocumentService.
    private static final String V2 = API + "/v2";

    /** {0} article id, {1} page, {2} size, {3} category id, {4} app version, {5} token. */
    public static final String ARTICLE_LIST = V2 + "/articles?id={0}&page={1}&size={2}&category={3}&version={4}&token={5}";
    /** {0} article id, {1} app version, {2} token. */
    public static final String SHARE_INFO = V2 + "/article?id={0}&version={1}&token={2}";
    /** As above, signed in. */
    public static final String SHARE_INFO_USER = V2 + "/article?id={0}&version={1}&token={2}&user=1";
    /** {0} article id. */
    public static final String VIEW_REPORT = V2 + "/article/view?id={0}";
    /** body post_id. */
    public static final String POST_DETAIL = V2 + "/post/collect?token={TOKEN}";
    /** Body post_id: takes the post out of the collection (PostApi.removeFavorite). */
    public static final String POST_UNCOLLECT = V2 + "/post/uncollect?token={TOKEN}";
    /** {0} course id, {1} app version, {2} token. */
    public static final String TASK_GUEST = V2 + "/course?id={0}&version={1}&token={2}";
    /** As above, signed in. */
    public static final String TASK_LOGGED = V2 + "/course?id={0}&version={1}&token={2}&user=1";
    /** {0} user id or 0, {1} key (app, invate). */
    public static final String SHARE_SEARCH = V2 + "/share/template?uid={0}&key={1}";
    /** {0} page. */
    public static final String SHARE_PAGES = V2 + "/share/pages?page={0}&token={TOKEN}";
    /** {0} page. */
    public static final String SHARE_RECORDS = V2 + "/share/records?page={0}&token={TOKEN}";
    /** {0} article id. */
    public static final String SHARE_CATEGORY = V2 + "/share/article?id={0}&token={TOKEN}";
    /** {0} id, {1} app version, {2} channel. */
    public static final String LOCKED_ARTICLE = V2 + "/tip?id={0}&version={1}&channel={2}";
    /** As above, signed in. */
    public static final String LOCKED_ARTICLE_AUTH = LOCKED_ARTICLE + "&token={TOKEN}";
    public static final String PAY_RECORD = V2 + "/vip/pay_records";
    public static final String COMMENT_ITEMS = V2 + "/vip/comments";
    public static final String REFRESH = V2 + "/doc/refresh?token={TOKEN}";
    /** body name, title, type, time, content. */
    public static final String DOC_UPLOAD = V2 + "/doc/upload?token={TOKEN}";
    public static final String FREE_FLAG = V2 + "/doc/free?token={TOKEN}";
    /** {0} document id. */
    public static final String NAMED_ITEM = V2 + "/doc/name?id={0}&token={TOKEN}";
    /** {0} document id. */
    public static final String WPS_LINK = V2 + "/doc/wps?id={0}&token={TOKEN}";
    /** Share link of an article: {0} user id, {1} article id. */
    public static final String SHARE_ARTICLE_URL = ApiHost.HOST + "/share/article?uid={0}&id={1}";

    private ApiUrls() {
    }
}
