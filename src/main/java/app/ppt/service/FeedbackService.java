/*
 * Sends user feedback to the server with POST. submitFeedback rejects blank text locally. When a
 * signed-in user is known, it adds that user's name, phone and email. It then posts the form and
 * maps the reply through handleFeedbackResult to success or an error message.
 */
package app.ppt.service;

import com.mimevan.ppt.model.response.ResponseApiModel;
import com.mimevan.ppt.model.response.UserModel;

import app.result.Result;

import config.ApiUrls;

import app.request.AppServices;
import api.BaseApi;

import java.util.HashMap;

import m.query.main.MQManager;

import callback.ResultCallback;

public class FeedbackService extends BaseApi {

    private FeedbackService(MQManager manager) {
        super(manager);
    }

    public static FeedbackService create(MQManager manager) {
        return new FeedbackService(manager);
    }

    public void submitFeedback(String content, ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("content", content);

        // The content is already in the map, but a blank value returns here with an error message
        // and no request is sent.
        if (manager.util().str().isBlank(content)) {
            callbackError(callback, "请输入意见反馈内容");
            return;
        }

        // With no signed-in user, the form carries only the content field.
        UserModel userModel = AppServices.get(manager).user().getUser();
        if (userModel != null) {
            params.put("name", userModel.getNickName());
            params.put("phone", userModel.getMobile());
            params.put("email", userModel.getEmail());
        }

        String url = manager.util().str().format(ApiUrls.FEEDBACK, "2");
        httpPost(url, params, result -> handleFeedbackResult(callback, result));
    }

    /**
     * Success carries no data. A failed transport or a false server flag gives the matching
     * message.
     */
    private void handleFeedbackResult(ResultCallback callback, Result result) {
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
