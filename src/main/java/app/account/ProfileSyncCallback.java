package app.account;

import app.model.AuthInfo;
import app.model.UserSession;
import app.callback.ResponseCallback;
import app.result.ServiceResult;
import app.net.ApiUrls;

class ProfileSyncCallback implements ResponseCallback {
	final AccountManager accountManager;
	final ResponseCallback callback;

	ProfileSyncCallback(AccountManager accountManager, ResponseCallback cbb) {
		this.accountManager = accountManager;
		this.callback = cbb;
	}

	@Override
	public void onResponse(ServiceResult res) {
		if (!res.isSuccess())
			accountManager.fail(callback, res.getMessage());
		else {
			AuthInfo info = res.getObject(AuthInfo.class);
			UserSession session = accountManager.getAccount();
			String token = info.getAccessToken();
			String userId = session.getRemark();

			String url = accountManager.manager.util().str().format(ApiUrls.userInfoUrl,
					token, userId);
			accountManager.manager.get(url, new MembershipFetchListener(this));
		}
	}
}
