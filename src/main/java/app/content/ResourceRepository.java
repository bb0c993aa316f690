/*
 * Loads resource details and the user's resource orders from the server, and reports downloads,
 * returning parsed models through the BaseApi callback helpers. Resource details come from one of
 * two endpoints, chosen by whether AppServices reports a logged-in user. Guests go through a
 * direct manager.get whose raw result is parsed here, while logged-in users and order lookups go
 * through the inherited httpGet, whose Result carries a ResponseApiModel to unwrap. Both paths end
 * in callbackSuccessData with the model on success, or callbackError with a message.
 */
package app.content;

import com.mimevan.ppt.model.response.ResourceModel;
import com.mimevan.ppt.model.response.ResourceOrderModel;
import com.mimevan.ppt.model.response.ResponseApiModel;

import java.util.HashMap;

import app.request.AppServices;
import api.BaseApi;
import callback.ResultCallback;
import app.config.ApiUrls;
import app.result.Result;
import app.service.ResourceManager;
import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class ResourceRepository extends BaseApi implements ResourceManager {
    public ResourceRepository(MQManager $) {
        super($);
    }

    @Override
    public void loadResource(String id, ResultCallback callback) {
        AppServices.get(manager).appManager();

        final String s = manager.util().str().format(ApiUrls.RESOURCE_INFO, id);

        // Guests use the plain endpoint, logged-in users the authenticated one
        if (!AppServices.get(manager).user().isLoggedIn()) {
            manager.get(s, new MQHttpRequestManager.MQHttpRequestListener() {
                @Override
                public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                    callbackNetworkFailure(callback);
                }

                @Override
                public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                    final ResponseApiModel model =
                            ResponseApiModel.create(manager, result.getResult());
                    if (model.isSuccess()) {
                        callbackSuccessData(callback, model.getData(ResourceModel.class));
                    } else {
                        callbackError(callback, model.getMessage());
                    }
                }
            });

            return;
        }

        // The same id is formatted into the authenticated endpoint.
        final String s1 = manager.util().str().format(ApiUrls.RESOURCE_INFO_AUTH, id);

        // Errors come from two layers. A failed outer Result passes on its own message, while a
        // successful one whose ResponseApiModel reports failure passes on the server's message.
        httpGet(s1, new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if (result.isSuccess()) {
                    final ResponseApiModel response = result.getData(ResponseApiModel.class);

                    if (response.isSuccess()) {
                        callbackSuccessData(callback, response.getData(ResourceModel.class));
                    } else {
                        callbackError(callback, response.getMessage());
                    }

                    // The return keeps a handled response from also reaching the outer error
                    // report below.
                    return;
                }

                callbackError(callback, result.getMessage());
            }
        });
    }

    @Override
    public void loadResourceOrders(int page, int pageSize, ResultCallback callback) {
        // page and pageSize are formatted into the URL as given, with no range check made here.
        httpGet(manager.util().str().format(ApiUrls.RESOURCE_ORDERS, page, pageSize), new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if (result.isSuccess()) {
                    final ResponseApiModel response = result.getData(ResponseApiModel.class);

                    if (response.isSuccess()) {
                        // The data is read as a list of ResourceOrderModel rather than as a single
                        // object.
                        callbackSuccessData(callback, response.getDataList(ResourceOrderModel.class));
                    } else {
                        callbackError(callback, response.getMessage());
                    }

                    return;
                }

                callbackError(callback, result.getMessage());
            }
        });
    }

    /**
     * Tells the server the resource was downloaded; the outcome is not reported.
     */
    @Override
    public void recordDownload(String id) {
        // The id travels as the form field "id" in the POST body.
        final HashMap<String, String> params = new HashMap<>();

        params.put("id", id);

        httpPost(ApiUrls.RESOURCE_DOWNLOAD, params, null);
    }
}
