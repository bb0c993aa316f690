/*
 * Issues the shop, order, payment and feedback requests. Calls made through manager.get parse
 * ApiResponse themselves and turn transport failures into cancellations. Calls made through
 * BaseService get or post receive a Result that wraps the ApiResponse, so each checks success
 * twice. Order creation logs a separate analytics event for each of its two failure kinds. Coin
 * payments mark a failure when the balance is too low.
 */
package app.account;

import java.util.HashMap;

import org.json.JSONObject;

import app.request.AppServices;
import app.request.BaseService;
import app.model.ApiResponse;
import app.model.CoinGift;
import app.model.OrderInfo;
import app.model.ShopItem;
import app.callback.ResponseCallback;
import app.result.Result;
import app.api.OrderApi;
import app.net.ApiUrls;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class OrderManager extends BaseService implements OrderApi {

	public OrderManager(MQManager manager) {
		super(manager);
	}

	@Override
	public void loadHome(ResponseCallback cb) {
		manager.get(ApiUrls.homeUrl, new MQHttpRequestManager.MQHttpRequestListener() {

			@Override
			public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
				ApiResponse res = ApiResponse.parseResponse(manager,
						result.getResult());

				// ApiResponse.dispatch turns the reply into CoinGift data or an error, and
				// delivers it on behalf of this service.
				res.dispatch(OrderManager.this, CoinGift.class, cb);
			}

			@Override
			public void onFailure(MQHttpRequestManager.MQHttpResult result) {
				deliverCancelled(cb);
			}
		});
	}

	/**
	 * The id is posted under the "action" key; createOrder and placeOrder pass the platform string
	 * here.
	 */
	private void postOrder(String id, String url, final ResponseCallback cb) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", id);

		post(url, params, new ResponseCallback() {

			@Override
			public void onResult(Result res) {
				// A failed request and a server rejection are logged as different analytics events
				// before the error goes to cb.
				if (!res.isSuccess()) {
					AppServices.get(manager).analytics()
							.logEvent("6007", "创建订单加载失败");
					deliverError(cb, res.getMessage());
				} else {
					ApiResponse other = res.getData(ApiResponse.class);
					if (!other.isSuccess()) {
						AppServices.get(manager).analytics()
								.logEvent("6006", "创建订单失败");
						deliverError(cb, other.getMessage());
					} else
						deliverData(cb, other.getObject(OrderInfo.class));
				}
			}
		});
	}

	/**
	 * Whatever the caller passes is posted as "action". submitFeedback and submitComplaint pass
	 * their free-text content here.
	 */
	void postAction(String url, String action,
			final ResponseCallback cb) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", action);

		post(url, params, new ResponseCallback() {

			@Override
			public void onResult(Result res) {
				if (!res.isSuccess())
					deliverError(cb, res.getMessage());
				else {
					ApiResponse other = res.getData(ApiResponse.class);
					if (!other.isSuccess())
						deliverError(cb, other.getMessage());
					else
						deliverMessage(cb, other.getMessage());
				}
			}
		});
	}

	@Override
	public void submitFeedback(String content, ResponseCallback cb) {
		postAction(ApiUrls.feedbackUrl, content, cb);
	}

	@Override
	public void submitComplaint(String content, ResponseCallback cb) {
		postAction(ApiUrls.complaintUrl, content, cb);
	}

	@Override
	public void createOrder(String platform, ResponseCallback cb) {
		postOrder(platform, ApiUrls.createOrderUrl, cb);
	}

	@Override
	public void favoritePost(String id, final ResponseCallback cb) {
		// When not logged in, ensureLoggedIn opens the login screen instead and cb is never
		// called.
		if (AppServices.get(manager).newSessionService().ensureLoggedIn()) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("post_id", id);
			post(ApiUrls.favoritePostUrl, params, new ResponseCallback() {

				@Override
				public void onResult(Result res) {
					deliver(cb, res);
				}
			});
		}
	}

	@Override
	public void loadOrderDetail(String orderId, final ResponseCallback cb) {
		String url = manager.util().str().format(ApiUrls.orderDetailUrl,
				orderId);
		manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {

			@Override
			public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
				ApiResponse res = ApiResponse.parseResponse(manager,
						result.getResult());

				if (res.isSuccess()) {
					OrderInfo info = res.getObject(OrderInfo.class);
					deliverData(cb, info);
				} else {
					deliverError(cb, res.getMessage());
				}
			}

			@Override
			public void onFailure(MQHttpRequestManager.MQHttpResult result) {
				deliverCancelled(cb);
			}
		});
	}

	@Override
	public void loadTopicList(ResponseCallback cb) {
		manager.get(ApiUrls.topicListUrl, new MQHttpRequestManager.MQHttpRequestListener() {

			@Override
			public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
				ApiResponse res = ApiResponse.parseResponse(manager,
						result.getResult());

				res.dispatch(OrderManager.this, ShopItem.class, cb);
			}

			@Override
			public void onFailure(MQHttpRequestManager.MQHttpResult result) {
				deliverCancelled(cb);
			}
		});
	}

	@Override
	public void loadRecommendList(ResponseCallback cb) {
		manager.get(ApiUrls.recommendListUrl, new MQHttpRequestManager.MQHttpRequestListener() {

			@Override
			public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
				ApiResponse res = ApiResponse.parseResponse(manager,
						result.getResult());
				res.dispatch(OrderManager.this, ShopItem.class, cb);
			}

			@Override
			public void onFailure(MQHttpRequestManager.MQHttpResult result) {
				deliverCancelled(cb);
			}
		});
	}

	@Override
	public void placeOrder(String platform, ResponseCallback cb) {
		postOrder(platform, ApiUrls.placeOrderUrl, cb);
	}

	/**
	 * The payment parameters of an unpaid order for the given provider (alipay, wechat), as the
	 * string its SDK takes.
	 */
	@Override
	public void loadPayString(String orderId, String type, final ResponseCallback cb) {
		get(manager.util().str().format(ApiUrls.payUrl, orderId, type), new ResponseCallback() {

			@Override
			public void onResult(Result res) {
				// Both failure levels collapse into one error. The Result message is used if the
				// request failed, otherwise the ApiResponse message.
				ApiResponse other = res.isSuccess() ? res.getData(ApiResponse.class) : null;
				if (other == null || !other.isSuccess()) {
					deliverError(cb, other == null ? res.getMessage() : other.getMessage());
				} else {
					// Only the "pay_string" field of the data is delivered; a missing key does not
					// produce an error.
					deliverData(cb, manager.util().json().parse(other.getData()).optString("pay_string"));
				}
			}
		});
	}

	@Override
	public void unlock(String tipId, ResponseCallback cb) {
		payWithCoins(ApiUrls.unlockUrl, tipId, cb);
	}

	@Override
	public void unlockLesson(String lessonId, ResponseCallback cb) {
		// Tips and lessons use the same unlock URL and differ only in the id posted.
		payWithCoins(ApiUrls.unlockUrl, lessonId, cb);
	}

	@Override
	public void buyResource(String resourceId, ResponseCallback cb) {
		// This URL comes from the app.config ApiUrls class, not the app.net one imported above.
		payWithCoins(app.config.ApiUrls.RESOURCE_BUY, resourceId, cb);
	}

	/**
	 * Pays for a tip, course or resource with the user's coins; too few coins fail with isBalanceNotEnough().
	 */
	void payWithCoins(String url, String id, final ResponseCallback cb) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);

		post(url, params, new ResponseCallback() {

			@Override
			public void onResult(Result res) {
				if (!res.isSuccess()) {
					deliverError(cb, res.getMessage());
					return;
				}
				ApiResponse other = res.getData(ApiResponse.class);
				if (other.isSuccess()) {
					deliverMessage(cb, other.getMessage());
				} else {
					// A server rejection is sent as a built Result, not through deliverError, so
					// callers can read the balance flag.
					Result failure = Result.failureMessage(other.getMessage());
					JSONObject data = manager.util().json().parse(other.getData());
					// The flag is true only when the data parses and "balance_not_enough" equals
					// 1. For example, data {"balance_not_enough":1} gives true, and absent or
					// unreadable data gives false.
					failure.setBalanceNotEnough(data != null && data.optInt("balance_not_enough") == 1);
					deliver(cb, failure);
				}
			}
		});
	}

	@Override
	public void exchangeVip(String action, ResponseCallback cb) {
		postAction(ApiUrls.exchangeUrl, action, cb);
	}
}
