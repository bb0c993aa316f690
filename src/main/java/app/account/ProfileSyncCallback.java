/*
 * Middle step of refreshMembership. It takes the access token from the AuthInfo that
 * validateAccount returns and the user id from the stored session's remark, then requests user
 * info. MembershipFetchListener handles the reply and keeps this object to reach the manager and
 * the caller's callback. A failed validation passes its message straight through.
 */
package app.account;

import app.model.AuthInfo;
import app.model.UserSession;
import app.callback.ResponseCallback;
import app.result.Result;
import app.net.ApiUrls;

class ProfileSyncCallback implements ResponseCallback {
	final AccountManager accountManager;
	final ResponseCallback callback;

	ProfileSyncCallback(AccountManager accountManager, ResponseCallback cbb) {
		this.accountManager = accountManager;
		this.callback = cbb;
	}

	@Override
	public void onResult(Result res) {
		if (!res.isSuccess())
			accountManager.deliverError(callback, res.getMessage());
		else {
			AuthInfo info = res.getData(AuthInfo.class);
			UserSession session = accountManager.getAccount();
			String token = info.getAccessToken();
			// The user id comes from the stored session's remark field, not from the AuthInfo.
			String userId = session.getRemark();

			String url = accountManager.manager.util().str().format(ApiUrls.userInfoUrl,
					token, userId);
			accountManager.manager.get(url, new MembershipFetchListener(this));
		}
	}
}
