/*
 * Keeps the app's signed-in account. Login, registration, token checks and refreshes go out as
 * HTTP requests through the inherited manager, and their outcomes reach the caller through the
 * BaseApi callback helpers. The stored AuthResultModel, held by the storage service from
 * AppServices, is the shared state that the methods read or rewrite, and being logged in means
 * only that this stored value is non-null. refreshAuth is the central path. It verifies the
 * current token, or fetches a new one when the token is due, and clears the stored result if the
 * refresh is rejected. fetchUserInfo runs that path and passes the outcome on through
 * UserRefreshCallback.
 */
package app.content;

import com.mimevan.ppt.main.activity.BaseActivity;
import com.mimevan.ppt.main.activity.LoginActivity;
import com.mimevan.ppt.model.request.UserResgisterModel;
import com.mimevan.ppt.model.response.AuthResultModel;
import com.mimevan.ppt.model.response.ResponseApiModel;
import com.mimevan.ppt.model.response.UserAuthModel;
import com.mimevan.ppt.model.response.UserModel;

import java.util.HashMap;

import app.request.AppServices;
import api.BaseApi;
import callback.ResultCallback;
import app.config.ApiUrls;
import app.result.Result;
import manager.UserAuthManager;
import util.Validator;
import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

import org.json.JSONObject;

/**
 * Builds on BaseApi for the manager and the callback helpers, and backs every UserAuthManager
 * query with the stored AuthResultModel rather than with fields of its own.
 */
public class AccountRepository extends BaseApi implements UserAuthManager {
    public AccountRepository(MQManager $) {
        super($);
    }

    /**
     * Replaces the whole stored result, unlike saveUserAuth and saveUser below, which patch one
     * part of an existing one.
     */
    private void saveAuthResult(AuthResultModel authResult) {
        AppServices.get(manager).storage().saveAuthResult(authResult);
    }

    /**
     * Patches the stored result only: a null token or an empty store makes this do nothing, so a
     * refreshed token can never create a login state by itself.
     */
    private void saveUserAuth(UserAuthModel userAuth) {
        if (userAuth == null) {
            return;
        }

        final AuthResultModel authResult = getAuthResult();

        if (authResult == null) {
            return;
        }

        authResult.setUserAuth(userAuth);

        AppServices.get(manager).storage().saveAuthResult(authResult);
    }

    private void clearAuth() {
        AppServices.get(manager).storage().clearAuthResult();
    }

    /**
     * Same read-modify-write as saveUserAuth, here for the user profile, and it is likewise
     * skipped when nothing is stored.
     */
    final void saveUser(UserModel user) {
        if (user == null) {
            return;
        }

        final AuthResultModel authResult = getAuthResult();

        if (authResult == null) {
            return;
        }

        authResult.setUser(user);

        AppServices.get(manager).storage().saveAuthResult(authResult);
    }

    /**
     * Exchanges the old token, formatted into the refresh URL, for a new UserAuthModel and stores
     * it. The callback gets a success with no data, so callers must read the new token back from
     * the store.
     */
    private void fetchUserAuth(String oldToken, ResultCallback callback) {
        final String url = manager.util().str().format(ApiUrls.AUTH_REFRESH, oldToken);

        manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                callbackNetworkFailure(callback);
            }

            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                final ResponseApiModel response = ResponseApiModel.create(manager, result.getResult());

