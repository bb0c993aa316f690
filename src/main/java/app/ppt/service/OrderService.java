/*
 * Loads orders with HTTP GET and reports each reply to the caller's ResultCallback. loadOrders
 * fills ORDER_LIST with page and pageSize, and on success it delivers a list of OrderModel.
 * loadOrderByNo fills ORDER_DETAIL with the order number and uses handleOrderResult. Each path
 * checks the transport Result first and the server's ResponseApiModel flag second, and each
 * failure passes on the message from whichever level failed.
 */
package app.ppt.service;

import com.mimevan.ppt.model.response.OrderModel;
import com.mimevan.ppt.model.response.ResponseApiModel;

import app.result.Result;

import config.ApiUrls;

import api.BaseApi;

import m.query.main.MQManager;

import callback.ResultCallback;

public class OrderService extends BaseApi {

    private OrderService(MQManager manager) {
        super(manager);
    }

    public static OrderService create(MQManager manager) {
        return new OrderService(manager);
    }

    /**
     * Only a reply with both checks passing yields data. A failed transport and a false server
     * flag each lead to one callbackError with their own message.
     */
    public void loadOrders(int page, int pageSize, ResultCallback callback) {
        String url = manager.util().str().format(ApiUrls.ORDER_LIST, page, pageSize);
        httpGet(url, new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if (result.isSuccess()) {
                    ResponseApiModel responseApiModel = result.getData(ResponseApiModel.class);
                    if (responseApiModel.isSuccess()) {
                        callbackSuccessData(callback, responseApiModel.getDataList(OrderModel.class));
                        return;
                    }
                    callbackError(callback, responseApiModel.getMessage());
                } else {
                    callbackError(callback, result.getMessage());
                }
            }
        });
    }

    /**
     * The order number is inserted into the URL as given, and the reply goes to handleOrderResult.
     */
    public void loadOrderByNo(String orderNo, ResultCallback callback) {
        String url = manager.util().str().format(ApiUrls.ORDER_DETAIL, orderNo);
        httpGet(url, result -> handleOrderResult(callback, result));
    }

    /**
     * Success here carries no data, so the caller learns only that the request succeeded.
     */
    private void handleOrderResult(ResultCallback callback, Result result) {
        if (result.isSuccess()) {
            ResponseApiModel responseApiModel = result.getData(ResponseApiModel.class);
            if (responseApiModel.isSuccess()) {
                callbackSuccess(callback);
                return;
            }
            callbackError(callback, responseApiModel.getMessage());
        } else {
            callbackError(callback, result.getMessage());
        }
    }
}
