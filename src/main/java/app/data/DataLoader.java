/*
 * getToken and getConfig return at once; only loadConfig reports through a callback, and the two
 * login calls return nothing.
 */
package app.data;

import app.callback.ResponseCallback;
import app.model.AppConfig;

/**
 * Token, app config and the sign-in entries of the word half (implemented by
 * clientimpl.AuthServiceImpl).
 */
public interface DataLoader {
    String getToken();

    AppConfig getConfig();

    void loadConfig(ResponseCallback callback);

    void loginQq();

    void loginUser();
}