                if (response.isSuccess()) {
                    final UserAuthModel userAuth = response.getData(UserAuthModel.class);

                    saveUserAuth(userAuth);
                    callbackSuccess(callback);
                } else {
                    callbackError(callback, response.getMessage());
                }
            }
        });
    }

    /**
     * The nested callback rereads the store after the fetch because fetchUserAuth delivers no
     * data. If the store was emptied while the request ran, a success falls through to the later
     * branches.
     */
    void refreshUserAuth(UserAuthModel userAuth, ResultCallback callback) {
        fetchUserAuth(userAuth.getToken(), new ResultCallback() {
            @Override
            public void onResult(Result result) {
                final AuthResultModel authResult = getAuthResult();

                if (result.isSuccess() && authResult != null) {
                    callbackSuccessData(callback, authResult.getUserAuth());
                } else if (result.isQuiet()) {
                    callbackNetworkFailure(callback);
                } else {
                    // Any other failure drops the stored login, and the caller is told to log in
                    // again.
                    clearAuth();
                    callbackError(callback, "账号已经过期，请重新登录~");
                }
            }
        });
    }

    @Override
    public void checkAccountExists(String account, ResultCallback callback) {
        // An account that fails validation is rejected locally, and no request is sent.
        if (Validator.isValidAccount(account)) {
            final String s = manager.util().str().format(ApiUrls.ACCOUNT_EXISTS, account, "2");

            manager.get(s, new MQHttpRequestManager.MQHttpRequestListener() {
                @Override
                public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                    callbackNetworkFailure(callback);
                }

                @Override
                public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                    final ResponseApiModel response = ResponseApiModel.create(manager, result.getResult());

                    if (response.isSuccess()) {
                        // An "exist" value of 1 yields true and any other integer yields false. A
                        // missing or unreadable field throws, and control falls through to the
                        // error below with the server's message.
                        final JSONObject jsonObject = manager.util().json().parse(response.getData());

                        try {
                            callbackSuccessData(callback, jsonObject.getInt("exist") == 1);
                            return;
                        } catch (Exception e) {
                            // unreadable data is reported with the server message below
                        }
                    }

                    callbackError(callback, response.getMessage());
                }
            });
        } else {
            callbackError(callback, "请输入正确的手机号码或邮箱");
        }
    }

    @Override
    public void logout() {
        // Only the local store is cleared; the server is not contacted.
        clearAuth();
    }

    /**
     * A success here means only that the server accepted the token, and no data is returned.
     */
    public void verifyToken(String token, ResultCallback callback) {
        final String s = manager.util().str().format(ApiUrls.TOKEN_VERIFY, token);

        manager.get(s, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                callbackNetworkFailure(callback);
            }

            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                final ResponseApiModel response = ResponseApiModel.create(manager, result.getResult());

                if (response.isSuccess()) {
                    callbackSuccess(callback);
                } else {
                    callbackError(callback, response.getMessage());
                }
            }
        });
    }

    @Override
    public void login(String account, String password, ResultCallback callback) {
        // Account and then password are checked, and the first failing check ends the call with
        // its own message.
        if (!Validator.isValidAccount(account)) {
            callbackError(callback, "手机号或邮箱格式不正确");
            return;
        }

        if (!Validator.isValidPassword(password)) {
            callbackError(callback, "密码格式不正确");
            return;
        }

        final String domain = AppServices.get(manager).appManager().getDomain();
        final String s = manager.util().str().format(ApiUrls.LOGIN, account, "2", domain);
        // The password travels in the POST body, while the account and domain are formatted into
        // the URL.
        final HashMap<String, String> body = new HashMap<>();
        body.put("password", password);

        manager.post(s, body, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                callbackNetworkFailure(callback);
            }

            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                final ResponseApiModel response = ResponseApiModel.create(manager, result.getResult());

                if (response.isSuccess()) {
                    final AuthResultModel authResult = response.getData(AuthResultModel.class);

                    // The store is written before the caller is notified, and the callback also
                    // receives the same model as data.
                    saveAuthResult(authResult);
                    callbackSuccessData(callback, authResult);
                } else {
                    callbackError(callback, response.getMessage());
                }
            }
        });
    }

    @Override
    public boolean isLoggedIn() {
        // No expiry check is made here: any stored result, even one with a due token, counts as
        // logged in.
        return AppServices.get(manager).storage().getAuthResult() != null;
    }

    @Override
    public UserModel getUser() {
        final AuthResultModel authResult = AppServices.get(manager).storage().getAuthResult();

        if (authResult != null) {
            return authResult.getUser();
        }

        return null;
    }

    @Override
    public void refreshAuth(ResultCallback callback) {
        final AuthResultModel authResult = AppServices.get(manager).storage().getAuthResult();

        // A missing login is reported through callbackFailure rather than callbackError.
        if (authResult == null) {
            callbackFailure(callback, "您还没有登录~");
            return;
        }

        // A token already due skips verification and goes straight to a refresh.
        if (authResult.isAuthDue()) {
            refreshUserAuth(authResult.getUserAuth(), callback);
        } else {
            // Otherwise the token is verified first. Any non-success, whether a rejection or a
            // network failure, still leads to a refresh attempt, so an unverified token always
            // gets one refresh before the user is logged out.
            verifyToken(authResult.getUserAuth().getToken(), new ResultCallback() {
                @Override
                public void onResult(Result result) {
                    if (result.isSuccess()) {
                        // Hands back the token captured when refreshAuth began, which verification
                        // has just confirmed.
                        callbackSuccessData(callback, authResult.getUserAuth());
                    } else {
                        refreshUserAuth(authResult.getUserAuth(), callback);
                    }
                }
            });
        }
    }

    @Override
    public void fetchUserInfo(ResultCallback callback) {
        refreshAuth(new UserRefreshCallback(this, callback));
    }

    @Override
    public void register(String username, String password, String confirmPassword, String nickname, ResultCallback callback) {
        // The stored open time is formatted into the register URL. A value of 0 is treated as
        // unrecorded and replaced by the current time from the date utility.
        long time = AppServices.get(manager).storage().getOpenTime();

        if (time == 0) {
            time = manager.util().date().time();
        }

        final String url = manager.util().str().format(ApiUrls.REGISTER, time);
        final UserResgisterModel model = new UserResgisterModel(manager);

        model.setNickname(nickname);
        model.setUsername(username);
        model.setPassword(password);

        // Checks run in order (username, nickname, password, confirmation), and only the first
        // failure is reported. The request is sent only when all four pass.
        if (!Validator.isValidAccount(model.getUsername())) {
            callbackError(callback, "请输入正确的手机号码或者邮箱");
        } else if (manager.util().str().isBlank(model.getNickname())) {
            callbackError(callback, "请设置昵称");
        } else if (!Validator.isValidPassword(password)) {
            callbackError(callback, "密码长度必须大于6位");
        } else if (!password.equals(confirmPassword)) {
            callbackError(callback, "两次输入的密码不一致");
        } else {
            manager.post(url, model.toBody(), new MQHttpRequestManager.MQHttpRequestListener() {
                @Override
                public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                    callbackNetworkFailure(callback);
                }

                @Override
                public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                    final ResponseApiModel response = ResponseApiModel.create(manager, result.getResult());

                    if (response.isSuccess()) {
                        // Success passes on the server's message only. Nothing is stored, so
                        // registering does not log the user in.
                        callbackSuccessMessage(callback, response.getMessage());
                    } else {
                        callbackError(callback, response.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public AuthResultModel getAuthResult() {
        return AppServices.get(manager).storage().getAuthResult();
    }

    @Override
    public boolean requireLogin() {
        // When not logged in, this opens the login screen from the current BaseActivity, shows a
        // toast, and returns false, so callers can use the result to stop the action.
        if (isLoggedIn()) {
            return true;
        }

        LoginActivity.open(manager.getActivity(BaseActivity.class));
        manager.toast("您还没有登录，请先去登录账号！");

        return false;
    }
}
