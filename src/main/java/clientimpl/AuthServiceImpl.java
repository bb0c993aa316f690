/*
 * Serves the word half's session and config data. The token comes from the current account
 * session. The app config is fetched from the server, stored raw under CONFIG_KEY and parsed again
 * on each getConfig. loginQq chains a QQ authorization into a server sign-in behind a loading
 * indicator, and loginUser replaces the current screen with the account sign-in screen.
 */
package clientimpl;

import app.api.ThirdPartyLoginApi;
import app.callback.ResponseCallback;
import app.data.DataLoader;
import app.model.ApiResponse;
import app.model.AppConfig;
import app.model.TextBundle;
import app.model.UserSession;
import app.request.AppServices;
import app.request.BaseService;
import app.result.Result;
import app.settings.ApiUrls;
import app.ui.BaseActivity2;
import app.ui.LoginActivity2;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

/**
 * Token and app config of the word half, and its QQ and account sign-in entries.
 */
public class AuthServiceImpl extends BaseService implements DataLoader {
    /**
     * Property key under which the last successful config response body is kept; loadConfig writes
     * it and getConfig reads it.
     */
    static final String CONFIG_KEY = "APP_PROP_WORD_CONFIG";

    public AuthServiceImpl(MQManager manager) {
        super(manager);
    }

    /**
     * The access token of the signed-in account, "" for a guest.
     */
    @Override
    public String getToken() {
        UserSession session = AppServices.get(manager).accountStore().current();
        if (session == null || session.getAuthInfo() == null) {
            return "";
        }
        // Returns the session's token as it is; only a missing session or missing auth info gives
        // "".
        return session.getAuthInfo().getAccessToken();
    }

    /**
     * The config last loaded, null before the first load.
     */
    @Override
    public AppConfig getConfig() {
        ApiResponse response = ApiResponse.loadResponse(manager, CONFIG_KEY);
        // Parses the stored body again on every call; a stored response that is missing or
        // unsuccessful gives null.
        return response != null && response.isSuccess() ? response.getObject(AppConfig.class) : null;
    }

    @Override
    public void loadConfig(final ResponseCallback callback) {
        // Fills {0} with the app version and {1} with the channel name.
        String url = manager.util().str().format(ApiUrls.APP_CONFIG, manager.appVersion(),
                AppServices.get(manager).appManager().getChannelName());
        manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ApiResponse response = ApiResponse.parseResponse(manager, result.getResult());
                if (response.isSuccess()) {
                    // Only a successful body is stored, so a failed load leaves the previous
                    // config in place for getConfig.
                    manager.prop(CONFIG_KEY, result.getResult());
                    deliverData(callback, response.getObject(AppConfig.class));
                } else {
                    deliverError(callback, response.getMessage());
                }
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                // A network failure reports a fixed message saying the connection failed and
                // asking the user to try again later.
                deliverError(callback, "网络连接失败，请稍后再试");
            }
        });
    }

    /**
     * Signs in with QQ (ShareSDK) and then with the server; the screen closes once signed in.
     */
    @Override
    public void loginQq() {
        // Every exit below closes this indicator: at once when authorization fails, otherwise once
        // the server answers.
        manager.openLoading();
        AppServices.get(manager).newUploadService().authorize("QQ", new ThirdPartyLoginApi.LoginCallback() {
            @Override
            public void onResult(int state, TextBundle bundle) {
                // State 1 means success. State 0 is a cancelled authorization and is toasted as
                // such; any other state is toasted as an authorization failure.
                if (state != 1) {
                    manager.closeLoading();
                    manager.toast(state == 0 ? "取消授权" : "授权失败");
                    return;
                }
                // The bundle's first, third and second values are passed in that order.
                AppServices.get(manager).newSessionService().loginWithThirdParty("QQ", bundle.getFirst(), bundle.getThird(), bundle.getSecond(), new ResponseCallback() {
                    @Override
                    public void onResult(Result result) {
                        manager.closeLoading();
                        if (result.isSuccess()) {
                            // The screen closes only when the server sign-in succeeds; otherwise
                            // the server's message is shown and the screen stays open.
                            manager.getActivity().finish();
                        } else {
                            manager.toast(result.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * Closes the screen it is called from, as 注册 there does, and opens the account and password sign-in.
     */
    @Override
    public void loginUser() {
        // finish only marks this screen to close, so it can still start the sign-in screen on the
        // next line.
        manager.getActivity().finish();
        manager.getActivity(BaseActivity2.class).startActivityAnimate(LoginActivity2.class);
    }
}
