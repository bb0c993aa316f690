/*
 * Final step of fetchUserInfo. It parses the user info response, merges the UserModel into the
 * stored login state through saveUser, and delivers it to the caller's callback held in
 * UserRefreshCallback. A network failure or a server refusal goes to that same callback.
 */
package app.content;

import com.mimevan.ppt.model.response.ResponseApiModel;
import com.mimevan.ppt.model.response.UserModel;

import m.query.manager.MQHttpRequestManager;

class UserInfoCallback implements MQHttpRequestManager.MQHttpRequestListener {
    final UserRefreshCallback refreshCallback;

    UserInfoCallback(UserRefreshCallback refresh) {
        refreshCallback = refresh;
    }

    @Override
    public void onFailure(MQHttpRequestManager.MQHttpResult result) {
        refreshCallback.accountRepository.callbackNetworkFailure(refreshCallback.callback);
    }

    @Override
    public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
        final ResponseApiModel response =
                ResponseApiModel.create(refreshCallback.accountRepository.manager, result.getResult());

        if (response.isSuccess()) {
            final UserModel userModel = response.getData(UserModel.class);

            // Saving first lets getUser return the new profile inside the caller's handler;
            // saveUser stores nothing when no one is logged in.
            refreshCallback.accountRepository.saveUser(userModel);
            refreshCallback.accountRepository.callbackSuccessData(refreshCallback.callback, userModel);
        } else {
            refreshCallback.accountRepository.callbackError(refreshCallback.callback, response.getMessage());
        }
    }
}
