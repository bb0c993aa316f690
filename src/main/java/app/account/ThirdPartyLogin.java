/*
 * Runs ShareSDK authorization for one platform on a background thread and reports the outcome
 * through a Handler to a single static LoginCallback. The listener events become message codes,
 * and an authorized Platform is turned into a TextBundle. The callback is cleared after one
 * delivery, so each authorize call is answered at most once. Because the callback and platformName
 * are static, a second authorize before the first finishes replaces the first callback.
 */
package app.account;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

import app.model.TextBundle;

import m.query.main.MQManager;
import m.query.main.MQUtility;
import m.query.utils.ThreadUtils;

import app.request.BaseService;
import app.api.ThirdPartyLoginApi;

public class ThirdPartyLogin extends BaseService implements ThirdPartyLoginApi {
	/**
	 * Created without a Looper argument, so it handles messages on the thread that constructed
	 * this object.
	 */
	LoginHandler handler = new LoginHandler();

	public ThirdPartyLogin(MQManager manager) {
		super(manager);
	}

	// message codes: 0 = cancelled, 1 = authorized, anything else = error
	static class LoginHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Each case returns early when no callback is set, and callback.onResult runs on the
			// handler's thread.
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				if (callback == null)
					return;

				callback.onResult(0, null);
				break;
			case 1:
				if (callback == null)
					return;

				TextBundle bundle = buildUserInfo((Platform) msg.obj);
				// A null bundle, meaning the platform is missing or its auth is not valid, is
				// reported as -1 with no data.
				if (bundle != null)
					callback.onResult(1, bundle);
				else
					callback.onResult(-1, bundle);
				break;
			default:
				if (callback == null)
					return;

				callback.onResult(-1, null);
				break;
			}

			// Cleared so that late or repeated messages hit the null checks and are dropped.
			callback = null;
		}
	}

	static TextBundle buildUserInfo(Platform platform) {
		if (platform == null || !platform.isAuthValid())
			return null;

		PlatformDb db = platform.getDb();

		TextBundle bundle = new TextBundle();
		// The bundle is filled as follows. showError gets the user id and showWarning gets the
		// token. The first value is the WeChat unionid or else the user id, the second is the icon
		// and the third is the name. showMessage gets platformName.
		bundle.showError(db.getUserId());
		bundle.showWarning(db.getToken());
		bundle.setFirst(platform.getName().equals(Wechat.NAME) ? db
				.get("unionid") : db.getUserId());
		bundle.setSecond(db.getUserIcon());
		bundle.setThird(db.getUserName());
		bundle.showMessage(ThirdPartyLogin.platformName);

		return bundle;
	}

	/**
	 * Holds "SinaWeibo" until authorize overwrites it with the requested platform id.
	 */
	public static String platformName = "SinaWeibo";
	static ThirdPartyLoginApi.LoginCallback callback;

	@Override
	public void authorize(final String platformId,
			ThirdPartyLoginApi.LoginCallback cb) {
		// Set before the thread starts, so the handler finds it whichever listener event arrives.
		callback = cb;

		MQUtility.instance().thread().run(
				new ThreadUtils.MQThreadListener() {
					@Override
					public Object run() {
						// The assignment inside the argument also updates the static platformName
						// that buildUserInfo later copies.
						Platform platform = ShareSDK
								.getPlatform(platformName = platformId);
						platform
								.setPlatformActionListener(new PlatformActionListener() {
									@Override
									public void onError(Platform platform,
											int action, Throwable t) {
										// -1 matches no case label, so the handler takes the
										// default branch and reports an error.
										handler
												.sendEmptyMessage(-1);

									}

									@Override
									public void onComplete(Platform platform,
											int action, HashMap<String, Object> res) {

										Message msg = new Message();
										msg.what = 1;
										// The Platform travels in msg.obj, and buildUserInfo reads
										// its stored credentials on the handler thread.
										msg.obj = platform;
										handler.sendMessage(msg);
									}

									@Override
									public void onCancel(Platform platform,
											int action) {
										handler
												.sendEmptyMessage(0);
									}
								});

						platform.SSOSetting(false);
						platform.authorize();
						return null;
					}

					@Override
					public void onFinish(Object res) {

					}
				});
	}
}
