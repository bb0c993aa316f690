/*
 * Share-related reads. loadPages and loadRecords go to the server only when the session service
 * reports a member, and otherwise report a not-logged-in error at once. searchRecords always
 * sends, using uid 0 for a guest. loadCategory only reports success or the server's message. Every
 * success payload except loadCategory's is parsed into ShareInfo.
 */
package app.service;

import app.callback.ResponseCallback;
import app.config.ApiUrls;
import app.request.AppServices;
import app.request.BaseService;
import app.model.ShareInfo;
import app.model.UserInfo;
import app.result.Result;
import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class ShareApi extends BaseService {
    private ShareApi(MQManager manager) {
        super(manager);
    }

    public static ShareApi create(MQManager manager) {
        return new ShareApi(manager);
    }

    public void loadPages(int page, ResponseCallback callback) {

        if (AppServices.get(this.manager).newSessionService().getMembership() != null) {
            get(this.manager.util().str().format(ApiUrls.SHARE_PAGES, page), new ResponseCallback() {


                @Override
                public void onResult(Result response) {
                    deliverParsed(callback, ShareInfo.class, response);
                }
            });

        } else {
            // The error text means "you are not logged in".
            deliverError(callback, "你还没有登录！");
        }

    }

    /**
     * Same member guard as loadPages, but on the records URL.
     */
    public void loadRecords(int page, ResponseCallback callback) {

        if (AppServices.get(this.manager).newSessionService().getMembership() != null) {
            get(this.manager.util().str().format(ApiUrls.SHARE_RECORDS, page), new ResponseCallback() {

                @Override
                public void onResult(Result response) {

                    deliverParsed(callback, ShareInfo.class, response);
                }
            });
        } else {
            deliverError(callback, "你还没有登录！");
        }
    }

    public void searchRecords(String key, ResponseCallback callback) {


        UserInfo userInfo = AppServices.get(manager).newSessionService().getMembership();


        // The guest URL is built first and replaced when a member is present. With uid "u1" and
        // key "doc", the URL is formatted with ("u1", "doc") instead of (0, "doc").
        String url = this.manager.util().str().format(ApiUrls.SHARE_SEARCH, 0, key);

        if (userInfo != null) {
            url = this.manager.util().str().format(ApiUrls.SHARE_SEARCH, userInfo.getUid(), key);
        }

        this.manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                // Unlike the other reads this goes through handleResultData, and a transport
                // failure becomes a cancellation rather than an error.
                handleResultData(callback, ShareInfo.class, result);
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                deliverCancelled(callback);
            }
        });
    }


    public void loadCategory(String category, ResponseCallback callback) {

        String url = this.manager.util().str().format(ApiUrls.SHARE_CATEGORY, category);

        get(url, new ResponseCallback() {
            @Override
            public void onResult(Result response) {

                // No payload is parsed: the caller only learns whether the request succeeded.
                if (response.isSuccess()) {
                    deliverSuccess(callback);
                } else {
                    deliverError(callback, response.getMessage());
                }
            }
        });

    }
}
