/*
 * Handles the user-info reply at the end of the refreshMembership chain. On success it parses a
 * UserInfo, merges it into the stored session through saveMembership, then hands it to the
 * callback that ProfileSyncCallback holds. A server failure becomes an error and a transport
 * failure becomes a cancellation.
 */
package app.account;

import app.model.ApiResponse;
import app.model.UserInfo;

import m.query.manager.MQHttpRequestManager;

class MembershipFetchListener implements MQHttpRequestManager.MQHttpRequestListener {
	final ProfileSyncCallback profileSync;

	MembershipFetchListener(ProfileSyncCallback profileSync) {

		this.profileSync = profileSync;
	}

	@Override
	public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
		ApiResponse res = ApiResponse.parseResponse(
				profileSync.accountManager.manager, result.getResult());
		if (res.isSuccess()) {
			UserInfo info = res.getObject(UserInfo.class);
			profileSync.accountManager.saveMembership(info);
			profileSync.accountManager.deliverData(profileSync.callback, info);
		} else
			profileSync.accountManager.deliverError(profileSync.callback,
					res.getMessage());
	}

	@Override
	public void onFailure(MQHttpRequestManager.MQHttpResult result) {
		profileSync.accountManager.deliverCancelled(profileSync.callback);
	}
}
