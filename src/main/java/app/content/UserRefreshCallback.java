/*
 * Receives refreshAuth's result for fetchUserInfo. On success it requests user info with the fresh
 * token and the stored third type, and hands the reply to UserInfoCallback; on failure it passes
 * the message to the wrapped callback.
 */
package app.content;

import com.mimevan.ppt.model.response.UserAuthModel;

import callback.ResultCallback;
import app.config.ApiUrls;
import app.result.Result;

class UserRefreshCallback implements ResultCallback {
    final AccountRepository accountRepository;
    final ResultCallback callback;

    UserRefreshCallback(AccountRepository repository, ResultCallback callbackParam) {
        accountRepository = repository;
        callback = callbackParam;
    }

    @Override
    public void onResult(Result result) {
        if (result.isSuccess()) {
            final String token = result.getData(UserAuthModel.class).getToken();

            // Relies on a stored auth result still being present when the refresh completes.
            final String thirdType = accountRepository.getAuthResult().getThirdType();
            final String url = accountRepository.manager.util().str().format(ApiUrls.USER_INFO, token, thirdType);

            accountRepository.manager.get(url, new UserInfoCallback(this));
        } else {
            accountRepository.callbackError(callback, result.getMessage());
        }
    }
}
