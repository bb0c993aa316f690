package app.config;

import app.settings.ApiHost;

/**
 * URL templates of the account, wallet, task and resource services (app/content AccountRepository,
 * SliderRepository, TaskRepository, ResourceRepository, ShopRepository). {TOKEN} is filled in by the auth helpers.
 */
public final class ApiUrls {

    private static final String API = ApiHost.HOST + "/api";

    /** {0} account, {1} password, {2} app, {3} domain. */
    public static final String LOGIN = API + "/user/login?account={0}&password={1}&app={2}&domain={3}";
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
    public static final String RESOURCE_ORDERS = API + "/user/resource/orders?token={TOKEN}";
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
    /** Body post_id. */
    public static final String POST_LIKE = API + "/user/article/like?token={TOKEN}";

    private ApiUrls() {
    }
}
