/*
 * Loads a banner list cache-first. A response saved under its URL in manager.prop is delivered
 * first, then a fresh request is made, and a successful reply overwrites the cache and is
 * delivered again. Banners pointing at "VIP" are removed for members before each delivery. A clear
 * flag tells the receiver whether to replace or append.
 */
package app.account;

import java.util.ArrayList;
import java.util.List;

import app.request.AppServices;
import app.request.BaseService;
import app.model.ApiResponse;
import app.model.BannerItem;
import app.model.UserInfo;
import app.callback.ResponseCallback;
import app.api.VipApi;
import app.net.ApiUrls;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class VipFilterLoader extends BaseService implements VipApi {

	public VipFilterLoader(MQManager manager) {
		super(manager);
	}

	void loadWithCache(final int position, final ResponseCallback cb) {
		final String url = manager.util().str()
				.format(ApiUrls.vipListUrl, position);
		String cache = manager.prop(url, String.class);

		boolean hasCache = false;
		if (manager.util().str().isNotBlank(cache)) {
			ApiResponse res = ApiResponse.parseResponse(manager, cache);
			// hasCache is true only when the cached text parses as a successful response;
			// unreadable or failed cache entries are ignored.
			if (hasCache = res.isSuccess())
				filterVip(res.getList(BannerItem.class), true, cb);
		}

		final boolean isAutoLoad = hasCache;
		manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {

			@Override
			public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
				ApiResponse res = ApiResponse.parseResponse(manager,
						result.getResult());

				if (!res.isSuccess())
					deliverError(cb, res.getMessage());
				else {
					manager.prop(url, result.getResult());
					// Example: with a cache, the first delivery uses clear=true and the network
					// one uses false. Without a cache, the network delivery uses true.
					filterVip(res.getList(BannerItem.class), !isAutoLoad, cb);
				}
			}

			@Override
			public void onFailure(MQHttpRequestManager.MQHttpResult result) {
				deliverCancelled(cb);
			}
		});
	}

	void filterVip(List<BannerItem> list, boolean clear, ResponseCallback cb) {
		// Matches are collected first and removed afterwards, because removing from list inside
		// its for-each loop would throw ConcurrentModificationException.
		List<BannerItem> removed = new ArrayList<BannerItem>();

		// users who already have a membership don't get the VIP entries
		UserInfo user = AppServices.get(manager).newSessionService().getMembership();
		for (BannerItem item : list) {
			// The URL is upper-cased before the compare, so "vip" and "Vip" also match. Nothing is
			// removed when no membership is stored.
			if (user != null && (user.isNvip() || user.isVip())
					&& item.getUrl().toUpperCase().equals("VIP"))
				removed.add(item);
		}

		for (BannerItem item : removed)
			list.remove(item);

		deliverValue(cb, list, clear);
	}

	@Override
	public void loadRecommended(ResponseCallback cb) {
		loadWithCache(22, cb);
	}
}
