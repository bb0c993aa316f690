/*
 * Declares the account check, log-in, registration, auth refresh and user fetch as calls that
 * answer through a ResultCallback, next to synchronous queries for the logged-in state, the user
 * and the stored auth result.
 */
package manager;

import callback.ResultCallback;
import com.mimevan.ppt.model.response.AuthResultModel;
import com.mimevan.ppt.model.response.UserModel;

/**
 * The signed-in user of the ppt half: log-in, registration, the stored auth and its token check.
 */
public interface UserAuthManager {
    void checkAccountExists(String account, ResultCallback callback);

    void logout();

    void login(String account, String password, ResultCallback callback);

    boolean isLoggedIn();

    UserModel getUser();

    void refreshAuth(ResultCallback callback);

    void fetchUserInfo(ResultCallback callback);

    void register(String username, String password, String confirmPassword, String nickname, ResultCallback callback);

    AuthResultModel getAuthResult();

    boolean requireLogin();
}
