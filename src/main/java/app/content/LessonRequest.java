/*
 * Loads one lesson's detail. A logged-in session uses the authenticated URL and BaseApi.httpGet;
 * otherwise the plain URL and manager.get are used. Either branch may first deliver a cached copy
 * keyed by its URL and then always requests fresh data, so the callback can fire twice. Both URLs
 * embed the lesson id, app version and machine id, so any change in these gives a different cache
 * key.
 */
package app.content;

import com.mimevan.ppt.model.response.LessonModel;
import com.mimevan.ppt.model.response.ResponseApiModel;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

import app.result.Result;
import constants.ApiUrls;
import app.request.AppServices;
import api.BaseApi;
import managers.AppManager;
import callback.ResultCallback;
import api.LessonApi;
import manager.UserAuthManager;

public class LessonRequest extends BaseApi implements LessonApi {
    /**
     * Captured once at construction, so AppServices must already be available for this manager
     * when the object is built; the same session object is checked on every call.
     */
    UserAuthManager session;

    public LessonRequest(MQManager manager) {
        super(manager);

        session = AppServices.get(this.manager).user();
    }

    @Override
    public void loadLessons(String lessonId, boolean fromCache, final ResultCallback callback) {
        AppManager appManager = AppServices.get(manager).appManager();
        if (session.isLoggedIn()) {
            String authUrl = manager.util().str().format(ApiUrls.LESSON_DETAIL_AUTH_URL, lessonId, manager.appVersion(), appManager.getMachineId());

            boolean loadedFromCache = false;

            // In this branch fromCache controls whether the cache is read at all.
            if (fromCache) {
                String cache = manager.prop(authUrl, String.class);
                if (manager.util().str().isNotBlank(cache)) {
                    ResponseApiModel responseApiModel = ResponseApiModel.create(manager, cache);
                    if (responseApiModel.isSuccess()) {
                        LessonModel writingModel = responseApiModel.getData(LessonModel.class);
                        callbackSuccessData(callback, writingModel, true);

                        loadedFromCache = true;
                    }
                }
            }

            // A final copy is needed because the anonymous callback can only capture effectively
            // final variables.
            final boolean f = loadedFromCache;
            httpGet(authUrl, true, new ResultCallback() {
                @Override
                public void onResult(Result res) {
                    if (res.isSuccess()) {
                        ResponseApiModel responseApiModel = res.getData(ResponseApiModel.class);
                        if (responseApiModel.isSuccess()) {
                            LessonModel writingModel = responseApiModel.getData(LessonModel.class);
                            // !f is true only when no cached lesson was delivered first; after a
                            // cached delivery this passes false.
                            callbackSuccessData(callback, writingModel, !f);
                        } else {
                            callbackError(callback, responseApiModel.getMessage());
                        }
                    } else {
                        callbackError(callback, res.getMessage());
                    }
                }
            });
        } else {
            String url = manager.util().str().format(ApiUrls.LESSON_DETAIL_URL, lessonId, manager.appVersion(), appManager.getMachineId());

            boolean loadedFromCache = false;

            // This branch reads the cache whatever fromCache says.
            String cache = manager.prop(url, String.class);
            if (manager.util().str().isNotBlank(cache)) {
                ResponseApiModel responseApiModel = ResponseApiModel.create(manager, cache);
                if (responseApiModel.isSuccess()) {
                    LessonModel record = responseApiModel.getData(LessonModel.class);
                    callbackSuccessData(callback, record, true);

                    loadedFromCache = true;
                }
            }

            final boolean f = loadedFromCache;
            manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
                @Override
                public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                    ResponseApiModel responseApiModel = ResponseApiModel.create(manager, result.getResult());
                    if (responseApiModel.isSuccess()) {
                        // Only successful bodies are cached, so an error response keeps the
                        // previous good copy.
                        manager.prop(url, result.getResult());
                        LessonModel writingModel = responseApiModel.getData(LessonModel.class);
                        callbackSuccessData(callback, writingModel, !f);
                    } else {
                        callbackError(callback, responseApiModel.getMessage());
                    }
                }

                @Override
                public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                    // Network failure is reported even after a cached lesson was delivered.
                    callbackNetworkFailure(callback);
                }
            });
        }
    }
}
