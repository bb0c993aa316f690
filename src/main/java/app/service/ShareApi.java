package app.service;

import app.callback.ResponseCallback;
import app.config.ApiUrls;
import app.core.AppServices;
import app.core.BaseService;
import app.model.ShareInfo;
import app.model.UserInfo;
import app.net.ApiResponse;
import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class ShareApi extends BaseService {
    private ShareApi(MQManager manager) {
        super(manager);
    }

    public static ShareApi create(MQManager manager) {
        return new ShareApi(manager);
    }

    /**
     * Requires a logged-in user; otherwise it fails at once with a "not logged in" message and
     * sends no request.
     */
    public void loadPages(int page, ResponseCallback callback) {

        if (AppServices.get(this.manager).account().getUser() != null) {
            httpGet(this.manager.util().str().format(ApiUrls.SHARE_PAGES, page), new ResponseCallback() {


                @Override
                public void onResponse(ApiResponse response) {
                    deliverResponse(callback, ShareInfo.class, response);
                }
            });

        } else {
            m0Fail(callback, "你还没有登录！");
        }

    }

    public void loadRecords(int page, ResponseCallback callback) {

        if (AppServices.get(this.manager).account().getUser() != null) {
            httpGet(this.manager.util().str().format(ApiUrls.SHARE_RECORDS, page), new ResponseCallback() {

                @Override
                public void onResponse(ApiResponse response) {

                    deliverResponse(callback, ShareInfo.class, response);
                }
            });
        } else {
            m0Fail(callback, "你还没有登录！");
        }
    }

    /**
     * Works without login; an id of 0 is used in the URL in place of the user id.
     */
    public void searchRecords(String key, ResponseCallback callback) {


        UserInfo userInfo = AppServices.get(manager).account().getUser();


        String url = this.manager.util().str().format(ApiUrls.SHARE_SEARCH, 0, key);

        if (userInfo != null) {
            url = this.manager.util().str().format(ApiUrls.SHARE_SEARCH, userInfo.getId(), key);
        }

        this.manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                deliverResult(callback, ShareInfo.class, result);
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                notifyNetworkError(callback);
            }
        });
    }


    /**
     * Only success or failure reaches the callback; the response body is discarded.
     */
    public void loadCategory(String category, ResponseCallback callback) {

        String url = this.manager.util().str().format(ApiUrls.SHARE_CATEGORY, category);

        httpGet(url, new ResponseCallback() {
            @Override
            public void onResponse(ApiResponse response) {

                if (response.isSuccess()) {
                    notifySuccess(callback);
                } else {
                    m0Fail(callback, response.getMessage());
                }
            }
        });

    }
}
