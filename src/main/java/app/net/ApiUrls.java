package app.net;

import app.settings.ApiHost;

/**
 * URL templates of the account and shop services of the word half (app/account AccountManager,
 * GradeLoader, OrderManager, VipFilterLoader, ProfileSyncCallback). {TOKEN} is filled in by the
 * BaseService helpers.
 */
public final class ApiUrls {

    private static final String V2 = ApiHost.HOST + "/api/v2";

    /** {0} account, {1} app, {2} device id; body password. */
    public static final String loginUrl = V2 + "/user/login?account={0}&app={1}&device={2}";
    /** {0} account, {1} app. */
    public static final String checkAccountUrl = V2 + "/user/exists?account={0}&app={1}";
    /** {0} time; body nickname, account, password. */
    public static final String registerUrl = V2 + "/user/register?time={0}";
    /** body uid, nickname, avatar, type, platform. */
    public static final String thirdPartyLoginUrl = V2 + "/user/third_login";
    /** {0} token. */
    public static final String verificationUrl = V2 + "/user/token/verify?token={0}";
    /** {0} token: a fresh auth info. */
    public static final String profileUrl = V2 + "/user/token/refresh?token={0}";
    /** {0} token, {1} user id. */
    public static final String userInfoUrl = V2 + "/user/info?token={0}&uid={1}";
    /** {0} type (1 daily, 3 newcomer). */
    public static final String gradesUrl = V2 + "/user/tasks?type={0}&token={TOKEN}";
    /** {0} task action. */
    public static final String gradeByKeyUrl = V2 + "/user/task/complete?action={0}&token={TOKEN}";
    public static final String homeUrl = V2 + "/shop/recharge_types";
    /** body action. */
    public static final String createOrderUrl = V2 + "/shop/order/create?token={TOKEN}";
    /** body action. */
    public static final String placeOrderUrl = V2 + "/shop/vip/order?token={TOKEN}";
    /** {0} order id. */
    public static final String orderDetailUrl = V2 + "/shop/order?orderid={0}";
    public static final String topicListUrl = V2 + "/shop/vip_items";
    public static final String recommendListUrl = V2 + "/shop/download_coin_items";
    /** body action = the text. */
    public static final String feedbackUrl = V2 + "/user/feedback?token={TOKEN}";
    /** body action = the text. */
    public static final String complaintUrl = V2 + "/user/complaint?token={TOKEN}";
    /** body post_id. */
    public static final String favoritePostUrl = V2 + "/user/favorite/add?token={TOKEN}";
    /** Body id: unlocks a paid course or tip with coins (OrderManager.unlock). */
    public static final String unlockUrl = V2 + "/user/unlock?token={TOKEN}";
    /** {0} order id, {1} alipay | wechat: the payment parameters (AlipayPayer, WechatPayer). */
    public static final String payUrl = V2 + "/shop/pay?orderid={0}&type={1}&token={TOKEN}";
    /** {0} position. */
    public static final String vipListUrl = V2 + "/portal/sliders?location={0}";
    /** body action (a VIP plan or download coins), paid with coins. */
    public static final String exchangeUrl = V2 + "/shop/exchange?token={TOKEN}";

    private ApiUrls() {
    }
}
