/*
 * Every call is asynchronous and answers through ResponseCallback. The String arguments are passed
 * through exactly as the caller gives them: ids, text or a platform name.
 */
package app.api;

import app.callback.ResponseCallback;

/**
 * Shop, orders and feedback of the word half (implemented by app.account.OrderManager).
 */
public interface OrderApi {
    void loadHome(ResponseCallback cb);

    void submitFeedback(String content, ResponseCallback cb);

    void submitComplaint(String content, ResponseCallback cb);

    void createOrder(String platform, ResponseCallback cb);

    void favoritePost(String id, ResponseCallback cb);

    void unlock(String tipId, ResponseCallback cb);

    void unlockLesson(String lessonId, ResponseCallback cb);

    void buyResource(String resourceId, ResponseCallback cb);

    void loadOrderDetail(String orderId, ResponseCallback cb);

    void loadTopicList(ResponseCallback cb);

    void loadRecommendList(ResponseCallback cb);

    void placeOrder(String platform, ResponseCallback cb);

    /**
     * type names the pay channel, for example "alipay".
     */
    void loadPayString(String orderId, String type, ResponseCallback cb);

    void exchangeVip(String action, ResponseCallback cb);
}
