/*
 * A contract only. Requests answer through ResponseCallback, while isLoggedIn, getMembership,
 * getAccount and ensureLoggedIn return at once from whatever the implementer keeps.
 */
package app.api;

import app.callback.ResponseCallback;
import app.model.UserInfo;
import app.model.UserSession;

/**
 * Sign-in state and account requests of the word half (implemented by app.account.AccountManager).
 */
public interface AccountApi {
    void checkAccountExists(String account, ResponseCallback cb);

    void validateAccount(ResponseCallback cb);

    void login(String account, String password, ResponseCallback cb);

    void loginWithThirdParty(String platform, String uid, String name, String icon, ResponseCallback cb);

    /**
     * confirmPassword is passed alongside password; whether the two are compared is up to the
     * implementer.
     */
    void register(String account, String password, String confirmPassword, String nickName, ResponseCallback cb);

    boolean isLoggedIn();

    void refreshMembership(ResponseCallback cb);

    UserInfo getMembership();

    UserSession getAccount();

    boolean ensureLoggedIn();
}
