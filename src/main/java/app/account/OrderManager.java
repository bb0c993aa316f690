package app.account;

import java.util.HashMap;

import app.service.AppServices;
import app.service.BaseService;
import app.model.ApiResponse;
import app.model.CoinGift;
import app.model.OrderInfo;
import app.model.ShopItem;
import app.callback.ResponseCallback;
import app.result.ServiceResult;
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

				res.dispatch(OrderManager.this, CoinGift.class, cb);
			}

			@Override
			public void onFailure(MQHttpRequestManager.MQHttpResult result) {
				requestFailed(cb);
			}
		});
	}

	private void postOrder(String id, String url, final ResponseCallback cb) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", id);

		postForm(url, params, new ResponseCallback() {

			@Override
			public void onResponse(ServiceResult res) {
				if (!res.isSuccess()) {
					AppServices.of(manager).errorReporter()
							.report("6007", "创建订单加载失败");
					fail(cb, res.getMessage());
				} else {
					ApiResponse other = res.getObject(ApiResponse.class);
					if (!other.isSuccess()) {
						AppServices.of(manager).errorReporter()
								.report("6006", "创建订单失败");
						fail(cb, other.getMessage());
					} else
						succeed(cb, other.getObject(OrderInfo.class));
				}
			}
		});
	}

	void postAction(String url, String action,
			final ResponseCallback cb) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", action);

		postForm(url, params, new ResponseCallback() {

			@Override
			public void onResponse(ServiceResult res) {
				if (!res.isSuccess())
					fail(cb, res.getMessage());
				else {
					ApiResponse other = res.getObject(ApiResponse.class);
					if (!other.isSuccess())
						fail(cb, other.getMessage());
					else
						succeedWithMessage(cb, other.getMessage());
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
		if (AppServices.of(manager).userState().ensureLoggedIn()) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("post_id", id);
			postForm(ApiUrls.favoritePostUrl, params, new ResponseCallback() {

				@Override
				public void onResponse(ServiceResult res) {
					forward(cb, res);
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
					succeed(cb, info);
				} else {
					fail(cb, res.getMessage());
				}
			}

			@Override
			public void onFailure(MQHttpRequestManager.MQHttpResult result) {
				requestFailed(cb);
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
				requestFailed(cb);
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
				requestFailed(cb);
			}
		});
	}

	@Override
	public void placeOrder(String platform, ResponseCallback cb) {
		postOrder(platform, ApiUrls.placeOrderUrl, cb);
	}
}
