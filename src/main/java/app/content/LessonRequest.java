package app.content;

import com.mimevan.ppt.model.response.LessonModel;
import com.mimevan.ppt.model.response.ResponseApiModel;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

import app.result.Result;
import constants.ApiUrls;
import base.AppServices;
import base.BaseApi;
import managers.AppManager;
import callbacks.ResultCallback;
import api.LessonApi;
import api.UserAuthManager;

/**
 * The session is taken once, in the constructor, so later calls use that same auth instance.
 */
public class LessonRequest extends BaseApi implements LessonApi {
    UserAuthManager session;

    public LessonRequest(MQManager mq) {
        super(mq);

        session = AppServices.of(this.mq).userAuth();
    }

    @Override
    public void loadLessons(String lessonId, boolean fromCache, final ResultCallback callback) {
        AppManager appManager = AppServices.of(mq).appManager();
        if (session.isLogin()) {
            // The URL includes the app version and machine id, so cache entries are tied to both.
            String authUrl = mq.util().str().format(ApiUrls.LESSON_DETAIL_AUTH_URL, lessonId, mq.appVersion(), appManager.getMachineId());

            boolean loadedFromCache = false;

            if (fromCache) {
                String cache = mq.prop(authUrl, String.class);
                if (mq.util().str().isNotBlank(cache)) {
                    ResponseApiModel responseApiModel = ResponseApiModel.create(mq, cache);
                    if (responseApiModel.isSuccess()) {
                        LessonModel writingModel = responseApiModel.getData(LessonModel.class);
                        callBackSuccessData(callback, writingModel, true);

                        loadedFromCache = true;
                    }
                }
            }

            final boolean f = loadedFromCache;
            // On the logged-in path, the fresh response is not written to the prop cache here.
            getWithAuthOption(authUrl, true, new ResultCallback() {
                @Override
                public void onResult(Result res) {
                    if (res.isFailure()) {
                        ResponseApiModel responseApiModel = res.getData(ResponseApiModel.class);
                        if (responseApiModel.isSuccess()) {
                            LessonModel writingModel = responseApiModel.getData(LessonModel.class);
                            // !f marks a fresh result as a first delivery only when no cached copy
                            // was sent.
                            callBackSuccessData(callback, writingModel, !f);
                        } else {
                            callBackError(callback, responseApiModel.getMessage());
                        }
                    } else {
                        callBackError(callback, res.getMessage());
                    }
                }
            });
        } else {
            String url = mq.util().str().format(ApiUrls.LESSON_DETAIL_URL, lessonId, mq.appVersion(), appManager.getMachineId());

            boolean loadedFromCache = false;

            // Unlike the logged-in path, the cache is always read here, whatever fromCache says.
            String cache = mq.prop(url, String.class);
            if (mq.util().str().isNotBlank(cache)) {
                ResponseApiModel responseApiModel = ResponseApiModel.create(mq, cache);
                if (responseApiModel.isSuccess()) {
                    LessonModel record = responseApiModel.getData(LessonModel.class);
                    callBackSuccessData(callback, record, true);

                    loadedFromCache = true;
                }
            }

            final boolean f = loadedFromCache;
            mq.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
                @Override
                public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                    ResponseApiModel responseApiModel = ResponseApiModel.create(mq, result.getResult());
                    if (responseApiModel.isSuccess()) {
                        // Only a response the API marks as successful overwrites the cached copy.
                        mq.prop(url, result.getResult());
                        LessonModel writingModel = responseApiModel.getData(LessonModel.class);
                        callBackSuccessData(callback, writingModel, !f);
                    } else {
                        callBackError(callback, responseApiModel.getMessage());
                    }
                }

                @Override
                public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                    callBackFailure(callback);
                }
            });
        }
    }
}
