/*
 * Loads a locked article, answering first from a stored copy of an earlier reply when asked and
 * then from the server. The URL depends on login. A logged-in user uses the auth URL through
 * getAndStore; a guest uses the plain URL through the manager's HTTP client, and the code stores
 * the raw reply itself. The third argument to deliverValue is true for the stored answer, and true
 * for the server answer only when no stored answer was delivered.
 */
package app.service;

import app.callback.ResponseCallback;
import app.config.ApiUrls;
import app.request.AppServices;
import app.request.BaseService;
import managers.AppManager;
import app.model.LockedArticle;
import app.model.ApiResponse;
import app.result.Result;
import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class TipRepo extends BaseService {
    public TipRepo(MQManager manager) {
        super(manager);
    }

    public static TipRepo create(MQManager manager) {
        return new TipRepo(manager);
    }

    /**
     * Always allows the stored copy.
     */
    public void load(String id, ResponseCallback callback) {
        fetchWithCache(id, true, callback);
    }


    public void fetchWithCache(String id, boolean cache, ResponseCallback callback) {
        boolean startedRequest = false;

        AppManager appInfo = AppServices.get(this.manager).appManager();

        // Both URLs take the id, the app version and the channel name; the guest URL is built even
        // when the auth URL is used.
        String url = this.manager.util().str().format(ApiUrls.LOCKED_ARTICLE, id, this.manager.appVersion(), appInfo.getChannelName());

        if (AppServices.get(this.manager).newSessionService().isLoggedIn()) {

            String authUrl = this.manager.util().str().format(ApiUrls.LOCKED_ARTICLE_AUTH, id, this.manager.appVersion(), appInfo.getChannelName());

            // answer from the stored copy first
            if (cache) {
                // The stored copy is keyed by the full auth URL, so a change of version or channel
                // finds no stored copy.
                String text = this.manager.prop(authUrl, String.class);
                if (this.manager.util().str().isNotBlank(text)) {
                    ApiResponse response = ApiResponse.parseResponse(this.manager, text);
                    if (response.isSuccess()) {
                        LockedArticle article = response.getObject(LockedArticle.class);
                        deliverValue(callback, article, true);
                        // Only a stored reply whose parsed status is success counts as delivered.
                        startedRequest = true;
                    }
                }
            }

            // true when the stored copy already reached the callback
            boolean doneRequest = startedRequest;

            // then fetch from the server
            getAndStore(authUrl, true, new ResponseCallback() {
                @Override
                public void onResult(Result response) {

                    // Two levels of status are checked: first the transport result, then the
                    // ApiResponse inside it. Each reports its own message on failure.
                    if (response.isSuccess()) {
                        ApiResponse or = response.getData(ApiResponse.class);
                        if (or.isSuccess()) {
                            LockedArticle article = or.getObject(LockedArticle.class);
                            deliverValue(callback, article, !doneRequest);
                        } else {
                            deliverError(callback, or.getMessage());
                        }
                    } else {
                        deliverError(callback, response.getMessage());
                    }

                }
            });

        } else {
            // answer from the stored copy first
            if (cache) {
                String text = this.manager.prop(url, String.class);
                if (this.manager.util().str().isNotBlank(text)) {
                    ApiResponse response = ApiResponse.parseResponse(this.manager, text);
                    if (response.isSuccess()) {
                        LockedArticle article = response.getObject(LockedArticle.class);
                        deliverValue(callback, article, true);
                        startedRequest = true;
                    }
                }
            }

            // true when the stored copy already reached the callback
            boolean doneRequest = startedRequest;

            // then fetch from the server and store the answer
            this.manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
                @Override
                public void onSuccess(MQHttpRequestManager.MQHttpResult result) {


                    ApiResponse response = ApiResponse.parseResponse(manager, result.getResult());

                    if (response.isSuccess()) {
                        // Only successful replies are stored, so a failed server answer never
                        // replaces a stored copy.
                        manager.prop(url, result.getResult());
                        LockedArticle article = response.getObject(LockedArticle.class);
                        deliverValue(callback, article, !doneRequest);
                    } else {
                        deliverError(callback, response.getMessage());
                    }

                }

                @Override
                public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                    // A transport failure is reported as a cancellation even when a stored copy
                    // was already delivered.
                    deliverCancelled(callback);
                }
            });

        }


    }



}
