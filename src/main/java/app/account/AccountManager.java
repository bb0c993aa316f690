/*
 * Manages the signed-in account by pairing HTTP calls made through the manager with a shared
 * account store reached via AppServices. Login, third-party login and profile fetches write the
 * parsed session or profile into that store, and the read methods return whatever it currently
 * holds. Every network call answers through one callback: server-side failures become errors
 * carrying the response message, and transport failures become cancellations. Validation first
 * tries a cheap verification call and falls back to a profile fetch, which either refreshes the
 * stored credentials or clears the account.
 */
package app.account;

import org.json.JSONObject;

import java.util.HashMap;

import app.request.AppServices;
import app.request.BaseService;
import app.model.ApiResponse;
import app.model.AuthInfo;
import app.model.UserInfo;
import app.model.UserSession;
import app.ui.BaseActivity2;
import app.ui.LessonVideoActivity;
import app.ui.LoginActivity2;
import app.callback.ResponseCallback;
import app.result.Result;
import app.api.AccountApi;
import app.request.LoginRequest;
import app.request.RegisterRequest;
import util.Validator;
import app.net.ApiUrls;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class AccountManager extends BaseService implements AccountApi {

	public AccountManager(MQManager manager) {
		super(manager);
	}

	private void saveAccount(UserSession session) {
		AppServices.get(manager).accountStore().store(session);
	}

	/**
	 * Only updates a session that already exists, so a profile fetched while logged out is dropped
	 * rather than creating a partial session.
	 */
	private void saveProfile(AuthInfo profile) {
		if (profile == null)
			return;

		UserSession session = getAccount();
		if (session == null)
			return;

		session.setAuthInfo(profile);
		AppServices.get(manager).accountStore().store(session);
	}

	private void clearAccount() {
		AppServices.get(manager).accountStore().clear();
	}

	/**
	 * Package-visible so code outside this class can write user info into the stored session; like
	 * saveProfile it does nothing when either the info or the current session is null.
	 */
	final void saveMembership(UserInfo info) {
		if (info == null)
			return;

		UserSession session = getAccount();
		if (session == null)
			return;

		session.setUserInfo(info);
		AppServices.get(manager).accountStore().store(session);
	}

	/**
	 * Stores the profile before reporting success, so a callback that reads getAccount afterwards
	 * sees the refreshed AuthInfo.
	 */
	private void fetchProfile(String token, final ResponseCallback cb) {
		String url = manager.util().str().format(ApiUrls.profileUrl, token);
		manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {

			@Override
			public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
				ApiResponse res = ApiResponse.parseResponse(manager,
						result.getResult());

				if (res.isSuccess()) {
					AuthInfo info = res.getObject(AuthInfo.class);
					saveProfile(info);

					deliverSuccess(cb);
				} else
					deliverError(cb, res.getMessage());
			}

			@Override
			public void onFailure(MQHttpRequestManager.MQHttpResult result) {
				deliverCancelled(cb);
			}
		});
	}

	public void fetchVerification(String token, final ResponseCallback cb) {
		String url = manager.util().str().format(ApiUrls.verificationUrl,
				token);
		manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {

			@Override
			public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
				ApiResponse res = ApiResponse.parseResponse(manager,
						result.getResult());

				if (res.isSuccess())
					deliverSuccess(cb);
				else
					deliverError(cb, res.getMessage());
			}

			@Override
			public void onFailure(MQHttpRequestManager.MQHttpResult result) {
				deliverCancelled(cb);
			}
		});
	}

	/**
	 * Reads the session inside the callback, after fetchProfile has saved, so the delivered
	 * AuthInfo is the updated one. A quiet result is passed on as a cancellation and leaves the
	 * account untouched. Any other failure, or a session removed meanwhile, clears the store and
	 * reports the expiry message.
	 */
	void validateSession(final AuthInfo auth,
			final ResponseCallback final_cb) {
		fetchProfile(auth.getAccessToken(), new ResponseCallback() {

			@Override
			public void onResult(Result res) {
				UserSession session = getAccount();
				if (res.isQuiet()) {
					deliverCancelled(final_cb);
				} else if (!res.isSuccess() || session == null) {
					clearAccount();
					deliverError(final_cb, "账号已经过期，请重新登录~");
				} else {
					AuthInfo updated = session.getAuthInfo();
					deliverData(final_cb, updated);
				}
			}
		});
	}

	@Override
	public void checkAccountExists(String account, final ResponseCallback cb) {
		if (!Validator.isValidAccount(account))
			deliverError(cb, "请输入正确的手机号码或邮箱");
		else {
			String url = manager.util().str().format(
					ApiUrls.checkAccountUrl, account, "1");
			manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {

				@Override
				public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
					ApiResponse res = ApiResponse.parseResponse(manager,
							result.getResult());

					if (!res.isSuccess())
						deliverError(cb, res.getMessage());
					else {
						// The data is expected to hold an integer "exist" field, where 1 means the
						// account is registered and any other value means it is not. A missing
						// field or unparseable data throws and is caught below, then reported as
						// an error with the server message.
						JSONObject json = manager.util().json()
								.parse(res.getData());
						try {
							deliverData(cb, json.getInt("exist") == 1);
						} catch (Exception e) {
							deliverError(cb, res.getMessage());
						}
					}
				}

				@Override
				public void onFailure(MQHttpRequestManager.MQHttpResult result) {
					deliverCancelled(cb);
				}
			});
		}
	}

	/**
	 * Three outcomes: no session gives a plain text result; an expired session goes straight to
	 * validateSession; otherwise the verification call is tried first.
	 */
	@Override
	public void validateAccount(final ResponseCallback cb) {
		final UserSession session = AppServices.get(manager).accountStore()
				.current();

		if (session == null)
			deliverText(cb, "您还没有登录~");
		else if (session.isExpired()) {
			validateSession(session.getAuthInfo(), cb);
		} else {
			fetchVerification(session.getAuthInfo().getAccessToken(),
					new ResponseCallback() {

						@Override
						public void onResult(Result res) {
							// Any non-success result from verification falls through to
							// validateSession, which may in turn clear the stored account.
							if (res.isSuccess())
								deliverData(cb, session.getAuthInfo());
							else
								validateSession(session.getAuthInfo(), cb);
						}
					});
		}
	}

	@Override
	public void login(String account, String password, final ResponseCallback cb) {

		if (!Validator.isValidAccount(account)) {
			deliverError(cb, "手机号或邮箱格式不正确");
			return;
		}

		if (!Validator.isValidPassword(password)) {
			deliverError(cb, "密码格式不正确");
			return;
		}

		// Account and machine id travel in the URL, while the password goes only in the POST body.
		String url = manager.util().str()
				.format(ApiUrls.loginUrl, account, "1",
						AppServices.get(manager).appManager().getMachineId());
		HashMap<String, String> body = new HashMap<>();
		body.put("password", password);
		manager.post(url, body, new MQHttpRequestManager.MQHttpRequestListener() {

			@Override
			public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
				ApiResponse res = ApiResponse.parseResponse(manager,
						result.getResult());

				if (!res.isSuccess())
					deliverError(cb, res.getMessage());
				else {
					UserSession session = res.getObject(UserSession.class);
					// The parsed session replaces whatever the store held before it is handed to
					// the callback.
					saveAccount(session);

					deliverData(cb, session);
				}
			}

			@Override
			public void onFailure(MQHttpRequestManager.MQHttpResult result) {
				deliverCancelled(cb);
			}
		});
	}

	@Override
	public void loginWithThirdParty(String platform, String uid, String name,
			String icon, final ResponseCallback cb) {
		String url = ApiUrls.thirdPartyLoginUrl;

		LoginRequest request = new LoginRequest(manager);
		request.setUid(uid);
		request.setNickname(name);
		request.setAvatar(icon);
		// The type is fixed at 0 for every third-party login, and only the platform string varies
		// between providers.
		request.setType(0);
		request.setPlatform(platform);

		manager.post(url, request.toParams(), new MQHttpRequestManager.MQHttpRequestListener() {

			@Override
			public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
				ApiResponse res = ApiResponse.parseResponse(manager,
						result.getResult());

				if (!res.isSuccess())
					deliverError(cb, res.getMessage());
				else {
					UserSession session = res.getObject(UserSession.class);
					saveAccount(session);

					deliverData(cb, session);
				}
			}

			@Override
			public void onFailure(MQHttpRequestManager.MQHttpResult result) {
				deliverCancelled(cb);
			}
		});
	}

	@Override
	public void register(String account, String password,
			String confirmPassword, String nickName, final ResponseCallback cb) {

		String url;
		// A stored last-update time of 0 means none was recorded, so the current time is used
		// instead. The URL is built before validation and is simply unused when a check fails.
		long stamp = AppServices.get(manager).accountStore().lastUpdate();
		if (stamp == 0)
			stamp = manager.util().date().time();

		url = manager.util().str().format(ApiUrls.registerUrl, stamp);
		RegisterRequest request = new RegisterRequest(manager);
		request.setNickname(nickName);
		request.setAccount(account);
		request.setPassword(password);

		// Checks run in this order and only the first failure is reported, so a bad account hides
		// a blank nickname or a password mismatch.
		if (!Validator.isValidAccount(request.getAccount()))
			deliverError(cb, "请输入正确的手机号码或者邮箱");
		else if (manager.util().str().isBlank(request.getNickname()))
			deliverError(cb, "请设置昵称");
		else if (!Validator.isValidPassword(password))
			deliverError(cb, "密码长度必须大于6位");
		else if (!password.equals(confirmPassword))
			deliverError(cb, "两次输入的密码不一致");
		else {
			manager.post(url, request.toParams(), new MQHttpRequestManager.MQHttpRequestListener() {

				@Override
				public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
					ApiResponse res = ApiResponse.parseResponse(manager,
							result.getResult());

					if (!res.isSuccess())
						deliverError(cb, res.getMessage());
					else
						deliverMessage(cb, res.getMessage());
				}

				@Override
				public void onFailure(MQHttpRequestManager.MQHttpResult result) {
					deliverCancelled(cb);
				}
			});
		}
	}

	@Override
	public boolean isLoggedIn() {
		return AppServices.get(manager).accountStore().current() != null;
	}

	@Override
	public void refreshMembership(ResponseCallback cb) {
		// Runs the full validateAccount flow, so the wrapped callback receives the same results,
		// including the expiry or not-logged-in outcomes.
		validateAccount(new ProfileSyncCallback(this, cb));
	}

	@Override
	public UserInfo getMembership() {
		UserSession session = AppServices.get(manager).accountStore().current();
		return session != null ? session.getUserInfo() : null;
	}

	@Override
	public UserSession getAccount() {
		return AppServices.get(manager).accountStore().current();
	}

	/**
	 * Returns false after opening the login screen and showing a toast. When the current screen is
	 * the lesson video screen, it is first marked to reload on resume so it refreshes after the
	 * user logs in.
	 */
	@Override
	public boolean ensureLoggedIn() {
		if (isLoggedIn())
			return true;

		if (manager.getActivity() instanceof LessonVideoActivity)
			manager.getActivity(LessonVideoActivity.class).setResumeReload(true);

		LoginActivity2.open(manager
				.getActivity(BaseActivity2.class));

		manager.toast("您还没有登录，请先去登录账号！");
		return false;
	}
}
