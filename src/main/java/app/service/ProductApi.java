/*
 * Two reads that call the manager's HTTP client directly instead of the BaseService get helpers.
 * One parses a pay record; the other parses comment items and delivers a stored copy first. A
 * transport failure is reported as a cancellation.
 */
package app.service;

import app.callback.ResponseCallback;
import app.config.ApiUrls;
import app.request.BaseService;
import app.model.CommentItem;
import app.model.PayRecord;
import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class ProductApi extends BaseService {
    private ProductApi(MQManager manager) {
        super(manager);
    }


    public static ProductApi create(MQManager manager) {
        return new ProductApi(manager);
    }

    public void loadProfile(ResponseCallback callback) {
        String url = ApiUrls.PAY_RECORD;
        this.manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {

                handleResult(callback, PayRecord.class, result);
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                // A failed request never reaches handleResult; the callback gets a cancellation
                // instead of an error message.
                deliverCancelled(callback);
            }
        });
    }

    public void loadUserInfo(ResponseCallback callback) {
        String url = ApiUrls.COMMENT_ITEMS;
        // The stored copy is tried before the request. Whether it was delivered is passed,
        // together with url, to handlePropResult when the server answers.
        boolean sent = tryDeliverStored(url, CommentItem.class, true, callback);
        boolean cached = sent;
        this.manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                handlePropResult(callback, CommentItem.class, url, cached, result);
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                deliverCancelled(callback);
            }
        });
    }
}
