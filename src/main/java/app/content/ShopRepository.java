/*
 * Carries out wallet, order and payment calls. Plain list endpoints use manager.get and pass the
 * raw body to ResponseApiModel.callResultList. The others go through BaseApi's httpGet and
 * httpPost and check both the transport Result and the server response inside it. cancelOrder and
 * confirmOrder share postOrderAction, and buyResource and unlockLesson share payWithCoins. Each
 * request posts its identifier in a HashMap of form parameters. The class keeps no state; every
 * result goes to the caller's callback.
 */
package app.content;

import com.mimevan.ppt.model.response.CoinChangeModel;
import com.mimevan.ppt.model.response.CoinRechargeTypeModel;
import com.mimevan.ppt.model.response.OrderModel;
import com.mimevan.ppt.model.response.ResponseApiModel;

import java.util.HashMap;

import org.json.JSONObject;

import app.request.AppServices;
import api.BaseApi;
import callback.ResultCallback;
import app.config.ApiUrls;
import app.result.Result;
import wallet.WalletManager;
import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class ShopRepository extends BaseApi implements WalletManager {
    public ShopRepository(MQManager manager) {
        super(manager);
    }

    @Override
    public void getRechargeTypes(ResultCallback callback) {
        manager.get(ApiUrls.COIN_RECHARGE_TYPES, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                // A transport failure is reported here as a network failure; anything the server
                // returns is left to callResultList.
                callbackNetworkFailure(callback);
            }

            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                // callResultList receives the raw body, this repository, the CoinRechargeTypeModel
                // element type and the caller's callback, and handles the reply from there.
                ResponseApiModel.create(manager,
                        result.getResult())
                        .callResultList(ShopRepository.this, CoinRechargeTypeModel.class, callback);
            }
        });
    }

    @Override
    public void cancelOrder(String orderNo, ResultCallback callback) {
        postOrderAction(ApiUrls.ORDER_CANCEL, orderNo, callback);
    }

    /**
     * Posts the same way postOrderAction does, but a success delivers the OrderModel the server
     * returns rather than its message.
     */
    @Override
    public void updateOrderStatus(String orderNo, ResultCallback callback) {
        final HashMap<String, String> params = new HashMap<>();

        // The order number goes under the action key, the same key postOrderAction uses.
        params.put("action", orderNo);

        httpPost(ApiUrls.ORDER_UPDATE, params, new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if (result.isSuccess()) {
                    final ResponseApiModel response = result.getData(ResponseApiModel.class);

                    if (response.isSuccess()) {
                        callbackSuccessData(callback, response.getData(OrderModel.class));
                    } else {
                        callbackError(callback, response.getMessage());
                    }
                } else {
                    callbackError(callback, result.getMessage());
                }
            }
        });
    }

    /**
     * Shared by cancelOrder and confirmOrder, which differ only in url. A transport failure and a
     * server refusal both reach the caller as errors, each with its own message. Success carries
     * only the server's message.
     */
    void postOrderAction(String url, String orderNo, ResultCallback callback) {
        final HashMap<String, String> params = new HashMap<>();

        params.put("action", orderNo);

        httpPost(url, params, new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if (result.isSuccess()) {
                    final ResponseApiModel response = result.getData(ResponseApiModel.class);

                    if (response.isSuccess()) {
                        callbackSuccessMessage(callback, response.getMessage());
                    } else {
                        callbackError(callback, response.getMessage());
                    }
                } else {
                    callbackError(callback, result.getMessage());
                }
            }
        });
    }

    @Override
    public void getOrderDetail(String orderNo, ResultCallback callback) {
        final String url = manager.util().str().format(ApiUrls.ORDER_DETAIL, orderNo);

        // Unlike the order actions, details come over a plain manager.get, so a transport failure
        // is reported as a network failure rather than as an error.
        manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                callbackNetworkFailure(callback);
            }

            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                final ResponseApiModel response = ResponseApiModel.create(manager, result.getResult());

                if (response.isSuccess()) {
                    final OrderModel order = response.getData(OrderModel.class);

                    callbackSuccessData(callback, order);
                } else {
                    callbackError(callback, response.getMessage());
                }
            }
        });
    }

    @Override
    public void confirmOrder(String orderNo, ResultCallback callback) {
        postOrderAction(ApiUrls.ORDER_CONFIRM, orderNo, callback);
    }

    /**
     * Buys a resource with the user's resource coins, or coins when those are too few.
     */
    @Override
    public void buyResource(String id, ResultCallback callback) {
        payWithCoins(ApiUrls.RESOURCE_BUY, id, callback);
    }

    @Override
    public void getCoinChanges(ResultCallback callback) {
        manager.get(ApiUrls.COIN_CHANGES, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                callbackNetworkFailure(callback);
            }

            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel.create(manager,
                        result.getResult())
                        .callResultList(ShopRepository.this, CoinChangeModel.class, callback);
            }
        });
    }

    @Override
    public void getCoinRecords(ResultCallback callback) {
        // Parses into the same CoinChangeModel type as getCoinChanges; the two methods differ only
        // in the endpoint.
        manager.get(ApiUrls.COIN_RECORDS, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                callbackNetworkFailure(callback);
            }

            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel.create(manager,
                        result.getResult())
                        .callResultList(ShopRepository.this, CoinChangeModel.class, callback);
            }
        });
    }

    /**
     * Delivers the pay string that the pay SDK is handed for an unpaid order of the signed-in user.
     */
    @Override
    public void getPayParams(String orderNo, String payType, ResultCallback callback) {
        final String url = manager.util().str().format(ApiUrls.PAY_PARAMS, orderNo, payType);

        httpGet(url, new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if (result.isSuccess()) {
                    final ResponseApiModel response = result.getData(ResponseApiModel.class);

                    if (response.isSuccess()) {
                        // Only the pay_string field is taken from the response data; the rest of
                        // the data is dropped.
                        callbackSuccessData(callback, manager.util().json().parse(response.getData()).optString("pay_string"));
                    } else {
                        callbackError(callback, response.getMessage());
                    }
                } else {
                    callbackError(callback, result.getMessage());
                }
            }
        });
    }

    /**
     * When requireLogin returns false, no request is sent and callback is never called. The user
     * is sent to the login screen instead, so callers must not wait for a reply.
     */
    @Override
    public void likePost(String postId, ResultCallback callback) {
        if (AppServices.get(manager).user().requireLogin()) {
            final HashMap<String, String> params = new HashMap<>();

            params.put("post_id", postId);

            httpPost(ApiUrls.POST_LIKE, params, new ResultCallback() {
                @Override
                public void onResult(Result result) {
                    // Forwards httpPost's Result unchanged, without opening the ResponseApiModel
                    // inside it as the other methods here do.
                    callbackResult(callback, result);
                }
            });
        }
    }

    /**
     * Unlocks a paid lesson with the user's coins; too few coins fail with isBalanceNotEnough().
     */
    @Override
    public void unlockLesson(String lessonId, ResultCallback callback) {
        payWithCoins(ApiUrls.LESSON_UNLOCK, lessonId, callback);
    }

    /**
     * Pays for a lesson or resource; too few coins fail with isBalanceNotEnough().
     */
    private void payWithCoins(String url, String id, ResultCallback callback) {
        final HashMap<String, String> params = new HashMap<>();

        params.put("id", id);

        httpPost(url, params, new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if (result.isSuccess()) {
                    final ResponseApiModel response = result.getData(ResponseApiModel.class);

                    if (response.isSuccess()) {
                        // On success no data is delivered, only the server's message.
                        callbackSuccessMessage(callback, response.getMessage());
                    } else {
                        // A refusal becomes a failure Result that carries the server message, with
                        // the balance flag read from the response data. Example: data
                        // {"balance_not_enough":1} sets the flag true. A 0, a missing key (optInt
                        // gives 0) or data that parses to null leaves it false.
                        Result failure = Result.failureMessage(response.getMessage());
                        JSONObject data = manager.util().json().parse(response.getData());
                        failure.setBalanceNotEnough(data != null && data.optInt("balance_not_enough") == 1);
                        callbackResult(callback, failure);
                    }
                } else {
                    // A transport failure never sets the balance flag, so callers see the flag
                    // only on server refusals.
                    callbackError(callback, result.getMessage());
                }
            }
        });
    }
}
