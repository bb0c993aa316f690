/*
 * Declares the coin, recharge, order and payment calls, plus likePost and unlockLesson; every call
 * answers through a ResultCallback instead of returning a value.
 */
package wallet;

import callback.ResultCallback;

/**
 * Coins, recharge options and orders.
 */
public interface WalletManager {
    void getRechargeTypes(ResultCallback callback);

    void cancelOrder(String orderNo, ResultCallback callback);

    void updateOrderStatus(String orderNo, ResultCallback callback);

    void getOrderDetail(String orderNo, ResultCallback callback);

    void getPayParams(String orderNo, String payType, ResultCallback callback);

    void confirmOrder(String orderNo, ResultCallback callback);

    void buyResource(String id, ResultCallback callback);

    void getCoinChanges(ResultCallback callback);

    void getCoinRecords(ResultCallback callback);

    void likePost(String postId, ResultCallback callback);

    void unlockLesson(String lessonId, ResultCallback callback);
}
