/*
 * Loads a task's course article with a cache-then-network pattern. A stored JSON response, keyed
 * by the request URL, is delivered first when present; then the network response is delivered and,
 * on success, stored. Logged-in users use TASK_LOGGED through getAndStore, and guests use
 * TASK_GUEST through a plain GET.
 */
package app.account;

import app.callback.ResponseCallback;
import app.config.ApiUrls;
import app.data.DataLoader;
import app.model.ApiResponse;
import app.model.CourseArticle;
import app.api.AccountApi;
import app.request.AppServices;
import app.request.BaseService;
import app.result.Result;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class TaskApi extends BaseService implements app.repository.TaskRepository {

    /**
     * The session service is fetched once at construction and asked for the login state on every
     * request.
     */
    AccountApi settings;

    public TaskApi(MQManager manager) {
        super(manager);
        this.settings = AppServices.get(manager).newSessionService();
    }

    @Override
    public void requestTask(final String taskId, boolean loadCached, final ResponseCallback callback) {
        // The token comes from the auth service and is embedded in both URLs, so it is part of the
        // cache key.
        final DataLoader session = AppServices.get(manager).newAuthService();
        if (settings.isLoggedIn()) {
            final String url = manager.util().str().format(ApiUrls.TASK_LOGGED, taskId, manager.appVersion(), session.getToken());
            boolean isDeliverCached = false;

            // On the logged-in path the stored copy is read only when loadCached is true.
            if (loadCached) {
                String jsonString = manager.prop(url, String.class);
                if (manager.util().str().isNotBlank(jsonString)) {
                    ApiResponse output = ApiResponse.parseResponse(manager, jsonString);
                    if (output.isSuccess()) {

                        // A cache hit passes true here. The network result then passes !cached, so
                        // the flags run true then false, or a single true on a miss.
                        deliverValue(callback, output.getObject(CourseArticle.class), true);
                        isDeliverCached = true;
                    }
                }
            }


            final boolean cached = isDeliverCached;
            getAndStore(url, true, new ResponseCallback() {
                @Override
                public void onResult(Result output) {
                    if (output.isSuccess()) {
                        // Success needs both the transport result and the nested ApiResponse to
                        // succeed; each failure reports its own message.
                        ApiResponse output2 = output.getData(ApiResponse.class);
                        if (output2.isSuccess()) {
                            deliverValue(callback, output2.getObject(CourseArticle.class), !cached);
                        } else {
                            deliverError(callback, output2.getMessage());
                        }
                    } else {
                        deliverError(callback, output.getMessage());
                    }
                }
            });
        } else {
            final String url = manager.util().str().format(ApiUrls.TASK_GUEST, taskId, manager.appVersion(), session.getToken());
            boolean isDeliverCached = false;

            // The guest path ignores loadCached and always reads the stored copy first.
            String jsonString = manager.prop(url, String.class);
            if (manager.util().str().isNotBlank(jsonString)) {
                ApiResponse output = ApiResponse.parseResponse(manager, jsonString);
                if (output.isSuccess()) {
                    deliverValue(callback, output.getObject(CourseArticle.class), true);
                    isDeliverCached = true;
                }
            }

            final boolean cached = isDeliverCached;
            manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
                @Override
                public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                    ApiResponse output = ApiResponse.parseResponse(manager, result.getResult());
                    if (output.isSuccess()) {
                        // Only a successful server response is stored, replacing any earlier copy
                        // under the same URL.
                        manager.prop(url, result.getResult());
                        deliverValue(callback, output.getObject(CourseArticle.class), !cached);
                    } else {
                        deliverError(callback, output.getMessage());
                    }
                }

                @Override
                public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                    // A transport failure goes to deliverError, as on the logged-in path. A stored copy
                    // delivered earlier stays the only data the callback received.
                    deliverError(callback, "网络连接失败，请稍后再试");
                }
            });
        }
    }
}
